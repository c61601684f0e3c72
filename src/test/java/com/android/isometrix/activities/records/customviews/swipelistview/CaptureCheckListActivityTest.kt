/*
 * Drives CaptureCheckListActivity for multi-pick fields, and the swipe list on the form that keeps
 * the picks. The field shows "n Selected" for several picks and the item's name for one. swipeLeft
 * sends a drag across a row of the form's swipe list and lets it settle, and the tests then check
 * the saved values in the database. A second test reopens a saved record's list with its picks
 * already ticked and unticks one.
 */
package com.android.isometrix.activities.records.customviews.swipelistview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.RecordScreens
import com.android.isometrix.core.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Picking several items for a cbl field and keeping them on the form's swipe list. */
class CaptureCheckListActivityTest : RecordScreens() {

    /** Drags [row] of [list] to the left, as a finger does, and lets the swipe settle. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // The drag runs along the row's vertical middle, starting 10 px in from its right edge.
        val y = row.top + row.height / 2f
        val from = row.width - 10f
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) =
            MotionEvent.obtain(time, time + at, action, x, y, 0).let { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from, 0)
        // There are ten moves, each a tenth of the row's width, 16 ms apart. For a 400 px row they
        // go from 390 to 350, 310 and so on down to -10, so the finger travels the whole width.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, from - step * row.width / 10f, step * 16L)
        // The finger lifts at x 0, 176 ms after the down event.
        send(MotionEvent.ACTION_UP, 0f, 176)
        // The main looper is run on by 2 s so that the swipe animation and removal can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idle(100)
    }

    @Test
    fun severalPicksComeBackToTheFormAndASwipeRemovesOne() {
        val record = newRecord()
        type(record, TITLE, "Trailer rolled into the bay")
        pickMany(record, TYPES, "Slip or trip", "Near miss")
        // With two picks, the field shows a count instead of names.
        assertEquals("2 Selected", record.text(TYPES))
        val picks = record.field(TYPES)
        // Clicking selectedItems shows the form's swipe list of the picks.
        picks.findViewById<View>(R.id.selectedItems).performClick()
        idle()
        val chosen = picks.findViewById<RecyclerView>(R.id.swipeRecyclerView)!!
        assertEquals(listOf("Slip or trip", "Near miss"), rows(chosen).map { texts(it) })
        swipeLeft(chosen, rows(chosen)[0])
        // With one pick left, the field shows that item's name.
        assertEquals("Near miss", record.text(TYPES))
        save(record)
        waitFor("the record saved") { record.isFinishing }
        val id = shadowOf(record).resultIntent.getIntExtra("id", -1)
        onIo {
            // The database stores the item's id as the field's only value.
            assertEquals(listOf(NEAR_MISS), AppDatabase.getAppDatabase(app).recordValueDao().loadRecordValues(TYPES, id).map { it.value })
        }
    }

    @Test
    fun listOpensWithTheFormsPicksTickedAndUntickingOneDropsIt() {
        // The opened record already has two picks, Vehicle and Near miss.
        val record = openRecord("Forklift collision with racking")
        assertEquals("2 Selected", record.text(TYPES))
        record.field(TYPES).findViewById<View>(R.id.openListButton).performClick()
        idle()
        val screen = next(record, CaptureCheckListActivity::class.java)
        // boxes is a lambda, so every call reads the rows as they are bound at that moment.
        val boxes = { rows(screen.view(R.id.itemsRecyclerView)).map { it.findViewById<CheckBox>(R.id.itemCheckbox) } }
        // The source has four items, and the list is ready once all four are bound.
        waitFor("the items") { boxes().size == 4 }
        assertEquals(listOf("Vehicle", "Near miss"), boxes().filter { it.isChecked }.map { it.text.toString() })
        // Clicking a ticked box unticks it, and back returns the picks that remain.
        boxes().first { it.text.toString() == "Vehicle" }.performClick()
        screen.onBackPressed()
        backTo(record, screen)
        waitFor("the remaining pick") { record.text(TYPES) == "Near miss" }
    }

    /**
     * Reads a swipe-list row's label.
     */
    private fun texts(view: View): String =
        view.findViewById<android.widget.TextView>(R.id.recordNameTextView).text.toString()
}
