/*
 * Runs record checklists end to end, from login and sync through a new or existing Inspection
 * record to its checklist screen, and checks answers, triggers, files, sub-module records and
 * upload. startChecklist drives the path: home, the second module tile, the first tile's
 * add-record, a pick on the checklist field, then openChecklistOf. openChecklistOf builds
 * whichever screen class the record started. Screens started for a result are built by hand from
 * the started intent, and their results are handed back with receiveResult. Views are found by
 * tags equal to the question, support info or field ids in the companion. Database checks run
 * through onIo inside waitForDb and waitForValues.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.MultipleQCheckListActivity
import com.android.isometrix.activities.records.customviews.checklist.singlequestion.SingleQuestionActivity
import com.android.isometrix.activities.records.customviews.checklist.submodulesquestion.SubModulesListQuestionsActivity
import com.android.isometrix.activities.records.customviews.image.CameraUtil
import com.android.isometrix.activities.records.customviews.image.ImageActivity
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Base64

/**
 * A record's checklist from the app's start: login, sync, the modules home, the Inspections
 * tile's add-record, the checklist field and the checklist button. The screen is tall so that a
 * section's groups and questions are all laid out at once.
 */
@Config(qualifiers = "h2000dp")
class ChecklistTest : AppTest() {

    @Test
    fun singleQuestionPerPageIsAnsweredSavedAndCountedOnTheRecord() {
        // The vehicle check opens the one-question-per-page screen.
        val (record, checklist) = startChecklist("Daily vehicle check")
        assertTrue(checklist is SingleQuestionActivity)
        // tagged gives null while the question is not laid out, so the wait asks for View?.
        waitFor("the first question") { checklist.tagged<View?>(Q1) != null }
        assertEquals("Vehicle exterior", checklist.view<TextView>(R.id.titleTextView).text.toString())
        // Support info with a default value; the comment waits for a trigger.
        assertEquals("Low", checklist.tagged<CustomDropDownView>(SEVERITY).getText())
        assertFalse(checklist.tagged<View>(COMMENT).isShown)

        pick(checklist, Q1, "No")
        // The checklist trigger shows the comment; the global trigger shows the defects count and sets it.
        waitFor("the triggered support info") { checklist.tagged<View>(COMMENT).isShown && checklist.tagged<View>(DEFECTS).isShown }
        // The global trigger sets the defects count to 1 as soon as the answer is No.
        assertEquals("1", checklist.tagged<TextView>(DEFECTS).text.toString())
        checklist.tagged<TextView>(COMMENT).text = "left indicator out"
        attachPhoto(checklist)

        // next saves the current page and waits until the given question's view exists.
        next(checklist, Q2)
        checklist.tagged<SwitchCompat>(Q2).performClick()
        next(checklist, Q3)
        // Q3 is a plain text view; it is left without an answer, so it is not among the saved
        // values.
        assertTrue(checklist.tagged<View>(Q3) is TextView)
        next(checklist, Q4)
        checklist.tagged<TextView>(Q4).text = "48211"
        next(checklist, Q5)
        assertEquals("Done", checklist.view<TextView>(R.id.saveButton).text.toString())
        checklist.click(R.id.saveButton)

        returnTo(record, checklist)
        // Q1, Q2 and Q4 have answers out of five questions; Q3 and Q5 have none, so the button
        // reads 3/5.
        waitFor("the count on the record") { record.view<TextView>(R.id.checklistButton).text.toString() == "View 3/5" }
        // Six values: Q1's answer and its three support infos, Q2 and Q4.
        val values = waitForValues(checklist, 6)
        // Each key is question:supportInfo, with an empty support part for the answer itself. Q2's
        // switch is saved as "1", and severity as its item id.
        assertEquals(setOf("$Q1:" to "e2000006-0000-4000-8000-000000000002", "$Q1:$COMMENT" to "left indicator out", "$Q1:$DEFECTS" to "1",
            "$Q1:$SEVERITY" to "e2000002-0000-4000-8000-000000000001", "$Q2:" to "1", "$Q4:" to "48211"), values)
        // The record gets the COMPLETE status id, and Q1's only file is the path the camera wrote.
        waitForDb("the status and the photo") { db ->
            db.recordDao().getRecord(checklist.recordId)?.checklistStatusId == COMPLETE &&
                db.customFileDao().loadQuestionsFiles(Q1, checklist.recordId).map { it.filePath } == listOf(CameraUtil.mCurrentPhotoPath)
        }
    }

    @Test
    fun multipleQuestionsPerPageShowGroupsSupportInfoAndAPhotoTakenFromAQuestion() {
        val (_, checklist) = startChecklist("Site safety audit")
        // The audit checklist opens the screen that shows several questions per page.
        assertTrue(checklist is MultipleQCheckListActivity)
        waitFor("the first section") { checklist.tagged<View?>(Q6) != null }
        val rows = checklist.view<RecyclerView>(R.id.recordsRecyclerView)
        // mapNotNull keeps only rows that have a group title, so the list holds the section's
        // groups in order.
        assertEquals(listOf("Walkways", "Fire safety"), (0 until rows.childCount).mapNotNull {
            rows.getChildAt(it).findViewById<TextView>(R.id.groupTitleTextView)?.text?.toString() })
        // Support info sits behind the extra-info button.
        assertFalse(checklist.tagged<View>(OBSERVATION).isShown)
        // The support info button on Q6's row shows its hidden support info.
        row(checklist, Q6).findViewById<View>(R.id.supportInfoButton).performClick()
        assertTrue(checklist.tagged<View>(OBSERVATION).isShown)
        checklist.tagged<TextView>(OBSERVATION).text = "pallet in aisle 3"

        // Q9's answer control is a swipe list view.
        assertTrue(checklist.tagged<View>(Q9) is ViewWithSwipeList)
        allowCamera()
        // The camera button on the question row starts the camera directly, without the file
        // screen.
        row(checklist, Q8).findViewById<View>(R.id.cameraButton).performClick()
        takePhoto(checklist)
        waitFor("the photo") { (checklist as MultipleQCheckListActivity).checkListViewModel.getFilesForQuestion(Q8).isNotEmpty() }

        checklist.click(R.id.saveTextView)
        // Only two values are stored: Q6's observation, without any answer to Q6, and Q8's answer,
        // "0".
        assertEquals(setOf("$Q6:$OBSERVATION" to "pallet in aisle 3", "$Q8:" to "0"), waitForValues(checklist, 2))
        waitForDb("the photo") { db ->
            db.customFileDao().loadQuestionsFiles(Q8, checklist.recordId).map { it.filePath } == listOf(CameraUtil.mCurrentPhotoPath)
        }
    }

    @Test
    fun aTriggerShowsAQuestionOnAnAnswerAndAConditionWithoutValuesUsesItsDefault() {
        val (record, checklist) = startChecklist("Site safety audit")
        waitFor("the first section") { checklist.tagged<View?>(Q6) != null }
        // Hidden by definition until "Are walkways clear?" is answered No.
        assertEquals(null, checklist.tagged<View?>(Q7))
        pick(checklist, Q6, "No")
        waitFor("the obstruction question") { checklist.tagged<View?>(Q7)?.isShown == true }

        next(checklist, Q10)
        assertEquals("Protective equipment", checklist.view<TextView>(R.id.titleTextView).text.toString())
        // Before the trigger matches, Q10's row hides its file buttons.
        assertFalse(row(checklist, Q10).findViewById<View>(R.id.cameraButton).isShown)
        // The trigger's condition "is filled" carries no value; its default value lets it match.
        pick(checklist, Q10, "Yes")
        waitFor("the file buttons") { row(checklist, Q10).findViewById<View>(R.id.cameraButton).isShown }

        // Back past the first section leaves the checklist, its answers counted on the record.
        checklist.click(R.id.cancelButton)
        waitFor("the first section") { checklist.tagged<View?>(Q6) != null }
        checklist.click(R.id.cancelButton)
        returnTo(record, checklist)
        // Not every question is answered, so the button offers to continue rather than view.
        waitFor("the count on the record") { record.view<TextView>(R.id.checklistButton).text.toString().startsWith("Continue") }
    }

    @Test
    fun mandatoryQuestionLeftEmptyKeepsTheChecklistOnIt() {
        val (_, checklist) = startChecklist("Daily vehicle check")
        waitFor("the first question") { checklist.tagged<View?>(Q1) != null }
        // Saving the first page with Q1 mandatory and unanswered shows the alert.
        checklist.click(R.id.saveButton)
        waitFor("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals("Some mandatory fields are empty.", message)
        // Q2 was never built, so the page did not advance past Q1.
        assertEquals(null, checklist.tagged<View?>(Q2))
    }

    @Test
    fun oneSubModuleOfAQuestionOpensTheRecordViewAndItsCountComesBack() {
        val (_, checklist) = startChecklist("Daily vehicle check")
        // The button tagged with the module id opens a new record for that one sub-module.
        waitFor("the sub-module button") { checklist.tagged<View?>(ACTIONS)?.isShown == true }
        checklist.tagged<View>(ACTIONS).performClick()
        val subRecord = addAction(checklist, "Replace the indicator bulb")
        // The count on the button comes back as 1 once the action's result is handed back.
        waitFor("the count") { checklist.tagged<View>(ACTIONS).findViewById<TextView>(R.id.recCountTextView).text.toString() == "1" }
        // The saved action is linked to Q1 and is the only one for that question and module.
        waitForDb("the action linked to the question") { db ->
            db.subRecord().getSubRecord(subRecord)?.parentQuestionIsoId == Q1 &&
                db.subRecord().getNoOfSubRecordForAQuestion(checklist.recordId, Q1, ACTIONS) == 1
        }
    }

    @Test
    fun severalSubModulesOfAQuestionOpenTheirListAndTheCountComesBack() {
        val (_, checklist) = startChecklist("Site safety audit")
        // The button tagged "list" appears for the question with several sub-modules and opens
        // their list.
        waitFor("the records button") { checklist.tagged<View?>("list")?.isShown == true }
        checklist.tagged<View>("list").performClick()
        waitFor("the sub-modules screen") { shadowOf(checklist).peekNextStartedActivity() != null }
        val listIntent = shadowOf(checklist).nextStartedActivity
        val list = open<SubModulesListQuestionsActivity>(listIntent)
        val rows = list.view<RecyclerView>(R.id.itemsRecyclerView)
        // The list shows three sub-modules; the first row's open button starts a new record.
        waitFor("the sub-modules") { rows.childCount == 3 }
        rows.getChildAt(0).findViewById<View>(R.id.openSubRecImageView).performClick()
        addAction(list, "Clear the fire exit")
        // Back sets the list screen's result, which is then handed to the checklist by hand.
        list.onBackPressed()
        shadowOf(checklist).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        waitFor("the count") { checklist.tagged<View>("list").findViewById<TextView>(R.id.recCountTextView).text.toString() == "1" }
    }

    @Test
    fun answersAreUploadedByTheNextSyncAndComeBackFromTheServer() {
        // Location permissions are granted before home is reached, as startChecklist does.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = home()
        val safety = open<ModulesActivity>(tile(home, 1).let { it.performClick(); shadowOf(home).nextStartedActivity })
        tile(safety, 0).performClick()
        val list = open<RecordsListActivity>(shadowOf(safety).nextStartedActivity)
        val rows = list.view<RecyclerView>(R.id.recordRecyclerView)
        waitFor("the inspections") { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { row ->
            row.findViewById<TextView>(R.id.recordNameTextView)?.text?.toString() == "Van VN-07 morning check" }.performClick()
        waitFor("the record screen") { shadowOf(list).peekNextStartedActivity() != null }
        val record = open<RecordActivity>(shadowOf(list).nextStartedActivity)
        waitFor("the checklist button") { record.isShown(R.id.checklistButton) }
        // "Continue 3/5" comes from the answers the server sent for this record.
        assertEquals("Continue 3/5", record.view<TextView>(R.id.checklistButton).text.toString())
        val checklist = openChecklistOf(record)
        // The checklist resumes at the first unanswered question; back on the first, the server's
        // answers and the support info their triggers showed on load.
        waitFor("the first unanswered question") { checklist.tagged<View?>(Q3) != null }
        checklist.click(R.id.cancelButton)
        checklist.click(R.id.cancelButton)
        waitFor("the comment") { checklist.tagged<View?>(COMMENT)?.isShown == true }
        assertEquals("No", checklist.tagged<CustomDropDownView>(Q1).getText())
        assertEquals("left indicator out", checklist.tagged<TextView>(COMMENT).text.toString())
        assertTrue(checklist.tagged<View>(DEFECTS).isShown)
        // The comment is changed here so the upload below can be told apart from the server's
        // original value.
        checklist.tagged<TextView>(COMMENT).text = "both indicators out"
        checklist.click(R.id.backButton)
        returnTo(record, checklist)
        // hasChanged marks the record for the next sync to upload.
        waitForDb("the record marked changed") { db -> db.recordDao().getRecord(checklist.recordId)!!.hasChanged }

        home.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.sync, 0)
        val sync = open<SyncActivity>(shadowOf(home).nextStartedActivity)
        waitFor("the sync screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        // The second argument gives the full sync a larger limit than the other waits.
        waitFor("the sync", 60) { sync.isShown(R.id.syncCompletedTextView) }
        // The uploaded record is found by its iso_id among the records the server received.
        val uploaded = server.records.first { it.get("iso_id").asString == VAN_CHECK }
            .getAsJsonArray("module_instance_checklist_values").map { it.asJsonObject }
        assertTrue(uploaded.any { it.get("support_info_id")?.asString == COMMENT && it.get("value").asString == "both indicators out" })
        // The comment's iso_id as uploaded is used to find the same value again on the device.
        val comment = uploaded.first { it.get("support_info_id")?.asString == COMMENT }.get("iso_id").asString
        // After the sync the record is no longer marked changed, and the value stored locally
        // carries the uploaded iso_id and the new text.
        waitForDb("the server's answers on the device") { db ->
            db.recordDao().getRecord(checklist.recordId)?.hasChanged == false && db.checkListValueDao()
                .selectCheckListValueForRecord(checklist.recordId).orEmpty().any { it.isoId == comment && it.value == "both indicators out" }
        }
    }

    /** On the record screen [screen] opened for a new Action: types its title, saves, hands the result back; returns its id. */
    private fun addAction(screen: Activity, title: String): Int {
        waitFor("the action screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        // Checking the class first makes a wrong target fail with both names.
        assertEquals(RecordActivity::class.java.name, intent.component?.className)
        val action = open<RecordActivity>(intent)
        waitFor("the action form") { action.tagged<View?>(ACTION_TITLE) != null }
        action.tagged<TextView>(ACTION_TITLE).text = title
        action.click(R.id.saveButton)
        // The record screen finishes itself once the save has completed.
        waitFor("the saved action") { action.isFinishing }
        shadowOf(screen).receiveResult(intent, shadowOf(action).resultCode, shadowOf(action).resultIntent)
        waitFor("the result") { true }
        // The new record's id comes back in subRecId; -1 means the extra was not set.
        return shadowOf(action).resultIntent.getIntExtra("subRecId", -1)
    }

    /** From the question's attach button: the file screen, its camera choice, and the files back to the question. */
    private fun attachPhoto(checklist: Activity) {
        allowCamera()
        row(checklist, Q1).findViewById<View>(R.id.attachFileButton).performClick()
        waitFor("the file screen") { shadowOf(checklist).peekNextStartedActivity() != null }
        val filesIntent = shadowOf(checklist).nextStartedActivity
        val files = open<ImageActivity>(filesIntent)
        waitFor("the file list") { files.isShown(R.id.addImageView) }
        files.click(R.id.addImageView)
        // Item 1 of the add dialog is taken as the camera choice; takePhoto then asserts that a
        // capture intent was started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        takePhoto(files)
        waitFor("the photo in the list") { files.view<RecyclerView>(R.id.fileRecyclerView).adapter?.itemCount == 1 }
        // Back makes the file screen set its result, which is then handed to the checklist.
        files.click(R.id.backButton)
        shadowOf(checklist).receiveResult(filesIntent, shadowOf(files).resultCode, shadowOf(files).resultIntent)
        // The checklist's view model lists the file for Q1 once the result is processed.
        waitFor("the files on the question") { (checklist as SingleQuestionActivity).checkListViewModel.getFilesForQuestion(Q1).isNotEmpty() }
    }

    /** The device has a camera app, and the app may use the camera. */
    private fun allowCamera() {
        // FileProvider keeps the storage roots it first saw, and each test's sandbox has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The capture intent needs a matching ResolveInfo to resolve; this package and class are
        // only matched, never built.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
    }

    /** The camera started from [screen] writes its photo where the app asked; the result carries no data. */
    private fun takePhoto(screen: Activity) {
        val camera = shadowOf(screen).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The fixed image bytes are written where CameraUtil recorded the path; !! fails if the
        // app set no path.
        File(CameraUtil.mCurrentPhotoPath!!).writeBytes(Base64.getDecoder().decode(PNG))
        // The result carries no data because the photo is already at that path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
    }

    /**
     * The condition runs through onIo on each pass, so Room is never queried on the main thread.
     */
    private fun waitForDb(what: String, condition: (AppDatabase) -> Boolean) =
        waitFor(what) { onIo { condition(AppDatabase.getAppDatabase(app)) } }

    /**
     * -1 stands for an intent without a recordId extra.
     */
    private val Activity.recordId get() = intent.getIntExtra("recordId", -1)

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> Activity.tagged(tag: String): T = window.decorView.findViewWithTag<View>(tag) as T

    /** The layout of the question whose answer control is tagged [tag]: its answer, support info and buttons. */
    private fun row(screen: Activity, tag: String): View {
        // The walk goes up through the parents until a view contains extra_buttons_layout, so the
        // tag must sit inside a question layout.
        var view: View = screen.tagged(tag)
        while (view.findViewById<View>(R.id.extra_buttons_layout) == null) view = view.parent as View
        return view
    }

    private fun next(checklist: Activity, question: String) {
        checklist.click(R.id.saveButton)
        // The next question's view existing marks the page as saved and advanced.
        waitFor("question $question") { checklist.tagged<View?>(question) != null }
    }

    /** Waits for the record's checklist values (question:support info to value) once [count] are saved. */
    private fun waitForValues(checklist: Activity, count: Int): Set<Pair<String, String?>> {
        var values: List<CheckListValue> = emptyList()
        waitFor("$count saved values") {
            // Each pass queries again; orEmpty turns a null result into an empty list.
            values = onIo { AppDatabase.getAppDatabase(app).checkListValueDao().selectCheckListValueForRecord(checklist.recordId).orEmpty() }
            // At least count values are required, so a later extra value does not keep the wait
            // going.
            values.size >= count
        }
        // A value becomes key to value, so Q2's answer becomes "<Q2>:" to "1". toSet drops any
        // duplicate pairs.
        return values.map { "${it.questionId}:${it.supportInfoId ?: ""}" to it.value }.toSet()
    }

    /** Hands the finished checklist screen's result to the record screen. */
    private fun returnTo(record: RecordActivity, checklist: Activity) {
        // The checklist must have finished itself before its result is final.
        waitFor("the checklist to close") { checklist.isFinishing }
        // The checklist's own intent serves as the request the record started.
        shadowOf(record).receiveResult(checklist.intent, shadowOf(checklist).resultCode, shadowOf(checklist).resultIntent)
    }

    /** Opens the list of the dropdown tagged [tag] on [screen], picks [item] there and hands the choice back. */
    private fun pick(screen: Activity, tag: String, item: String) {
        screen.tagged<View>(tag).findViewById<View>(R.id.openListButton).performClick()
        waitFor("the list of $tag") { shadowOf(screen).peekNextStartedActivity() != null }
        val intent = shadowOf(screen).nextStartedActivity
        val list = open<DropDownActivity>(intent)
        val items = list.view<RecyclerView>(R.id.itemsRecyclerView)
        waitFor("the items of $tag") { items.childCount > 0 }
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.customTextView).text.toString() == item }.performClick()
        // The list finishes itself once an item is picked.
        waitFor("the choice of $item") { list.isFinishing }
        shadowOf(screen).receiveResult(intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        waitFor("the choice on screen") { true }
    }

    private fun home(): ModulesActivity {
        val sync = logInAndSync()
        sync.click(R.id.syncCompletedTextView)
        // open infers ModulesActivity from the return type.
        return open(shadowOf(sync).nextStartedActivity)
    }

    /** A new Inspection with checklist [name] chosen, saved by the checklist button; returns it and the checklist screen. */
    private fun startChecklist(name: String): Pair<RecordActivity, Activity> {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = home()
        // The second home tile opens a nested modules screen.
        val safety = open<ModulesActivity>(tile(home, 1).let { it.performClick(); shadowOf(home).nextStartedActivity })
        // The add-record part of the first tile starts a new record rather than the records list.
        tile(safety, 0).findViewById<View>(R.id.addRecordLayout).performClick()
        waitFor("the record screen") { shadowOf(safety).peekNextStartedActivity() != null }
        val record = open<RecordActivity>(shadowOf(safety).nextStartedActivity)
        waitFor("the record form") { record.view<ViewGroup>(R.id.recordLayout).childCount > 0 }
        // Picking the checklist on the record's checklist field is what makes the checklist button
        // appear.
        pick(record, CHECKLIST_FIELD, name)
        waitFor("the checklist button") { record.isShown(R.id.checklistButton) }
        return record to openChecklistOf(record)
    }

    private fun openChecklistOf(record: RecordActivity): Activity {
        record.click(R.id.checklistButton)
        waitFor("the checklist screen") { shadowOf(record).peekNextStartedActivity() != null }
        val intent = shadowOf(record).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun tile(modules: ModulesActivity, position: Int): View {
        val tiles = modules.view<RecyclerView>(R.id.modulesRecyclerView)
        // The wait holds until the tile at this position is laid out; !! below fails if its holder
        // is still not bound.
        waitFor("the tiles") { tiles.childCount > position }
        return tiles.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Ids from the test data, used as view tags and compared with stored values.
     */
    companion object {
        const val CHECKLIST_FIELD = "d1000002-0000-4000-8000-000000000003"
        // The status id the record gets once its checklist is finished.
        const val COMPLETE = "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536"
        const val Q1 = "f4000000-0000-4000-8000-000000000001"
        const val Q2 = "f4000000-0000-4000-8000-000000000002"
        const val Q3 = "f4000000-0000-4000-8000-000000000003"
        const val Q4 = "f4000000-0000-4000-8000-000000000004"
        const val Q5 = "f4000000-0000-4000-8000-000000000005"
        const val Q6 = "f4000000-0000-4000-8000-000000000006"
        const val Q7 = "f4000000-0000-4000-8000-000000000007"
        const val Q8 = "f4000000-0000-4000-8000-000000000008"
        const val Q9 = "f4000000-0000-4000-8000-000000000009"
        const val Q10 = "f4000000-0000-4000-8000-000000000010"
        const val COMMENT = "f5000000-0000-4000-8000-000000000001"
        const val DEFECTS = "f5000000-0000-4000-8000-000000000002"
        const val SEVERITY = "f5000000-0000-4000-8000-000000000003"
        const val OBSERVATION = "f5000000-0000-4000-8000-000000000004"
        const val ACTIONS = "c1000000-0000-4000-8000-000000000003"
        const val ACTION_TITLE = "d1000003-0000-4000-8000-000000000001"
        // Base64 image bytes that takePhoto writes as the camera's photo.
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4YaMBRwzEcQDxwxLBXOwG1wAAAABJRU5ErkJggg=="
        const val VAN_CHECK = "1b000000-0000-4000-8000-000000000004"
    }
}
