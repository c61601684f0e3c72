/*
 * Tests the incident record form from creation to upload: filling in every kind of control, the
 * defaults, marks and locks the process flow applies, refusing a save with required fields empty,
 * editing a synced record in its phase, and adding a sub-record. Each test reaches the form
 * through RecordScreens, which logs in, syncs, and drives the pickers and result hand-backs. Saves
 * are checked in the local database through onIo, and uploads by running syncAgain and reading the
 * records the server received.
 */
package com.android.isometrix.activities.records.recordview

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.util.DateFormatUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Adding, editing and saving records on the record screen. */
class RecordActivityTest : RecordScreens() {

    @Test
    fun recordWithEveryControlIsSavedAndUploadedByTheNextSync() {
        val record = newRecord()
        type(record, TITLE, "Dock door struck by forklift")
        // Months count from zero, as in DatePickerDialog, so month 4 is May and the upload carries
        // 2024-05-02.
        pickDate(record, DATE, 2024, 4, 2)
        // The time is uploaded as 9:30, with no leading zero on the hour.
        pickTime(record, TIME, 9, 30)
        pick(record, SITE, "North region", "Leeds depot")
        pick(record, EQUIPMENT, "Forklift FL-01")
        pick(record, SEVERITY, "Medium")
        pickMany(record, TYPES, "Vehicle", "Near miss")
        // A click ticks the checkbox field, which is then uploaded as 1.
        record.field(ESCALATED).performClick()
        type(record, COST, "1250.50")
        val files = files(record, PHOTOS)
        // Row 2 of the chooser is the document picker; the answer hands back a content uri whose
        // stream holds the given bytes.
        choose(files, DOCUMENT)
        answer(files, Activity.RESULT_OK, document("report.txt", "Door panel bent".toByteArray()))
        files.onBackPressed()
        backTo(record, files)
        save(record)
        waitFor("the record saved") { record.isFinishing }
        // The finished form returns the saved record's local id; the -1 default would mean no id
        // was set.
        val id = shadowOf(record).resultIntent.getIntExtra("id", -1)
        onIo {
            val db = AppDatabase.getAppDatabase(app)
            assertTrue(db.recordDao().getRecord(id).hasChanged)
            // The file is stored under its name without the extension.
            assertEquals(listOf("report"), db.customFileDao().loadFilesForController(PHOTOS, id).map { it.fileName })
        }

        syncAgain()
        val uploaded = server.records.single { values(it)[TITLE] == listOf("Dock door struck by forklift") }
        // values groups the uploads by field id and sorts each list, so the two types compare in a
        // fixed order; the photo field uploads the value Photos, and the file travels in a
        // separate file object.
        assertEquals(mapOf(TITLE to listOf("Dock door struck by forklift"), DATE to listOf("2024-05-02"), TIME to listOf("9:30"),
            SITE to listOf(LEEDS), EQUIPMENT to listOf(FORKLIFT), SEVERITY to listOf(MEDIUM), TYPES to listOf(VEHICLE, NEAR_MISS),
            ESCALATED to listOf("1"), COST to listOf("1250.50"), PHOTOS to listOf("Photos")), values(uploaded))
        val file = uploaded.getAsJsonArray("module_instance_record_values").map { it.asJsonObject }
            .single { it.has("file") }.getAsJsonObject("file")
        assertEquals("report", file.get("filename").asString)
    }

    @Test
    fun tileAddShortcutOpensANewRecordWithDefaultsMarksAndLocks() {
        home()
        tile("Incidents").findViewById<View>(R.id.addRecordLayout).performClick()
        // Idling for 300 ms lets the new-record intent be posted before it is read.
        idle(300)
        val record = form(next(home, RecordActivity::class.java))
        assertEquals("Incidents", record.view<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView).text.toString())
        // Required by the first phase of the process flow.
        assertEquals("*", (record.field(TITLE) as TextView).hint.toString())
        assertEquals("*", (record.field(DATE) as TextView).hint.toString())
        // The time field is not required, so its hint stays null.
        assertNull((record.field(TIME) as TextView).hint)
        // Defaults of the definitions: today's date and the lowest severity.
        assertEquals(DateFormatUtil.returnTodaySDate("yyyy-MM-dd"), record.text(DATE))
        assertEquals("Low", record.text(SEVERITY))
        assertEquals("What happened", record.text(LABEL))
        // Hidden by the process flow.
        assertFalse(record.field(NOTES).isShown)
        // The template's document control is read-only: its file screen offers no add.
        val documents = files(record, ATTACHMENTS)
        // The add button of the file screen stays hidden.
        assertFalse(documents.isShown(R.id.addImageView))
        documents.onBackPressed()
        backTo(record, documents)
        // Save waits for a first change.
        assertFalse(record.view<View>(R.id.saveButton).isEnabled)
        // Typing the first change enables save.
        type(record, TITLE, "Pallet dropped")
        assertTrue(record.view<View>(R.id.saveButton).isEnabled)
    }

    @Test
    fun requiredFieldLeftEmptyIsRefused() {
        val record = newRecord()
        pickTime(record, TIME, 8, 5)
        save(record)
        assertEquals("Some mandatory fields are empty.", dialogMessage())
        assertFalse(record.isFinishing)
        // Nor does a sub-module open while they are empty.
        record.field(ACTIONS).findViewById<View>(R.id.openSubRecImageView).performClick()
        idle(300)
        assertEquals("Some mandatory fields are empty.", dialogMessage())
        // generateSequence drains every intent the form started until none is left, and none of
        // them may target another record screen.
        assertTrue(generateSequence { shadowOf(record).nextStartedActivity }.none { it.component?.className == RecordActivity::class.java.name })
        // No record in the database is marked as updated.
        onIo { assertTrue(AppDatabase.getAppDatabase(app).recordDao().getAllUpdated().isEmpty()) }
    }

    @Test
    fun editLoadsTheRecordInItsPhaseAndSavesIt() {
        val record = openRecord("Slip on wet floor in canteen")
        val id = record.intent.getIntExtra("recordId", -1)
        assertEquals("Slip on wet floor in canteen", record.text(TITLE))
        assertEquals("South region / Bristol plant", record.text(SITE))
        assertEquals("Slip or trip", record.text(TYPES))
        // The record's second phase locks the title and requires the cost.
        assertFalse(record.field(TITLE).isEnabled)
        assertEquals("*", (record.field(COST) as TextView).hint.toString())
        type(record, COST, "80")
        save(record)
        waitFor("the record saved") { record.isFinishing }
        onIo {
            val db = AppDatabase.getAppDatabase(app)
            assertTrue(db.recordDao().getRecord(id).hasChanged)
            // single also checks that the save wrote one value for the field, not a second copy.
            assertEquals("80", db.recordValueDao().loadRecordValues(COST, id).single().value)
            assertEquals("Slip on wet floor in canteen", db.recordValueDao().loadRecordValues(TITLE, id).single().value)
            // The system field the form does not show is kept.
            assertEquals("Sam Lee", db.recordValueDao().loadRecordValues(REPORTED_BY, id).single().value)
        }
    }

    @Test
    fun storedTextIsShownAsItWasTyped() {
        server.changeRecord("1b000000-0000-4000-8000-000000000001", TITLE, "Forklift & racking")
        // The record is found by this exact title, so the ampersand must come through the sync and
        // the list unchanged.
        assertEquals("Forklift & racking", openRecord("Forklift & racking").text(TITLE))
    }

    @Test
    fun subModuleAddsARecordUnderTheOpenOne() {
        val record = openRecord("Forklift collision with racking")
        val id = record.intent.getIntExtra("recordId", -1)
        val actions = record.field(ACTIONS)
        // The count loads after the form, so it is awaited; the open record starts with one
        // action.
        waitFor("the sub-record count") { actions.findViewById<TextView>(R.id.numberTextView).text.toString() == "1" }
        actions.findViewById<View>(R.id.openSubRecImageView).performClick()
        idle(300)
        val action = form(next(record, RecordActivity::class.java))
        type(action, ACTION_TITLE, "Replace the bent upright")
        save(action)
        backTo(record, action)
        assertEquals("2", actions.findViewById<TextView>(R.id.numberTextView).text.toString())
        onIo {
            // Both sub-records, the one that was synced and the one just added, hang under the
            // same parent iso id.
            val subRecords = AppDatabase.getAppDatabase(app).subRecord().getSubRecordsForADefinition(id, "c1000000-0000-4000-8000-000000000003")
            assertEquals(setOf("1b000000-0000-4000-8000-000000000001"), subRecords.map { it.parentRecordIsoId }.toSet())
            assertEquals(2, subRecords.size)
        }
    }
}
