package com.android.isometrix.activities.records.recordview

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.records.customviews.image.ImageActivity
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.records.customviews.swipelistview.CaptureCheckListActivity
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.core.data.AppDatabase
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

/**
 * The way into the record screens every record test takes (login and first sync, the modules
 * home, a tile, its records list, then a record or the add button), and the pickers a form opens.
 */
abstract class RecordScreens : AppTest() {
    lateinit var home: ModulesActivity
    private val codes = HashMap<Activity, Int>()

    fun home(): ModulesActivity {
        val sync = logInAndSync()
        sync.click(R.id.syncCompletedTextView)
        home = next(sync, ModulesActivity::class.java)
        waitFor("the tiles") { home.view<RecyclerView>(R.id.modulesRecyclerView).childCount > 0 }
        return home
    }

    /** The tile whose name is [name] on the modules home. */
    fun tile(name: String): View = row(home.view(R.id.modulesRecyclerView), name)

    fun list(tile: String = "Incidents"): RecordsListActivity {
        home()
        tile(tile).performClick()
        val list = next(home, RecordsListActivity::class.java)
        waitFor("the records") { !list.isShown(R.id.progressBar) }
        return list
    }

    /** A new record from the list's add button. */
    fun newRecord(tile: String = "Incidents"): RecordActivity {
        val list = list(tile)
        list.click(R.id.addRecordImageView)
        return form(next(list, RecordActivity::class.java))
    }

    /** The record the list shows under [title]. */
    fun openRecord(title: String, tile: String = "Incidents"): RecordActivity {
        val list = list(tile)
        row(list.view(R.id.recordRecyclerView), title).performClick()
        idle()
        return form(next(list, RecordActivity::class.java))
    }

    fun form(record: RecordActivity): RecordActivity {
        waitFor("the form") { record.view<ViewGroup>(R.id.recordLayout).childCount > 0 }
        idle(300)
        return record
    }

    /** Builds the activity [from] started last. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val code = startedForResult(from)
        val intent = shadowOf(from).nextStartedActivity
        check(intent?.component?.className == type.name) { "started ${intent?.component}, not ${type.simpleName}" }
        return Robolectric.buildActivity(type, intent).setup().get().also { screen -> code?.let { codes[screen] = it } }
    }

    /** The request code of what [from] started last for a result, or null. */
    private fun startedForResult(from: Activity): Int? {
        val last = shadowOf(from).peekNextStartedActivity() ?: return null
        val forResult = shadowOf(from).peekNextStartedActivityForResult()?.takeIf { it.intent === last } ?: return null
        shadowOf(from).nextStartedActivityForResult
        return forResult.requestCode
    }

    /**
     * Answers what [parent] started last for a result, through its own result registry
     * (Robolectric's receiveResult matches intents by filter and mixes up nested screens).
     */
    fun answer(parent: Activity, resultCode: Int, data: Intent?): Intent {
        val request = shadowOf(parent).nextStartedActivityForResult
        shadowOf(parent).nextStartedActivity
        (parent as ComponentActivity).activityResultRegistry.dispatchResult(request.requestCode, resultCode, data)
        idle(300)
        return request.intent
    }

    /** Hands the result [child] finished with back to [parent], which started it. */
    fun backTo(parent: Activity, child: Activity) {
        waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing }
        (parent as ComponentActivity).activityResultRegistry.dispatchResult(codes.getValue(child), shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle(300)
    }

    /** Idles the main looper, letting IO work of [millis] land. */
    fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    fun RecordActivity.field(definitionId: String): View =
        view<MainLinearLayout>(R.id.recordLayout).findViewWithTag(definitionId)

    fun RecordActivity.text(definitionId: String): String =
        field(definitionId).let { (it as? TextView ?: it.findViewById<TextView>(R.id.customTextView)).text.toString() }

    /** The row of a list showing [text]. */
    fun row(list: RecyclerView, text: String): View {
        waitFor("a row '$text'") { rows(list).any { shows(it, text) } }
        return rows(list).first { shows(it, text) }
    }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Picks an item of a dropdown field, opening the nested level of each item before the last. */
    fun pick(record: RecordActivity, definitionId: String, vararg path: String) {
        record.field(definitionId).findViewById<View>(R.id.openListButton).performClick()
        idle()
        val screens = arrayListOf(next(record, DropDownActivity::class.java))
        for (item in path.dropLast(1)) {
            row(screens.last().view(R.id.itemsRecyclerView), item).findViewById<View>(R.id.openListButton).performClick()
            screens += next(screens.last(), DropDownActivity::class.java)
        }
        row(screens.last().view(R.id.itemsRecyclerView), path.last()).performClick()
        for (i in screens.indices.reversed()) backTo(if (i == 0) record else screens[i - 1], screens[i])
    }

    /** Ticks items of a checkbox-list field and goes back to the form. */
    fun pickMany(record: RecordActivity, definitionId: String, vararg items: String) {
        record.field(definitionId).findViewById<View>(R.id.openListButton).performClick()
        idle()
        val screen = next(record, CaptureCheckListActivity::class.java)
        for (item in items) row(screen.view(R.id.itemsRecyclerView), item).findViewById<View>(R.id.itemCheckbox).performClick()
        val before = record.text(definitionId)
        screen.onBackPressed()
        backTo(record, screen)
        // The form loads the picked items on IO.
        waitFor("the picks on the form") { record.text(definitionId) != before }
    }

    fun pickDate(record: RecordActivity, definitionId: String, year: Int, month: Int, day: Int) {
        record.field(definitionId).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    fun pickTime(record: RecordActivity, definitionId: String, hour: Int, minute: Int) {
        record.field(definitionId).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** Opens the file screen of a file field. */
    fun files(record: RecordActivity, definitionId: String): ImageActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        record.field(definitionId).performClick()
        idle()
        val screen = next(record, ImageActivity::class.java)
        waitFor("the files") { !screen.isShown(R.id.progressBar) }
        return screen
    }

    /** Takes row [choice] of the file screen's chooser. */
    fun choose(screen: ImageActivity, choice: Int) {
        screen.click(R.id.addImageView)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice)
        idle()
    }

    /** What a document picker hands back for a file called [name]. */
    fun document(name: String, bytes: ByteArray): Intent {
        val uri = Uri.parse("content://com.android.providers.downloads.documents/document/$name")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        return Intent().setData(uri)
    }

    fun type(record: RecordActivity, definitionId: String, text: String) {
        (record.field(definitionId) as EditText).setText(text)
        idle()
    }

    /** Runs a general sync from the home drawer, as a user does after working offline. */
    fun syncAgain() {
        home.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.sync, 0)
        val sync = next(home, SyncActivity::class.java)
        waitFor("the sync screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        waitFor("the end of the sync", 60) { sync.isShown(R.id.syncCompletedTextView) }
    }

    /** A record the stand-in holds, as its values by field. */
    fun values(record: JsonObject): Map<String, List<String>> =
        record.getAsJsonArray("module_instance_record_values").map { it.asJsonObject }
            .groupBy({ it.get("module_definition_id").asString }, { it.get("value").asString })
            .mapValues { it.value.sorted() }

    /** Changes what the sync stored, as a server could have sent it. */
    fun changeStored(sql: String, vararg args: Any) =
        onIo { AppDatabase.getAppDatabase(app).openHelper.writableDatabase.execSQL(sql, args) }

    fun save(record: RecordActivity) {
        record.click(R.id.saveButton)
        idle(300)
    }

    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    companion object {
        // The Incident template's fields (stubs/data/site.json).
        const val TITLE = "d1000001-0000-4000-8000-000000000001"
        const val DATE = "d1000001-0000-4000-8000-000000000002"
        const val TIME = "d1000001-0000-4000-8000-000000000003"
        const val SITE = "d1000001-0000-4000-8000-000000000004"
        const val EQUIPMENT = "d1000001-0000-4000-8000-000000000005"
        const val SEVERITY = "d1000001-0000-4000-8000-000000000006"
        const val TYPES = "d1000001-0000-4000-8000-000000000007"
        const val ESCALATED = "d1000001-0000-4000-8000-000000000008"
        const val NOTES = "d1000001-0000-4000-8000-000000000009"
        const val COST = "d1000001-0000-4000-8000-000000000010"
        const val LABEL = "d1000001-0000-4000-8000-000000000011"
        const val ATTACHMENTS = "d1000001-0000-4000-8000-000000000012"
        const val ACTIONS = "d1000001-0000-4000-8000-000000000014"
        const val PHOTOS = "d1000001-0000-4000-8000-000000000016"
        const val COORDINATE = "d1000001-0000-4000-8000-000000000017"
        const val ALTITUDE = "d1000001-0000-4000-8000-000000000018"
        const val HORIZONTAL_ACCURACY = "d1000001-0000-4000-8000-000000000019"
        const val VERTICAL_ACCURACY = "d1000001-0000-4000-8000-000000000020"
        const val REPORTED_BY = "d1000001-0000-4000-8000-000000000015"
        const val ACTION_TITLE = "d1000003-0000-4000-8000-000000000001"

        // Items of the site's lists.
        const val LEEDS = "e2000001-0000-4000-8000-000000000003"
        const val FORKLIFT = "e2000004-0000-4000-8000-000000000001"
        const val MEDIUM = "e2000002-0000-4000-8000-000000000002"
        const val VEHICLE = "e2000003-0000-4000-8000-000000000002"
        const val NEAR_MISS = "e2000003-0000-4000-8000-000000000003"

        // Rows of the file screen's chooser.
        const val GALLERY = 0
        const val CAMERA = 1
        const val DOCUMENT = 2
        const val SIGNATURE = 3
    }
}
