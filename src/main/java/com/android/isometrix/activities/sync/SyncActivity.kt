/*
 * Runs the general sync screen by screen. The user loaded in onCreate picks the first screen: the
 * progress screen at once when beginSync is set, otherwise the start screen. The fragments then
 * signal through SyncFrViewModel.fragmentNo: "1" for start, "2" for the progress screen being
 * ready, "checkInternet" for an offline start screen. statusSync values from SyncViewModel lead to
 * the result screen, a concurrency alert or the login screen. A connectivity receiver, registered
 * only when asked for, writes a preference that this activity listens to in order to recolour the
 * start button. The shared helpers below drive the progress bar and the return to login for both
 * sync activities.
 */
package com.android.isometrix.activities.sync

import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.android.isometrix.R
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.modules.NetworkStateReceiver
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.SessionExpireDialogFragment
import com.android.isometrix.core.models.InternetStateModel
import com.android.isometrix.core.util.DeviceDetailsUtil
import com.android.isometrix.core.util.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * General sync (first install and later syncs). Shows the start/result screen and the progress
 * screen, drives SyncViewModel through settings, upload, interfaces and module download, and opens
 * the modules home once a first install has completed.
 * Extras: "isFromMenu" (opened from the home screen's drawer) and "beginSync" (start at once).
 */
class SyncActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Activity-scoped view models: a rotation keeps the running sync and its results.
     */
    private val syncViewModel: SyncViewModel by viewModels()
    private val syncFrViewModel: SyncFrViewModel by viewModels()
    /**
     * True starts the sync as soon as the user is loaded, skipping the start screen.
     */
    private var beginSync = false
    /**
     * Set only on a successful sync; back then opens the modules home, unless the screen came from
     * the menu.
     */
    private var isCompleted = false
    /**
     * Non-null exactly while the receiver and the preference listener are registered; onDestroy
     * undoes both.
     */
    private var networkStateReceiver: NetworkStateReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync)
        syncFrViewModel.isFromMenu = intent.getBooleanExtra("isFromMenu", false)
        beginSync = intent.getBooleanExtra("beginSync", false)
        // Observers are registered before any loading starts, so the loaded user is always
        // observed.
        setObservers()
        // The user and terms come first: the url of every request and the labels depend on them.
        if (syncViewModel.userLiveData.value == null) syncViewModel.getUserAndTerms()
    }

    private fun setObservers() {
        syncViewModel.userLiveData.observe(this) { user ->
            user ?: return@observe
            syncViewModel.lastSync = user.lastSync
            syncViewModel.screenSize = DeviceDetailsUtil.getScreenSize(windowManager, this)
            // After a rotation the restored fragment is already present and LiveData hands the
            // stored user to the new observer, so this stops the sync restarting or the screen
            // being replaced.
            if (supportFragmentManager.findFragmentById(com.metrix.software.solutions.R.id.fragment) != null) return@observe
            if (beginSync) startSync() else openFirstScreen(Bundle())
        }
        syncFrViewModel.fragmentNo.observe(this) {
            when (it) {
                "1" -> startSync()
                // The progress screen exists, so its bar and label can follow the requests.
                "2" -> syncViewModel.startUserSync()
                "checkInternet" -> watchInternet()
            }
        }
        syncFrViewModel.openFailedRecordsScreen.observe(this) { intent ->
            if (intent?.component != null) startActivity(intent)
        }
        syncViewModel.statusSync.observe(this) {
            when (it) {
                "startSync" -> syncViewModel.sync()
                "showSyncPopup" -> {
                    // Reset before the start screen opens, so a later start begins from a clean
                    // state.
                    syncViewModel.resetObjects()
                    DialogUtils.createAlertDialog(this, syncViewModel.getConcurrentSyncString(), syncViewModel.getOkString())
                    openFirstScreen(Bundle())
                }
                "ok" -> {
                    // Set before the result screen opens, so back from it leads to the modules
                    // home.
                    isCompleted = true
                    openFirstScreen(resultArguments().apply { putBoolean("completed_sync", true) })
                }
                "failed" -> openFirstScreen(resultArguments())
                "expired" -> SessionExpireDialogFragment(syncViewModel).show(supportFragmentManager, "sessionExpired")
                "ssoLogin" -> openLoginAfterExpiredSession()
            }
        }
        syncViewModel.interfaceItemsLiveData.observe(this) {
            if (it == null) {
                // Cleared before the end request, so the sync no longer counts as running while it
                // finishes.
                syncViewModel.isSyncActive = false
                // Ended as the chain ends a failed sync: end-sync gives the concurrent slot back,
                // then "failed" shows the result screen with the failure the request counted. It
                // is set on the main thread, so a refused session's pending "expired" still arrives.
                syncViewModel.executeEndRequest {
                    withContext(Dispatchers.Main) { syncViewModel.statusSync.value = "failed" }
                }
            } else {
                // The pair's two parts are passed in order to fetch the module instances, the next
                // step of the chain.
                syncViewModel.getModuleInstances(it.first, it.second)
            }
        }
        observeProgress(syncViewModel)
    }

    private fun startSync() {
        // Runs before every run, including one started again from the start or result screen.
        syncViewModel.resetObjects()
        syncViewModel.isSyncActive = true
        // Back stays blocked until openFirstScreen shows the start or result screen again.
        syncViewModel.isBlockBackButton = true
        val fragment = SecondScreenFragment()
        fragment.arguments = Bundle().apply {
            putString("sync", syncViewModel.getStringForSync())
            putString("welcomeMessage", syncViewModel.getStringForView("welcome"))
        }
        openFragment(fragment)
    }

    /** The start screen, or the result screen with the flags the sync left behind. */
    private fun openFirstScreen(arguments: Bundle) {
        syncViewModel.isBlockBackButton = false
        // True marks the screen as the general sync's; the selective sync passes false.
        arguments.putBoolean("generalSync", true)
        // Every label comes from the loaded terms, so this must run after the user is loaded.
        arguments.putString("welcomeMessage", syncViewModel.getStringForView("welcome"))
        arguments.putString("startMessage", syncViewModel.getStringForView("start_sync"))
        arguments.putString("dismiss", syncViewModel.getStringForView("dismiss"))
        arguments.putString("view_conflicts", syncViewModel.getStringForView("view_conflicts"))
        arguments.putString("view_errors_term", syncViewModel.getStringForView("view_errors"))
        arguments.putString("view_error_records", syncViewModel.getStringForView("view_error_records"))
        arguments.putString("install_completed", syncViewModel.getStringForView("install_completed"))
        val fragment = FirstScreenFragment()
        fragment.arguments = arguments
        openFragment(fragment)
    }

    private fun resultArguments() = Bundle().apply {
        // Example: no record errors, one conflict list and 2 failed requests give failed=false,
        // rvMismatched=true, failedRequests=true.
        putBoolean("failed", syncViewModel.isErrorOnRecords)
        putBoolean("rvMismatched", syncViewModel.rvMismatchedRecords != null)
        putBoolean("failedRequests", syncViewModel.getNoOfFailedRequestsInt() > 0)
    }

    private fun openFragment(fragment: Fragment) {
        FragmentUtil.openFragment(supportFragmentManager, fragment, com.metrix.software.solutions.R.id.fragment, false)
    }

    /** Offline on the start screen: the connectivity broadcast updates the "net" preference. */
    private fun watchInternet() {
        // Posts the current state at once, so the button need not wait for the first broadcast.
        postInternetState()
        // Repeated "checkInternet" signals register the receiver and the listener only once.
        if (networkStateReceiver == null) {
            networkStateReceiver = NetworkStateReceiver()
            registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // The stored value itself is not used; the connection is measured again.
        if (key == PrefUtils.NETWORK_KEY) postInternetState()
    }

    /** 0 offline (red, faded), 1 slow (yellow), 2 connected (blue); only a change is posted. */
    private fun postInternetState() {
        val status = InternetConnectionUtil.isInternetConnectionSlow(this)
        // Equal states are not posted again, so an unchanged connection does not redraw the
        // button; a change from 2 to 1 does.
        if (status == syncViewModel.internetStatus) return
        syncViewModel.internetStatus = status
        val state = when (status) {
            0 -> InternetStateModel(R.color.red,
                syncViewModel.getString("no_internet_connection", R.string.no_internet_connection), 0.5f)
            1 -> InternetStateModel(R.color.sunlight_yellow, syncViewModel.getString("start_sync", R.string.start_sync), 1f)
            else -> InternetStateModel(R.color.blue, syncViewModel.getString("start_sync", R.string.start_sync), 1f)
        }
        // Posted to the fragment's LiveData, which applies it on the main thread.
        syncFrViewModel.internetStatus.postValue(state)
    }

    override fun onBackPressed() {
        // Leaving while requests run would abandon a half-written install.
        if (syncViewModel.isBlockBackButton) return
        // A first install that has completed leads to the modules home as the main screen; a sync
        // opened from the menu just closes.
        if (!syncFrViewModel.isFromMenu && isCompleted) {
            val intent = Intent(this, ModulesActivity::class.java)
            intent.putExtra("isMain", true)
            startActivity(intent)
        }
        finish()
    }

    override fun onDestroy() {
        // Both registrations were made together, so both are removed together, and only when they
        // exist.
        networkStateReceiver?.let {
            unregisterReceiver(it)
            PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)
        }
        super.onDestroy()
    }
}

/**
 * The progress screen's bar and step label follow the running requests: 0 resets the bar, n > 0
 * adds n requests to it, -1 marks one finished.
 */
internal fun AppCompatActivity.observeProgress(viewModel: ParentSyncViewModel) {
    // Example: 0 sets progress 0 and max 0, 5 raises max to 5, then three -1 values give progress
    // 3 of 5. Values arrive while any screen is shown; the lookup returns null off the progress
    // screen and the value is dropped.
    viewModel.incrementProgressBar.observe(this) {
        val progressBar = findViewById<ProgressBar>(R.id.syncProgressBar) ?: return@observe
        when {
            it == 0 -> {
                progressBar.progress = 0
                progressBar.max = 0
            }
            it > 0 -> progressBar.max += it
            else -> progressBar.progress += 1
        }
    }
    viewModel.textForDownloadTV.observe(this) {
        // Ignored when the current screen has no step label.
        findViewById<TextView>(R.id.downloadTextView)?.text = it
    }
}

/** After the session-expired dialog: back to the login screen, whose "error" extra explains why. */
internal fun AppCompatActivity.openLoginAfterExpiredSession() {
    val intent = Intent(this, LoginActivity::class.java)
    intent.putExtra("error", "ssoLogin")
    // CLEAR_TASK together with NEW_TASK empties the back stack, so back from the login screen
    // cannot return to the sync.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    finish()
}
