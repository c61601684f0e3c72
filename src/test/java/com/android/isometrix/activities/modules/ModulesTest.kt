/*
 * Drives the modules home screen under Robolectric after a first sync, and checks what it shows
 * and which screens it starts. Each test opens the screen, then acts on its tiles, the toolbar
 * search, the navigation drawer or a dialog. It then reads the next started intent and asserts its
 * target class and extras. Background work is awaited with waitFor, database reads and writes go
 * through onIo, and the main looper is idled after clicks and broadcasts so posted work runs
 * before the assertions. The private helpers at the end find a tile by name, read the drawer's
 * online dot, move the last sync back in time and press dialog buttons.
 */
package com.android.isometrix.activities.modules

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.modules.rules.InstanceActivity
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The modules home as the first sync opens it, on the stand-in site. */
class ModulesTest : HomeTest() {
    /**
     * Instance id the Incidents tile carries; the records intent, the new-record intent and the
     * filter-rules intent are all checked against it.
     */
    private val incidents = "c1000000-0000-4000-8000-000000000001"

    @Test
    fun homeShowsTheMainInterfaceTheUserMayView() {
        val home = openHome()
        // Audits is on the main interface too, but without view permission.
        assertEquals(listOf("Incidents", "Safety", "Incident library"), tiles(home))
        // The drawer header is header view 0 of the navigation view; the site name, user name and
        // email are read from its text views.
        val header = home.view<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("Demo site", header.findViewById<TextView>(R.id.siteNameTextView).text.toString())
        assertEquals("Jane Doe", header.findViewById<TextView>(R.id.usernameTextView).text.toString())
        assertEquals("jane.doe@demo.example", header.findViewById<TextView>(R.id.emailTextView).text.toString())
    }

    @Test
    fun nestedInterfaceTileOpensASubScreen() {
        val home = openHome()
        tile(home, "Safety").performClick()
        // A nested interface tile starts another modules screen, built here from the started
        // intent; that screen keeps its drawer locked closed and closes through its back button.
        val safety = openTiles(started(home))
        assertEquals(listOf("Inspections"), tiles(safety))
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            safety.view<DrawerLayout>(R.id.drawerLayout).getDrawerLockMode(GravityCompat.START))
        safety.click(R.id.backButton)
        // isFinishing turns true once the back button has called finish.
        assertTrue(safety.isFinishing)
    }

    @Test
    fun moduleTileOpensItsRecordsAndItsNewRecordShortcut() {
        val home = openHome()
        tile(home, "Incidents").performClick()
        val records = started(home)
        // The comparison uses the class the intent targets; a null component gives null and fails
        // the assertion rather than throwing.
        assertEquals(RecordsListActivity::class.java.name, records.component?.className)
        assertEquals(listOf(incidents), records.getParcelableArrayListExtra<ModuleItem>("interfaceItems")!!.map { it.instanceId })
        // The tile's own records list leaves out the disable extra, unlike the all-records list
        // opened from the drawer, which sets it to true.
        assertFalse(records.hasExtra("disable"))

        // The add shortcut is the addRecordLayout inside the same tile view; its intent carries
        // the instance, template and system map ids as string extras.
        tile(home, "Incidents").findViewById<View>(R.id.addRecordLayout).performClick()
        val record = started(home)
        assertEquals(RecordActivity::class.java.name, record.component?.className)
        assertEquals(incidents, record.getStringExtra("moduleInstanceId"))
        assertEquals("c2000000-0000-4000-8000-000000000001", record.getStringExtra("moduleTemplateId"))
        assertEquals("b2000000-0000-4000-8000-000000000001", record.getStringExtra("systemMapId"))
        // A tile that is no module instance offers no shortcut.
        assertEquals(View.INVISIBLE, tile(home, "Safety").findViewById<View>(R.id.addRecordLayout).visibility)
    }

    @Test
    fun longPressOpensTheModulesFilterRules() {
        val home = openHome()
        tile(home, "Safety").performLongClick()
        // peekNextStartedActivity gives null when nothing was started, so a long press on a tile
        // that is no module instance opens no rules screen.
        assertNull(shadowOf(home).peekNextStartedActivity())
        tile(home, "Incidents").performLongClick()
        val rules = started(home)
        assertEquals(InstanceActivity::class.java.name, rules.component?.className)
        assertEquals(incidents, rules.getStringExtra("selectedInstanceId"))
    }

    @Test
    fun searchFiltersTheTilesWhateverTheCase() {
        val home = openHome()
        // The search item sits on toolbar1's menu, and expanding it gives it the SearchView action
        // view that the cast below needs.
        val item = home.view<Toolbar>(R.id.toolbar1).menu.findItem(R.id.search)
        item.expandActionView()
        val search = item.actionView as SearchView
        // With submit false only the query text changes; the result shows the match ignores case,
        // since INC keeps both Incident tiles but drops Safety.
        search.setQuery("INC", false)
        waitFor("matching tiles") { tiles(home) == listOf("Incidents", "Incident library") }
        // The hidden tile is no match either.
        search.setQuery("Audits", false)
        waitFor("no tiles") { tiles(home).isEmpty() }
    }

    @Test
    fun drawerOpensAllRecordsFilterSetupAndSync() {
        val home = openHome()
        val menu = home.view<NavigationView>(R.id.navigationView).menu
        // performIdentifierAction with flags 0 runs the drawer item as a tap would.
        menu.performIdentifierAction(R.id.allRecords, 0)
        val all = started(home)
        assertEquals(RecordsListActivity::class.java.name, all.component?.className)
        // getIntExtra's default of 0 makes a missing listType fail, and the list expects 3
        // together with disable set to true.
        assertEquals(3, all.getIntExtra("listType", 0))
        assertTrue(all.getBooleanExtra("disable", false))
        // The central library is left out.
        assertEquals(listOf("Incidents", "Safety"), all.getParcelableArrayListExtra<ModuleItem>("interfaceItems")!!.map { it.name })

        assertTrue(menu.findItem(R.id.filter_setup).isVisible)
        menu.performIdentifierAction(R.id.filter_setup, 0)
        val rules = started(home)
        assertEquals(InstanceActivity::class.java.name, rules.component?.className)
        assertNull(rules.getStringExtra("selectedInstanceId"))

        menu.performIdentifierAction(R.id.sync, 0)
        val sync = started(home)
        assertEquals(SyncActivity::class.java.name, sync.component?.className)
        assertTrue(sync.getBooleanExtra("isFromMenu", false))
        // The default of true means only an explicit false passes: opened from the menu, the sync
        // screen does not start a sync by itself.
        assertFalse(sync.getBooleanExtra("beginSync", true))
    }

    @Test
    fun filterSetupAndOnlineDotOnlyWhenTheSiteAllowsThem() {
        // The setting is changed on the server before the home opens, so the first sync stores
        // showFilterSetup as 0.
        server.changeSetting("showFilterSetup", 0)
        val home = openHome()
        val menu = home.view<NavigationView>(R.id.navigationView).menu
        assertFalse(menu.findItem(R.id.filter_setup).isVisible)
        // Item 0 of the drawer menu carries the online dot as its action view; with the setting
        // off it has none.
        assertNull(menu.getItem(0).actionView)
    }

    @Test
    fun connectivityChangesReachTheNetPreferenceAndTheOnlineDot() {
        val home = openHome()
        // The receiver is registered on the application context, so the shadow of app lists it
        // together with its intent filter.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is NetworkStateReceiver && it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        assertEquals(R.drawable.green_dot, dot(home))
        // The current network info is kept so it can be put back after going offline.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        // A null active network stands for no connection; the broadcast is sent by hand, and
        // idling the main looper delivers it to the receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Each default is the opposite of the expected value, so a missing net key fails the
        // assertion.
        assertFalse(prefs().getBoolean("net", true))
        assertEquals(R.drawable.red_dot, dot(home))
        shadowOf(connectivity).setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs().getBoolean("net", false))
        assertEquals(R.drawable.green_dot, dot(home))
    }

    @Test
    fun syncReminderAfterTwelveHoursWithEditedRecordsOpensTheSync() {
        val sync = syncAs("jane.doe", "demo1234")
        // Thirteen hours back passes the twelve-hour mark that the reminder waits for.
        passHours(13)
        sync.click(R.id.syncCompletedTextView)
        // The home opened from the sync screen runs its sync check at once.
        openTiles(started(sync))
        // Without edited records the check ends quietly.
        waitFor("sync check") { prefs().contains("no_sync_action") }
        assertNull(shownDialog())

        // Marking one stored record dirty gives the check an edited record; a freshly built home
        // then runs the check again and shows the reminder.
        onIo { AppDatabase.getAppDatabase(app).recordDao().run { updateRecordWhenIsDirty(true, getRecordId("1b000000-0000-4000-8000-000000000001")) } }
        val home = openTiles(Intent(app, ModulesActivity::class.java))
        waitFor("sync reminder") { shownDialog() != null }
        assertEquals("You have changes that are not synchronised yet.", message(shownDialog()!!))
        press(shownDialog()!!, DialogInterface.BUTTON_POSITIVE)
        val next = started(home)
        assertEquals(SyncActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("isFromMenu", false))
        assertTrue(next.getBooleanExtra("beginSync", false))
    }

    @Test
    fun postponedSyncReminderWaits() {
        val sync = syncAs("jane.doe", "demo1234")
        passHours(13)
        // Here the record is dirtied before the home opens, so the very first check finds it.
        onIo { AppDatabase.getAppDatabase(app).recordDao().run { updateRecordWhenIsDirty(true, getRecordId("1b000000-0000-4000-8000-000000000001")) } }
        sync.click(R.id.syncCompletedTextView)
        val home = openTiles(started(sync))
        waitFor("sync reminder") { shownDialog() != null }
        // The screen may start a second sync check (settings, then the network), which shows the
        // reminder again; it ends before the reminder is put off, once no new dialog comes for a second.
        do {
            val shown = ShadowDialog.getShownDialogs().size
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
        } while (ShadowDialog.getShownDialogs().size != shown)
        // The negative button puts the reminder off: it writes the current time to no_sync_action
        // and starts no screen.
        press(shownDialog()!!, DialogInterface.BUTTON_NEGATIVE)
        // Dividing currentTimeMillis by 1000 puts both sides in seconds; a gap under 60 seconds
        // shows the postpone time was written just now.
        assertTrue(System.currentTimeMillis() / 1000 - prefs().getLong("no_sync_action", 0) < 60)
        assertNull(shadowOf(home).peekNextStartedActivity())

        val later = openTiles(Intent(app, ModulesActivity::class.java))
        // ViewModelProvider on the activity returns the model the activity itself uses, so its
        // syncReminderAction can be watched.
        val model = ViewModelProvider(later)[ModulesViewModel::class.java]
        // Inside the postpone the check only sets a timer, and no dialog is shown.
        waitFor("reminder timer") { model.syncReminderAction.value == "setTimerForReminder" }
        assertNull(shownDialog())
    }

    @Test
    fun longPressOnTheVersionClearsLocalDataAfterConfirmation() {
        val home = openHome()
        // A long press on the version text asks before clearing anything; idling lets the dialog
        // show.
        home.view<View>(R.id.versionTextView).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Clear local data", message(shownDialog()!!))
        // Negative keeps the data, so the module table still has rows.
        press(shownDialog()!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(onIo { AppDatabase.getAppDatabase(app).moduleDao().getCount() } > 0)

        home.view<View>(R.id.versionTextView).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        press(shownDialog()!!, DialogInterface.BUTTON_POSITIVE)
        // The user's lastSync is reset before the tables are cleared and the terms put back.
        waitFor("data cleared") { onIo { AppDatabaseUser.getAppDatabase(app).userDao().getUserLogin()!!.lastSync == 0L &&
            AppDatabase.getAppDatabase(app).let { it.moduleDao().getCount() == 0 && it.languageTermDao().getUserTerms().isNotEmpty() } } }
        onIo {
            val db = AppDatabase.getAppDatabase(app)
            assertEquals(0, db.moduleDao().getCount())
            assertTrue(db.languageTermDao().getUserTerms().isNotEmpty())
        }
        // After the clear, the sync preference holds 1.
        assertEquals(1, prefs().getInt("sync", 0))
    }

    @Test
    fun logOutReturnsToTheLoginScreen() {
        val home = openHome()
        home.view<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.log_out, 0)
        shadowOf(Looper.getMainLooper()).idle()
        press(shownDialog()!!, DialogInterface.BUTTON_POSITIVE)
        val login = started(home)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // Comparing the whole flags value means no flag beyond these two is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        // Logging out removes the stored user login.
        assertNull(onIo { AppDatabaseUser.getAppDatabase(app).userDao().getUserLogin() })
    }

    private fun tile(home: ModulesActivity, name: String): View {
        val list = home.view<RecyclerView>(R.id.modulesRecyclerView)
        // Assumes the RecyclerView children are attached in the same order as tiles() lists the
        // names; the name must be one of the shown tiles.
        return list.getChildAt(tiles(home).indexOf(name))
    }

    private fun dot(home: ModulesActivity): Int {
        // compoundDrawables is left, top, right, bottom, so index 2 is the dot at the right of the
        // item's text; the shadow reports the resource it was created from.
        val dot = home.view<NavigationView>(R.id.navigationView).menu.getItem(0).actionView as TextView
        return shadowOf(dot.compoundDrawables[2]).createdFromResId
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    /** Moves the last sync [hours] back, as if that time had passed since. */
    private fun passHours(hours: Int) = onIo {
        val users = AppDatabaseUser.getAppDatabase(app).userDao()
        val user = users.getUserLogin()!!
        // lastSync counts seconds here: 13 hours subtracts 46800, and the user row is written back
        // so the next check reads the older time.
        user.lastSync -= hours * 3600L
        users.updateUser(user)
    }

    /**
     * Only the latest dialog is checked, and only while it is still showing, so a dismissed dialog
     * counts as none.
     */
    private fun shownDialog() = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun press(dialog: AlertDialog, button: Int) {
        // The click runs the button's listener, and idling the main looper then runs what it
        // posted, such as starting the next screen.
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
