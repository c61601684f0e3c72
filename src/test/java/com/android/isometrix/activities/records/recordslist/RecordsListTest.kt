/*
 * Drives the records list opened from a module tile, along with its filter and search, deletion,
 * sub-records, the all-records view and the failed-records view. swipeCallback reaches the
 * ItemTouchHelper's private mCallback by reflection, so the tests can call getMovementFlags and
 * onSwiped directly instead of dragging. Records are read from the database through incident, and
 * rows give the row texts in order. The deletion test needs the forklift record to start with one
 * sub-record.
 */
package com.android.isometrix.activities.records.recordslist

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.core.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The records list of a module tile, the global and failed-records views and sub-records. */
class RecordsListTest : RecordsScreens() {

    /** The swipe callback the list attached (RecordItemTouchHelper), as ItemTouchHelper calls it. */
    private fun swipeCallback(recycler: RecyclerView): ItemTouchHelper.Callback = ReflectionHelpers.getField(
        (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.first { it is ItemTouchHelper }, "mCallback")

    /**
     * A new record is appended at the end of the open list, and it is sorted into place only when
     * the list is loaded again.
     */
    @Test
    fun tileListsItsRecordsAndAddsANewOneSorted() {
        val home = home()
        val list = openTile(home, "Incidents")
        assertEquals(listOf(FORKLIFT_NAME, SLIP_NAME), rows(list))

        addIncident(list, "Alpha incident")
        assertEquals(listOf(FORKLIFT_NAME, SLIP_NAME, "Alpha incident"), rows(list))
        val added = incident("Alpha incident")!!
        // hasChanged true with no isoId marks a record that exists only on the device and has
        // never been synced.
        assertTrue(added.hasChanged && added.isoId == null)
        // Loaded afresh, the list is sorted by the template's sort columns (title first).
        assertEquals(listOf("Alpha incident", FORKLIFT_NAME, SLIP_NAME), rows(openTile(home, "Incidents")))
    }

    @Test
    fun filterAndSearchNarrowTheList() {
        val list = openTile(home(), "Incidents")
        // Renaming marks the forklift record as modified, so the modified and unmodified filters
        // split the two records.
        rename(list, FORKLIFT_NAME, "Forklift collision (edited)")

        // Opens the filter panel, taps one radio button and waits for the panel to hide before
        // reading the rows.
        fun filter(button: Int): List<String> {
            list.click(R.id.filterButton)
            list.click(button)
            waitFor("filtered list") { !list.isShown(R.id.filterView) }
            return rows(list)
        }
        assertEquals(listOf("Forklift collision (edited)"), filter(R.id.modifiedRecRadioButton))
        assertEquals(listOf(SLIP_NAME), filter(R.id.unmodifiedRecRadioButton))
        // Nothing has failed yet, so the list shows its placeholder row.
        assertEquals(listOf("[No matching records]"), filter(R.id.failedRecRadioButton))
        assertEquals(listOf("Forklift collision (edited)", SLIP_NAME), filter(R.id.allRecordsRadioButton))

        // The capitalised query matches only the slip record, so search does not depend on case.
        list.view<SearchView>(R.id.recordSearchView).setQuery("CANTEEN", false)
        waitFor("searched list") { rows(list) == listOf(SLIP_NAME) }
    }

    @Test
    fun swipeOrLongPressDeletesARecordWithItsSubRecords() {
        val list = openTile(home(), "Incidents")
        addIncident(list, "Alpha incident")
        val recycler = list.view<RecyclerView>(R.id.recordRecyclerView)
        val swipe = swipeCallback(recycler)
        fun holder(name: String) = recycler.getChildViewHolder(row(list, name))

        // The web does not let this one be deleted.
        assertEquals(0, swipe.getMovementFlags(recycler, holder(SLIP_NAME)))
        val forklift = incident(FORKLIFT_NAME)!!
        // The forklift record has exactly one sub-record before it is deleted, so the delete can
        // be seen to take that sub-record with it.
        assertEquals(1, onIo { AppDatabase.getAppDatabase(app).subRecord().getAllForARecords(forklift.id) }.size)
        // onSwiped is called as ItemTouchHelper would call it after a full left swipe.
        swipe.onSwiped(holder(FORKLIFT_NAME), ItemTouchHelper.LEFT)
        waitFor("record and sub-record deleted") {
            incident(FORKLIFT_NAME) == null && onIo { AppDatabase.getAppDatabase(app).subRecord().getAllForARecords(forklift.id) }.isEmpty()
        }
        assertEquals(listOf(SLIP_NAME, "Alpha incident"), rows(list))

        row(list, "Alpha incident").performLongClick()
        // A long press asks for confirmation in an AlertDialog, and the positive button deletes
        // the record.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // A record never synced is not downloaded again, so the question ends at its "?".
        assertTrue(confirm.findViewById<TextView>(android.R.id.message)!!.text.endsWith("?"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("long-pressed record deleted") { incident("Alpha incident") == null }
        assertEquals(listOf(SLIP_NAME), rows(list))
    }

    @Test
    fun recordsSubModuleControlOpensItsSubRecords() {
        val list = openTile(home(), "Incidents")
        row(list, FORKLIFT_NAME).performClick()
        val record = openRecord()
        // The sub-module control is found by its tag, a field definition id; its click listener is
        // attached only once the form is built.
        val actions = record.view<View>(R.id.recordLayout).findViewWithTag<View>("d1000001-0000-4000-8000-000000000014")
        waitFor("sub-module control") { actions.hasOnClickListeners() }
        actions.performClick()
        val subList = openList(started(RecordsListActivity::class.java))
        assertEquals(listOf("Retrain forklift drivers on racking clearance"), rows(subList))
    }

    @Test
    fun allRecordsViewGroupsRecordsUnderModuleHeaders() {
        val home = home()
        openFromDrawer(home, R.id.allRecords)
        val list = openList(started(RecordsListActivity::class.java))
        // The header row comes before its module's records, and the global view has no add button.
        assertEquals(listOf("[Incidents]", FORKLIFT_NAME, SLIP_NAME), rows(list))
        assertFalse(list.isShown(R.id.addRecordImageView))
        // A header row is not a record and is never swiped.
        val recycler = list.view<RecyclerView>(R.id.recordRecyclerView)
        // The first child is the header row.
        assertEquals(0, swipeCallback(recycler).getMovementFlags(recycler, recycler.getChildViewHolder(recycler.getChildAt(0))))
    }

    @Test
    fun failedRecordsViewListsWhatTheServerRefused() {
        val home = home()
        addIncident(openTile(home, "Incidents"), "Alpha incident")
        // Turns off has_add for that id on the test server, so the next sync's upload of the new
        // record is refused.
        server.setPermission("c1000000-0000-4000-8000-000000000001", "has_add", false)
        val sync = syncFromDrawer(home)
        sync.click(R.id.viewRecordErrorsTextView)
        val failed = openList(started(RecordsListActivity::class.java))
        assertEquals(listOf("Alpha incident"), rows(failed))
        // A refused record keeps an error description and still has no isoId.
        assertNotNull(incident("Alpha incident")!!.errorDescription)
        assertNull(incident("Alpha incident")!!.isoId)
    }
}
