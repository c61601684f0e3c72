/*
 * Runs SyncActivity through login, its start screen and completion. Each test then checks
 * SyncViewModel state, rows in the local databases read through onIo, and what the server
 * received. startSync is the common way in: it builds the activity from the intent that logIn or a
 * menu action gives, waits for the start image and taps it. The error tests set up the server
 * first with a taken slot, expired sessions or a failing endpoint, then check which views, dialogs
 * and next activities follow. The companion names the diff endpoint path and the record and
 * definition ids whose title the later sync changes.
 */
package com.android.isometrix.activities.sync

import android.content.DialogInterface
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.error.ErrorListActivity
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The general sync against the stand-in server: first install, a later sync, and its error paths. */
class SyncTest : AppTest() {

    @Test
    fun firstInstallOpensTheModulesHomeWithTheSite() {
        val next = logIn()
        // On first install, login hands over to SyncActivity instead of the home screen.
        assertEquals(SyncActivity::class.java.name, next.component?.className)
        val sync = startSync(next)
        // The provider is scoped to the activity, so this returns the same SyncViewModel the
        // screen uses.
        val vm = ViewModelProvider(sync)[SyncViewModel::class.java]
        // While it runs: active, back ignored, "installing" with a moving bar and step label.
        assertTrue(vm.isSyncActive)
        // While a sync is active the back press is ignored, so the activity must not be finishing.
        sync.onBackPressed()
        assertFalse(sync.isFinishing)
        waitFor("progress") {
            val bar = sync.findViewById<ProgressBar>(R.id.syncProgressBar)
            // A max above zero and progress above zero show that the bar is determinate and has
            // already moved.
            bar != null && bar.max > 0 && bar.progress > 0 && sync.view<TextView>(R.id.downloadTextView).text.isNotEmpty()
        }
        assertEquals(vm.getString("installing", R.string.installing), sync.view<TextView>(R.id.syncTextView).text.toString())
        waitFor("install completed", 60) { sync.isShown(R.id.syncCompletedTextView) }

        // After a first install, the completed text starts ModulesActivity with isMain set,
        // instead of only closing the screen.
        sync.click(R.id.syncCompletedTextView)
        val home = shadowOf(sync).nextStartedActivity
        assertEquals(ModulesActivity::class.java.name, home.component?.className)
        assertTrue(home.getBooleanExtra("isMain", false))
        // Levels and users are fetched beside the sync, which does not wait for them.
        waitFor("levels and users") { onIo { listOf("Level", "UserForDS").all { table ->
            AppDatabase.getAppDatabase(app).openHelper.readableDatabase.query("SELECT count(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) > 0 } } } }
        onIo {
            assertNotNull(AppDatabaseUser.getAppDatabase(app).settingsDao().getApiVersion())
            val db = AppDatabase.getAppDatabase(app).openHelper.readableDatabase
            // Every listed table must hold at least one row, and the assertion message names the
            // table that is empty.
            listOf("Interface", "Module", "ModuleTemplate", "ModuleDefinition", "ProcessFlowDefinition", "Permissions",
                "Record", "RecordValue", "SubRecord", "CheckListModel", "Section", "GroupSelection", "Question",
                "Trigger", "TriggerChecklist", "GlobalTrigger", "DataSource", "DataSourceItem", "UserForDS", "Level",
                "CustomFile").forEach { table ->
                db.query("SELECT count(*) FROM `$table`").use { it.moveToFirst(); assertTrue("$table is empty", it.getInt(0) > 0) }
            }
            // Each path stored in CustomFile must point to a file that exists on disk.
            db.query("SELECT filePath FROM CustomFile").use { while (it.moveToNext()) assertTrue(File(it.getString(0)).exists()) }
        }
        val modules = Robolectric.buildActivity(ModulesActivity::class.java, home).setup().get()
        waitFor("module tiles") { (modules.view<RecyclerView>(R.id.modulesRecyclerView).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun laterSyncFromTheDrawerFetchesWhatChangedSinceTheLast() {
        val first = logInAndSync()
        first.click(R.id.syncCompletedTextView)
        val modules = Robolectric.buildActivity(ModulesActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        // The drawer's listener is set once the user has loaded, before the tiles.
        waitFor("module tiles") { (modules.view<RecyclerView>(R.id.modulesRecyclerView).adapter?.itemCount ?: 0) > 0 }
        // Taken before the second sync, so that the requests that follow can be checked against
        // it.
        val lastSync = onIo { AppDatabaseUser.getAppDatabase(app).userDao().getUserLogin()!!.lastSync }
        server.changeRecord(RECORD, TITLE, "Forklift collision, racking replaced")
        // The count before the sync lets drop() keep only the bodies this sync sends.
        val sentBefore = server.bodiesSentTo(RECORDS_DIFF).size

        // Fires the drawer's sync item as a tap would, and that tap starts SyncActivity.
        modules.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.sync, 0)
        val sync = startSync(shadowOf(modules).nextStartedActivity)
        waitFor("sync completed", 60) { sync.isShown(R.id.syncCompletedTextView) }

        val title = onIo { AppDatabase.getAppDatabase(app).recordValueDao().getRecordValuesByIsoId(RECORD).single { it.moduleDefinitionId == TITLE } }
        assertEquals("Forklift collision, racking replaced", title.value)
        val requests = server.bodiesSentTo(RECORDS_DIFF).drop(sentBefore)
            .flatMap { JsonParser.parseString(it).asJsonArray }.map { it.asJsonObject }.filter { !it.has("definitions_to_return") }
        assertTrue(requests.isNotEmpty())
        requests.forEach { assertEquals(lastSync, it.get("last_sync_date").asLong) }
        // Opened from the menu, the completed text only closes the screen.
        sync.click(R.id.syncCompletedTextView)
        assertTrue(sync.isFinishing)
        assertNull(shadowOf(sync).nextStartedActivity)
    }

    @Test
    fun fullConcurrentSlotShowsThePopupOnTheStartScreen() {
        // The slot is taken before the sync starts, so the popup shows getConcurrentSyncString,
        // the start image stays on screen and no module is stored.
        server.takeSlot("other-device")
        val sync = startSync(logIn())
        waitFor("popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val vm = ViewModelProvider(sync)[SyncViewModel::class.java]
        assertEquals(vm.getConcurrentSyncString(), dialogMessage())
        assertTrue(sync.isShown(R.id.syncImageView))
        assertEquals(0, onIo { AppDatabase.getAppDatabase(app).moduleDao().getCount() })
    }

    @Test
    fun refusedSessionShowsSessionExpiredAndItsOkReturnsToLogin() {
        val next = logIn()
        // Sessions expire after logIn succeeds, so only the sync's requests are refused.
        server.expireSessions()
        val sync = startSync(next)
        waitFor("session expired dialog") { sync.supportFragmentManager.findFragmentByTag("sessionExpired") != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("login screen") { shadowOf(sync).peekNextStartedActivity() != null }
        val login = shadowOf(sync).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The login screen is reached with an error extra, not as a plain restart.
        assertNotNull(login.getStringExtra("error"))
    }

    @Test
    fun sessionExpiredDialogTurnedWithTheScreenCloses() {
        val next = logIn()
        server.expireSessions()
        val controller = Robolectric.buildActivity(SyncActivity::class.java, next).setup()
        waitFor("sync start screen") { controller.get().isShown(R.id.syncImageView) }
        controller.get().click(R.id.syncImageView)
        waitFor("session expired dialog") { controller.get().supportFragmentManager.findFragmentByTag("sessionExpired") != null }
        // Recreating the activity stands in for a rotation. The sessionExpired fragment must be
        // gone afterwards rather than shown again.
        val turned = controller.recreate().get()
        waitFor("the dialog closed") { turned.supportFragmentManager.findFragmentByTag("sessionExpired") == null }
    }

    @Test
    fun failedRequestShowsItsLinksAndReachesTheServerErrorLogNextSync() {
        // Only the next call to this path fails. The sync finishes with the warning text instead
        // of the completed text, and it stores one error row whose URL ends with the path.
        server.failNext("module/get-module-instances")
        val sync = logInAndSync()
        assertTrue(sync.isShown(R.id.warningMsgTextView))
        assertFalse(sync.isShown(R.id.syncCompletedTextView))
        val failedUrl = onIo { AppDatabase.getAppDatabase(app).errorRequestDao().getAll().single().requestURL }
        assertTrue(failedUrl!!.endsWith("module/get-module-instances"))
        sync.click(R.id.viewErrorsTextView)
        waitFor("error list") { shadowOf(sync).peekNextStartedActivity() != null }
        assertEquals(ErrorListActivity::class.java.name, shadowOf(sync).nextStartedActivity.component?.className)

        // The next sync (the reminder's: from the menu, begun at once) sends the stored error.
        val again = Robolectric.buildActivity(SyncActivity::class.java,
            Intent(app, SyncActivity::class.java).putExtra("isFromMenu", true).putExtra("beginSync", true)).setup().get()
        // The stored error must reach the server's error log with the same request_url, and the
        // local error table is then emptied.
        waitFor("second sync", 60) { again.isShown(R.id.syncCompletedTextView) }
        waitFor("error log on the server") { server.errorLogs.any { it.get("request_url").asString == failedUrl } }
        waitFor("error table emptied") { onIo { AppDatabase.getAppDatabase(app).errorRequestDao().getAll().isEmpty() } }
    }

    @Test
    fun failedInterfacesRequestEndsTheSyncAsFailed() {
        // A failure of the interfaces request ends the whole sync as failed: the dismiss layout
        // and the errors link show, and the start image is hidden.
        server.failNext("interface/get-mobile-interfaces")
        val sync = logInAndSync()
        assertTrue(sync.isShown(R.id.dismissConstraintLayout))
        assertTrue(sync.isShown(R.id.viewErrorsTextView))
        assertFalse(sync.isShown(R.id.syncImageView))
        // The concurrent slot taken at the start is given back.
        assertEquals(1, server.bodiesSentTo("sync/end-sync").size)
    }

    /**
     * The intent decides the flow, such as first install or from the menu. The start image must be
     * showing before it is tapped to begin the sync.
     */
    private fun startSync(intent: Intent): SyncActivity {
        val sync = Robolectric.buildActivity(SyncActivity::class.java, intent).setup().get()
        waitFor("sync start screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        return sync
    }

    /**
     * The safe call turns a missing message view into the string "null", so the assertEquals that
     * follows fails on the text rather than throwing.
     */
    private fun dialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString()

    private companion object {
        const val RECORDS_DIFF = "diff-sync/fetch-records-diff-by-system-map"
        const val RECORD = "1b000000-0000-4000-8000-000000000001"
        const val TITLE = "d1000001-0000-4000-8000-000000000001"
    }
}
