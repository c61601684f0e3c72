/*
 * Drives the records screens end to end under Robolectric. Each helper builds the next activity
 * from the intent the previous screen started, waits until that screen has loaded, and returns it
 * for the next step. The usual path is home (login, first sync, then the completion text), then
 * openTile or the drawer, openList, and openRecord followed by save. Results are passed back by
 * hand through receiveResult. The record intent taken in openRecord is kept so that save can
 * answer against it, so save needs an openRecord before it.
 */
package com.android.isometrix.activities.records.recordslist

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.selectivesync.SelectiveSyncActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Record
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The records screens as a user reaches them: login, the first sync, the modules home (the
 * sync's completed text), a tile, its records list and the screens the list opens. Results go
 * back to the screen that started each one, as the system would hand them.
 */
abstract class RecordsScreens : AppTest() {
    /**
     * Set by openRecord and read by save, so the list receives the record screen's result against
     * the request that started it; null until the first openRecord.
     */
    private var recordIntent: Intent? = null

    /**
     * The next screen the app started for [screen]; other intents on the way (the record screen's
     * location permission request) are passed over.
     */
    fun started(screen: Class<out Activity>): Intent {
        var found: Intent? = null
        waitFor("${screen.simpleName} started") {
            // Drains started intents one by one until one targets screen. Intents passed over are
            // consumed and lost. When the queue runs dry the sequence ends at null, and waitFor
            // polls again.
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
            found != null
        }
        return found!!
    }

    /**
     * Logs in and syncs, then taps the completion text, which starts the modules home. Builds that
     * home from its intent and waits until at least one tile is bound.
     */
    fun home(): ModulesActivity {
        val sync = logInAndSync()
        sync.click(R.id.syncCompletedTextView)
        val home = Robolectric.buildActivity(ModulesActivity::class.java, started(ModulesActivity::class.java)).setup().get()
        waitFor("module tiles") { home.view<RecyclerView>(R.id.modulesRecyclerView).childCount > 0 }
        return home
    }

    /**
     * Taps the tile whose name text equals name exactly. first throws NoSuchElementException when
     * no bound tile matches.
     */
    fun openTile(home: ModulesActivity, name: String): RecordsListActivity {
        val tiles = home.view<RecyclerView>(R.id.modulesRecyclerView)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.moduleNameTextView).text.toString() == name }
            .performClick()
        return openList(started(RecordsListActivity::class.java))
    }

    /**
     * Calls the home's drawer handler directly with the menu item for item, as a tap on that item
     * would; nothing it starts is built here.
     */
    fun openFromDrawer(home: ModulesActivity, item: Int) {
        home.onNavigationItemSelected(home.view<NavigationView>(R.id.navigationView).menu.findItem(item))
    }

    /** A general sync from the home's drawer; returns the sync screen showing its result. */
    fun syncFromDrawer(home: ModulesActivity): SyncActivity {
        openFromDrawer(home, R.id.sync)
        val sync = Robolectric.buildActivity(SyncActivity::class.java, started(SyncActivity::class.java)).setup().get()
        // The sync screen first shows its start image, and tapping it begins the sync.
        waitFor("sync start screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        // Allows 60 rather than the default wait and stops on either the dismiss layout or the
        // completion text, so callers must check which one shows.
        waitFor("sync result", 60) { sync.isShown(R.id.dismissConstraintLayout) || sync.isShown(R.id.syncCompletedTextView) }
        return sync
    }

    fun openList(intent: Intent): RecordsListActivity {
        val list = Robolectric.buildActivity(RecordsListActivity::class.java, intent).setup().get()
        // A hidden progress bar marks the records as loaded.
        waitFor("records") { !list.isShown(R.id.progressBar) }
        return list
    }

    /** The rows as shown: records by name, module headers and the empty row as "[text]". */
    fun rows(list: Activity): List<String> {
        val recycler = list.view<RecyclerView>(R.id.recordRecyclerView)
        // Measuring and laying out at 1080 by 10000 pixels makes the recycler bind rows even
        // though no window exists, so childCount counts every row that fits in that height.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 10000)
        // A row without a name text is read as a header or the empty row, so its header text comes
        // back wrapped in brackets.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.map {
            // A record whose linked records failed carries a trailing warning image span.
            it.findViewById<TextView>(R.id.recordNameTextView)?.text?.toString()?.trim()
                ?: "[" + it.findViewById<TextView>(R.id.headerTextView).text + "]"
        }
    }

    fun row(list: Activity, name: String): View {
        // Called for its layout pass, so that the rows are bound before they are searched.
        rows(list)
        val recycler = list.view<RecyclerView>(R.id.recordRecyclerView)
        // Header rows have no name text, so they never match. first throws when no record row
        // carries name.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.recordNameTextView)?.text?.toString()?.trim() == name }
    }

    /** The record screen the app started, with its form built. */
    fun openRecord(): RecordActivity {
        // Kept for save, which must answer the list against this same intent.
        recordIntent = started(RecordActivity::class.java)
        val record = Robolectric.buildActivity(RecordActivity::class.java, recordIntent).setup().get()
        // Children in the record layout show that the form has been built.
        waitFor("record form") { record.view<ViewGroup>(R.id.recordLayout).childCount > 0 }
        return record
    }

    /**
     * Form controls carry their field definition id as their tag, so a tag lookup inside the
     * record layout finds the field.
     */
    fun RecordActivity.field(definitionId: String): TextView = view<View>(R.id.recordLayout).findViewWithTag(definitionId)

    /** Saves the record screen and hands its result to the list that opened it. */
    fun save(record: RecordActivity, list: Activity) {
        record.click(R.id.saveButton)
        // The record screen finishes only once the save succeeds. A refused save keeps this wait
        // polling.
        waitFor("record saved") { record.isFinishing }
        // The result code and data are delivered to the list by hand, then the main looper runs so
        // the list can reload.
        shadowOf(list).receiveResult(recordIntent, shadowOf(record).resultCode, shadowOf(record).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A new incident through the list's "+" and the record screen. */
    fun addIncident(list: RecordsListActivity, title: String) {
        list.click(R.id.addRecordImageView)
        val record = openRecord()
        (record.field(TITLE) as EditText).setText(title)
        // Tapping the date field opens a date picker. Accepting it unchanged fills the field with
        // the dialog's preset date.
        record.field(DATE).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        save(record, list)
        // Waits until the title appears among the rows, which also shows that the list reloaded
        // after the save.
        waitFor("new row") { title in rows(list) }
    }

    /** Renames a record through its row and the record screen, after [fill]ing what its phase requires. */
    fun rename(list: RecordsListActivity, name: String, newName: String, fill: RecordActivity.() -> Unit = {}) {
        row(list, name).performClick()
        val record = openRecord()
        (record.field(TITLE) as EditText).setText(newName)
        // Runs after the new title is set and before the save, so the fields a phase demands can
        // be filled by the caller.
        record.fill()
        save(record, list)
        waitFor("renamed row") { newName in rows(list) }
    }

    /** Selects [names] in the list's select mode and taps sync; returns the finished sync screen. */
    fun syncSelected(list: RecordsListActivity, vararg names: String): SelectiveSyncActivity {
        // With the select checkbox ticked, a row tap selects the row instead of opening it.
        list.view<CheckBox>(R.id.selectRecordsCheckBox).isChecked = true
        names.forEach { row(list, it).performClick() }
        list.click(R.id.syncButton)
        // The sync button starts a selective sync from the list, so runSync receives the list as
        // its parent.
        return runSync(list)
    }

    /** Runs the selective sync [from] started, hands its result back and waits for the reload. */
    fun runSync(from: Activity): SelectiveSyncActivity {
        val intent = started(SelectiveSyncActivity::class.java)
        val sync = Robolectric.buildActivity(SelectiveSyncActivity::class.java, intent).setup().get()
        // Allows 60 for the selective sync, which finishes its own screen when done.
        waitFor("selective sync", 60) { sync.isFinishing }
        // The sync's result goes back to from against the intent that started it.
        shadowOf(from).receiveResult(intent, shadowOf(sync).resultCode, shadowOf(sync).resultIntent)
        // The progress bar hides again once the reload after the sync is done.
        waitFor("list after the sync") { !from.isShown(R.id.progressBar) }
        return sync
    }

    fun incident(name: String): Record? = onIo {
        // Runs on the IO helper. Returns the first record in INCIDENTS_MAP whose name equals name,
        // or null when none does.
        AppDatabase.getAppDatabase(app).recordDao().loadRecordsBySysMapId(INCIDENTS_MAP).firstOrNull { it.name == name }
    }

    /**
     * TITLE and DATE are field definition ids that serve as view tags. FORKLIFT_NAME and SLIP_NAME
     * are record names as the list shows them.
     */
    companion object {
        const val INCIDENTS_MAP = "b2000000-0000-4000-8000-000000000001"
        const val FORKLIFT = "1b000000-0000-4000-8000-000000000001"
        const val TITLE = "d1000001-0000-4000-8000-000000000001"
        const val DATE = "d1000001-0000-4000-8000-000000000002"
        const val FORKLIFT_NAME = "Forklift collision with racking"
        const val SLIP_NAME = "Slip on wet floor in canteen"
    }
}
