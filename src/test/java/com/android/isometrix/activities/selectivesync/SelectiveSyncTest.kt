/*
 * Drives selective sync from the Incidents records list: a record is added or renamed on the
 * device, the server copy is changed, deleted or its concurrent slot taken, and the result code of
 * the sync activity that syncSelected or runSync returns is compared with the SelectiveSyncHelper
 * constants. Conflicts are then read back through the row's warning icon. That icon opens an
 * AlertDialog whose positive or negative button picks which side wins before another sync runs.
 * The private helpers find records on the server by title, open that dialog, and build the
 * web-versus-device conflict that two tests share.
 */
package com.android.isometrix.activities.selectivesync

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.isometrix.R
import com.android.isometrix.activities.records.SelectiveSyncHelper
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.records.recordslist.RecordsScreens
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Selective sync from the records list: upload, fresh state back, and the results the list handles. */
class SelectiveSyncTest : RecordsScreens() {

    /**
     * Looks in module_instance_record_values for the entry whose module_definition_id equals TITLE
     * and returns its value. It gives null when there is no such entry, so a record with no title
     * never matches a name in onServer.
     */
    private fun title(record: JsonObject): String? = record.getAsJsonArray("module_instance_record_values")
        .map { it.asJsonObject }.firstOrNull { it.get("module_definition_id").asString == TITLE }?.get("value")?.asString

    /**
     * The tests call single() on this to require exactly one upload of a title, and isEmpty() to
     * show that nothing with that title reached the server.
     */
    private fun onServer(title: String) = server.records.filter { title(it) == title }

    /** The mismatch dialog of the row's warning icon. */
    private fun mismatchDialog(list: RecordsListActivity, name: String): AlertDialog {
        // The warning icon shows only on rows whose sync failed, so this click is meaningful only
        // after a failed result.
        row(list, name).findViewById<View>(R.id.syncWarningImageView).performClick()
        // The dialog is a fragment tagged "error" that is added later than the click, so the wait
        // comes before the lookup and the cast below.
        waitFor("mismatch dialog") { list.supportFragmentManager.findFragmentByTag("error")?.isAdded == true }
        return (list.supportFragmentManager.findFragmentByTag("error") as DialogFragment).dialog as AlertDialog
    }

    /** The list after a selective sync of a record renamed both on the web and on the device. */
    private fun syncedWebConflict(): RecordsListActivity {
        // The web change is made before the device rename, so both sides differ from the last
        // synced state and the selective sync ends with a mismatch instead of a plain upload.
        val list = openTile(home(), "Incidents")
        server.changeRecord(FORKLIFT, TITLE, "Forklift collision (web)")
        rename(list, FORKLIFT_NAME, "Forklift collision (device)")
        syncSelected(list, "Forklift collision (device)")
        return list
    }

    /**
     * Reads the message view of the newest shown dialog. The !! fails the test when that dialog
     * has no message view.
     */
    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun recordAddedOnTheDeviceIsOnTheServerAndComesBackOnTheNextSync() {
        val home = home()
        val list = openTile(home, "Incidents")
        addIncident(list, "Alpha incident")
        // RESULT_OK is the result code for a sync where no record failed.
        assertEquals(Activity.RESULT_OK, shadowOf(syncSelected(list, "Alpha incident")).resultCode)

        val uploaded = onServer("Alpha incident").single()
        val local = incident("Alpha incident")!!
        // The iso_id the server gave the upload must now be on the local record, and hasChanged
        // must be cleared, so nothing is left pending.
        assertEquals(uploaded.get("iso_id").asString, local.isoId)
        assertFalse(local.hasChanged)

        // Renaming through the local isoId and then running a full sync from the drawer shows that
        // the uploaded record is linked to its server copy, because the web title replaces the
        // device one.
        server.changeRecord(local.isoId!!, TITLE, "Alpha incident (web)")
        syncFromDrawer(home)
        assertEquals(listOf("Alpha incident (web)", FORKLIFT_NAME, SLIP_NAME), rows(openTile(home, "Incidents")))
    }

    @Test
    fun saveAndSyncFromTheRecordUploadsIt() {
        val list = openTile(home(), "Incidents")
        row(list, FORKLIFT_NAME).performClick()
        val record = openRecord()
        (record.field(TITLE) as EditText).setText("Forklift collision (synced)")
        // This button saves the edit and also starts the sync that runSync then drives for the
        // record screen.
        record.click(R.id.saveAndSyncButton)
        val sync = runSync(record)
        assertEquals(Activity.RESULT_OK, shadowOf(sync).resultCode)
        assertEquals(1, onServer("Forklift collision (synced)").size)
        // The record screen shows the fresh state the sync fetched.
        waitFor("record reloaded") { record.isShown(R.id.saveButton) && !incident("Forklift collision (synced)")!!.hasChanged }
    }

    @Test
    fun syncWithNothingSelectedStartsNoSync() {
        val list = openTile(home(), "Incidents")
        // Select mode is turned on, but no row is clicked before sync is pressed.
        list.view<CheckBox>(R.id.selectRecordsCheckBox).isChecked = true
        list.click(R.id.syncButton)
        // generateSequence drains every started intent until it returns null, and none of them may
        // target SelectiveSyncActivity.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == SelectiveSyncActivity::class.java.name })
    }

    @Test
    fun slotTakenByAnotherDeviceEndsWithTheLimitPopup() {
        val list = openTile(home(), "Incidents")
        rename(list, FORKLIFT_NAME, "Forklift collision (edited)")
        // With the slot held by another device id, the sync ends with SLOT_FULL_RESULT. The edited
        // title does not reach the server, and the local record keeps hasChanged.
        server.takeSlot("another-device")
        assertEquals(SelectiveSyncHelper.SLOT_FULL_RESULT, shadowOf(syncSelected(list, "Forklift collision (edited)")).resultCode)
        assertEquals("Another device of yours is synchronising. Try again when it has finished.", latestMessage())
        assertTrue(onServer("Forklift collision (edited)").isEmpty())
        assertTrue(incident("Forklift collision (edited)")!!.hasChanged)
    }

    @Test
    fun webChangeConflictIsResolvedByOverwritingTheWeb() {
        val list = openTile(home(), "Incidents")
        server.changeRecord(FORKLIFT, TITLE, "Forklift collision (web)")
        rename(list, FORKLIFT_NAME, "Forklift collision (device)")
        // The web rename made first turns the device upload into a failed record instead of an
        // overwrite.
        assertEquals(SelectiveSyncHelper.FAILED_RECORD_RESULT, shadowOf(syncSelected(list, "Forklift collision (device)")).resultCode)
        // The list comes back filtered on failed records.
        assertEquals(listOf("Forklift collision (device)"), rows(list))
        assertTrue(incident("Forklift collision (device)")!!.isRVMismatched)

        val dialog = mismatchDialog(list, "Forklift collision (device)")
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("This record was changed on the web by Web user on "))
        // The positive button keeps the device version. The following runSync uploads it and
        // clears isRVMismatched.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(runSync(list)).resultCode)
        assertEquals(1, onServer("Forklift collision (device)").size)
        assertFalse(incident("Forklift collision (device)")!!.isRVMismatched)
    }

    @Test
    fun mismatchDialogTurnedWithTheListClosesAndOpensAgain() {
        val list = syncedWebConflict()
        // A second activity is built from the list's own intent so that recreate() can stand in
        // for a rotation while the dialog is open.
        val controller = Robolectric.buildActivity(RecordsListActivity::class.java, list.intent).setup()
        waitFor("records") { !controller.get().isShown(R.id.progressBar) }
        mismatchDialog(controller.get(), "Forklift collision (device)")
        val turned = controller.recreate().get()
        // After recreation the "error" fragment is gone rather than restored, yet the same row can
        // open the dialog again.
        waitFor("the dialog closed") { turned.supportFragmentManager.findFragmentByTag("error") == null }
        waitFor("records") { !turned.isShown(R.id.progressBar) }
        assertTrue(mismatchDialog(turned, "Forklift collision (device)").isShowing)
    }

    @Test
    fun webChangeConflictIsResolvedByOverwritingTheMobile() {
        val list = syncedWebConflict()

        // The negative button takes the web version. The device title disappears locally, the
        // record becomes successful and unchanged, and nothing with the device title is uploaded.
        mismatchDialog(list, "Forklift collision (device)").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(runSync(list)).resultCode)
        assertNull(incident("Forklift collision (device)"))
        val local = incident("Forklift collision (web)")!!
        assertTrue(local.successful && !local.hasChanged)
        assertTrue(onServer("Forklift collision (device)").isEmpty())
    }

    @Test
    fun unchangedRecordDeletedOnTheWebLeavesTheDevice() {
        val list = openTile(home(), "Incidents")
        val forklift = incident(FORKLIFT_NAME)!!
        server.deleteRecord(FORKLIFT)
        val sync = syncSelected(list, FORKLIFT_NAME)
        // When an unchanged record was deleted on the web, the sync returns DELETED_RECORDS_RESULT
        // and puts the local ids in the deletedIds extra. The list then drops that row.
        assertEquals(SelectiveSyncHelper.DELETED_RECORDS_RESULT, shadowOf(sync).resultCode)
        assertTrue(forklift.id in shadowOf(sync).resultIntent.getIntegerArrayListExtra("deletedIds")!!)
        assertEquals(listOf(SLIP_NAME), rows(list))
        assertNull(incident(FORKLIFT_NAME))
    }

    @Test
    fun recordsDeletedOnTheWebAreAddedAsNewOrDeleted() {
        val list = openTile(home(), "Incidents")
        rename(list, FORKLIFT_NAME, "Forklift collision (edited)")
        // The slip is in its second phase, which requires the estimated cost.
        rename(list, SLIP_NAME, "Slip on wet floor (edited)") { (field("d1000001-0000-4000-8000-000000000010") as EditText).setText("80") }
        // Both edited records are deleted on the server, so each one is reported back as a
        // conflict.
        server.deleteRecord(FORKLIFT)
        server.deleteRecord("1b000000-0000-4000-8000-000000000002")
        list.view<CheckBox>(R.id.selectRecordsCheckBox).isChecked = true
        row(list, "Forklift collision (edited)").performClick()
        row(list, "Slip on wet floor (edited)").performClick()
        list.click(R.id.syncButton)

        // Two conflicts: the sync screen shows them and hands them back on "view conflicts".
        val intent = started(SelectiveSyncActivity::class.java)
        // The started intent only names the sync screen, so the test builds that activity itself
        // from the same intent.
        val sync = Robolectric.buildActivity(SelectiveSyncActivity::class.java, intent).setup().get()
        waitFor("conflicts screen", 60) { sync.isShown(R.id.viewConflictsTextView) }
        sync.click(R.id.viewConflictsTextView)
        waitFor("sync screen closed") { sync.isFinishing }
        assertEquals(SelectiveSyncHelper.FAILED_RECORD_RESULT, shadowOf(sync).resultCode)
        // Hands the sync screen's result back to the list, as it would be delivered on return, so
        // that the list filters itself to the failed records.
        shadowOf(list).receiveResult(intent, shadowOf(sync).resultCode, shadowOf(sync).resultIntent)
        waitFor("failed records") { rows(list) == listOf("Forklift collision (edited)", "Slip on wet floor (edited)") }

        val addNew = mismatchDialog(list, "Forklift collision (edited)")
        assertTrue(addNew.findViewById<TextView>(android.R.id.message)!!.text.startsWith("This record was deleted on the web by Web user on "))
        // For a record deleted on the web, the positive button adds it to the server as a new
        // record. The local isoId must then match the new server iso_id.
        addNew.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(runSync(list)).resultCode)
        val added = onServer("Forklift collision (edited)").single()
        assertEquals(added.get("iso_id").asString, incident("Forklift collision (edited)")!!.isoId)

        // The negative button on a record deleted on the web removes the record from the device,
        // and this wait checks for that.
        mismatchDialog(list, "Slip on wet floor (edited)").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("deleted on the device") { incident("Slip on wet floor (edited)") == null }
    }
}
