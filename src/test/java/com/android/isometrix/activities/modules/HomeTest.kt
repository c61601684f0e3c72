/*
 * Extends the base test with screen tracking and the route from login to the modules home. open
 * builds an activity and records its controller. After each test, closeScreens takes every
 * recorded screen through pause, stop and destroy, newest first. syncAs logs in and completes the
 * first sync. openHome presses the completion text and opens the home from the intent that screen
 * started. openTiles waits until at least one tile is bound, and tiles and started read back the
 * bound tile names and the next started intent.
 */
package com.android.isometrix.activities.modules

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.activities.sync.SyncActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Tests that go on from the app's start (login, first sync) to the modules home and the screens it
 * opens. The screens are destroyed after each test: the home observes the user table, which the next
 * test's login writes.
 */
abstract class HomeTest : AppTest() {
    /**
     * Controllers in the order their screens were opened. Only screens opened through open are
     * torn down.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @After
    fun closeScreens() {
        // Reverse order closes the most recently opened screen first.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /** Logs in as [user], runs the first sync and returns the finished sync screen. */
    fun syncAs(user: String, password: String): SyncActivity {
        // Same steps as logInAndSync, except that the sync screen is opened through open, so it is
        // destroyed after the test.
        val sync = open(SyncActivity::class.java, logIn(user, password))
        waitFor("sync start screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        waitFor("sync result", 60) { sync.isShown(R.id.syncCompletedTextView) || sync.isShown(R.id.dismissConstraintLayout) }
        return sync
    }

    /** The home screen as the completed first sync opens it, once its tiles are shown. */
    fun openHome(user: String = "jane.doe", password: String = "demo1234"): ModulesActivity {
        val sync = syncAs(user, password)
        sync.click(R.id.syncCompletedTextView)
        return openTiles(started(sync))
    }

    fun openTiles(intent: Intent): ModulesActivity {
        val modules = open(ModulesActivity::class.java, intent)
        // An empty tile list counts as not yet loaded, so a home that binds no tiles times out
        // here instead of returning.
        waitFor("tiles") { tiles(modules).isNotEmpty() }
        return modules
    }

    fun tiles(modules: Activity): List<String> {
        val list = modules.findViewById<RecyclerView>(R.id.modulesRecyclerView)
        // Only children the RecyclerView has laid out are read, so tiles outside the visible area
        // are missing from the result.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.moduleNameTextView).text.toString() }
    }

    /** The next screen [activity] started. */
    fun started(activity: Activity): Intent {
        // Consumes the intent, so a second call waits for a newer one.
        waitFor("next screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
