/*
 * Runs the app under Robolectric for the screen tests that extend this class. In each test's
 * @Before it starts a new server, points ApiClient at it and rebuilds Retrofit, re-initialises
 * Firebase, drops the cached AndroidViewModelFactory and empties the user database. In @After it
 * stops the server. Tests build activities, type and click through the extension helpers, and call
 * waitFor to pump the main looper until the UI reaches a state, because network and database work
 * finish on other threads. logIn and logInAndSync chain these helpers through the login and
 * first-sync screens, and each step waits for a view to be shown before the next click.
 */
package com.android.isometrix

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.stubs.StandInServer
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Base of the tests that run the app as it runs on a device: its own Application and manifest,
 * a fresh stand-in server on a free port, ApiClient pointed at that server, and the databases
 * emptied. The app's requests and Room queries run on real IO threads, so [waitFor] idles the
 * main looper until what the screen shows has come true.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StandInServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // The server is new for each test. BASE_URL is set from its directoryUrl and Retrofit is
        // rebuilt right after, so requests go to this test's server.
        server = StandInServer().start()
        ApiClient.BASE_URL = server.directoryUrl
        ApiClient.reinitializeRetrofit()
        // On a device FirebaseInitProvider does this; Robolectric starts no content providers.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        // lifecycle keeps its first factory, and with it the first test's Application (prefs, files).
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Room's clearAllTables will not run on the main thread, so the clearing goes through
        // onIo.
        onIo {
            AppDatabaseUser.getAppDatabase(app).clearAllTables()
            AppDatabase.clearInstance()
        }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until [condition] holds, or fails after [seconds]. */
    fun waitFor(what: String, seconds: Long = 20, condition: () -> Boolean) {
        // The deadline uses wall-clock time. With the default of 20 seconds, the loop gives up
        // 20,000 ms after it starts.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Pending main-looper work runs before each check, so callbacks that worker threads
            // posted are delivered first. The 20 ms sleep then lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // Reached only when no check passed before the deadline. fail throws an AssertionError
        // that carries the description.
        fail("Timed out waiting for $what")
    }

    /**
     * Runs block on a fresh single-thread executor and blocks the caller until it returns. get
     * rethrows a failure inside block, wrapped in ExecutionException, so assertions inside still
     * fail the test. The executor is shut down whether block returns or throws.
     */
    fun <T> onIo(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get()
        } finally {
            executor.shutdown()
        }
    }

    /**
     * The caller chooses T. A wrong type fails with ClassCastException where the result is used.
     */
    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun Activity.type(id: Int, text: String) {
        view<EditText>(id).setText(text)
    }

    /**
     * Idling after the click runs the main-thread work the click posted before the test goes on.
     * Work on other threads still needs waitFor.
     */
    fun Activity.click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * False when the view is missing, when it or an ancestor is not visible, or when it is not
     * attached to a window, as View.isShown reports.
     */
    fun Activity.isShown(id: Int): Boolean = findViewById<View>(id)?.isShown == true

    /** Logs in through the launcher's screens with a forms-only site code; returns the next screen's intent. */
    fun logIn(user: String = "jane.doe", password: String = "demo1234"): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.siteCodeEditText, "forms")
        login.click(R.id.proceedButton)
        waitFor("login step") { login.isShown(R.id.loginButton) }
        login.type(R.id.usernameEditText, user)
        login.type(R.id.passwordEditText, password)
        login.click(R.id.loginButton)
        // Peeking leaves the intent queued, so the condition can be polled repeatedly.
        // nextStartedActivity then removes the intent from the queue and returns it.
        waitFor("screen after login") { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }

    /** Logs in and runs the first sync from the sync screen; returns the finished sync screen. */
    fun logInAndSync(): SyncActivity {
        // The intent logIn returned becomes this screen's starting intent.
        val sync = Robolectric.buildActivity(SyncActivity::class.java, logIn()).setup().get()
        waitFor("sync start screen") { sync.isShown(R.id.syncImageView) }
        sync.click(R.id.syncImageView)
        // The sync gets 60 seconds. The wait ends on whichever result view shows first, and
        // callers check which one it was.
        waitFor("sync result", 60) { sync.isShown(R.id.syncCompletedTextView) || sync.isShown(R.id.dismissConstraintLayout) }
        return sync
    }
}
