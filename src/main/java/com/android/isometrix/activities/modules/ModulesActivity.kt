/*
 * Shows the signed-in user's interface items in a two-column grid, either as the main screen with
 * a navigation drawer or as a nested screen with a back button, depending on the "isMain" extra.
 * onCreate fixes the screen mode, then initializeRecyclerView registers LiveData observers on the
 * view model. An emitted user loads that user's items, and each item list rebuilds the adapter. On
 * the main screen it also sets up the drawer, version label, preference listener, network receiver
 * and a sync check. The view model's syncReminderAction string then drives a reminder dialog, a
 * delayed re-check or the sync screen.
 */
package com.android.isometrix.activities.modules

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.login.LoginActivity
import com.android.isometrix.activities.modules.rules.InstanceActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.User
import com.android.isometrix.core.util.DeviceDetailsUtil
import com.android.isometrix.core.util.PrefUtils
import com.google.android.material.navigation.NavigationView
import kotlinx.android.synthetic.main.activity_modules.*

class ModulesActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    InterfaceItemAdapter.ModuleItemListener, DialogInterface.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    // Scoped to this activity by viewModels(), so it outlives configuration changes; addViews and
    // the observers read its settings and translations.
    private val modulesViewModel: ModulesViewModel by viewModels()
    // Created and registered at most once, inside addViews on the main screen; the null check
    // stops re-registration when items are emitted again, and onDestroy unregisters it.
    private var networkStateReceiver: NetworkStateReceiver? = null
    // Built lazily by setTimerForSyncReminder and reused for later reminders; onDestroy cancels it
    // so onFinish cannot call the view model after the screen is gone.
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modules)
        // Defaults to true, so a launch without the extra is the main screen; onItemClick launches
        // nested copies with false.
        modulesViewModel.setMainScreen(intent.getBooleanExtra("isMain", true))
        if (!modulesViewModel.isMainScreen()) {
            // Locked closed so the drawer cannot be swiped open on a nested screen.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addBackButton(getString(R.string.app_name))
        } else {
            addCustomToolbar(getString(R.string.app_name), true)
            val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar1,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )
            drawerLayout.addDrawerListener(toggle)
            // syncState makes the toolbar icon match the drawer's current open or closed state.
            toggle.syncState()
            val navigationIcon = toolbar1.navigationIcon
            if (navigationIcon != null) {
                // Opaque white tints the drawer toggle icon.
                UIUtils.setColorFilter2(navigationIcon, Color.WHITE)
            }
        }
        // Must run after setMainScreen, because the observers it registers end in addViews, which
        // branches on isMainScreen.
        initializeRecyclerView()
    }

    // On the main screen back only closes an open drawer
    override fun onBackPressed() {
        if (!modulesViewModel.isMainScreen()) {
            super.onBackPressed()
        } else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
    }

    // Runs on every itemsLiveData emission. The title is updated even when the list is null, but
    // the adapter and all main-screen setup need a non-null list.
    private fun addViews(interfaceItems: List<InterfaceItem>?) {
        val isometrix = modulesViewModel.getStringForView("isometrix")
        if (isometrix != null) {
            toolbar1.findViewById<CustomTextView>(R.id.titleTextView).text = isometrix
        }
        if (interfaceItems != null) {
            // A new adapter replaces the previous one on each emission, carrying the view model's
            // permission map and the translated add-record label.
            val adapter = InterfaceItemAdapter(this, interfaceItems, modulesViewModel.permissionsHashMap)
            adapter.addRecordTerm = modulesViewModel.getStringForView("add_record")
            modulesRecyclerView.adapter = adapter
            if (modulesViewModel.isMainScreen()) {
                changeMenuNames()
                val version = modulesViewModel.getString("isometrix_version", R.string.version_pre)
                val versionString = version + DeviceDetailsUtil.getAppVersion(this)
                versionTextView.text = versionString
                // A long press on the version label asks whether to clear the local database, with
                // this activity as the dialog listener (see onClick). It returns false, so the
                // long press is not reported as consumed.
                versionTextView.setOnLongClickListener {
                    val positiveButtonTitle =
                        modulesViewModel.getString("yes", R.string.yes)
                    val negativeButtonTitle = modulesViewModel.getString("no", R.string.no)
                    DialogUtils.setAlertOnScreen(
                        this,
                        modulesViewModel.getString("clear_local_db", R.string.alert_clear_db),
                        positiveButtonTitle, negativeButtonTitle, this
                    )
                    false
                }
                PreferenceManager.getDefaultSharedPreferences(this)
                    .registerOnSharedPreferenceChangeListener(this)
                // Guards against registering a second receiver when items are emitted again.
                if (networkStateReceiver == null) {
                    val intentFilter =
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                    networkStateReceiver = NetworkStateReceiver()
                    registerReceiver(networkStateReceiver, intentFilter)
                }
                val settings = modulesViewModel.settings
                if (settings != null) {
                    // The online dot is shown only when showFilterSetup is 1, the same condition
                    // onSharedPreferenceChanged uses before updating it.
                    if (settings.showFilterSetup == 1) {
                        changeOnlineImage(
                            InternetConnectionUtil.isNetworkConnected
                                (this)
                        )
                    }
                    if (settings.siteName != null) {
                        val headerView = navigationView.getHeaderView(0)
                        headerView.findViewById<CustomTextView>(R.id.siteNameTextView)
                            .text = settings.siteName
                    }
                }
                // The outcome comes back later through syncReminderAction, not as a return value.
                modulesViewModel.checkIfSyncIsNeeded()
            }
        }
    }

    // The full name is shown only when firstName is non-null; the email is always written, even if
    // null.
    private fun addUserDetails(user: User) {
        navigationView.setNavigationItemSelectedListener(this)
        val headerView = navigationView.getHeaderView(0)
        if (user.firstName != null) {
            val letter = user.firstName + " " + user.lastName
            headerView.findViewById<CustomTextView>(R.id.usernameTextView).setCustomText(letter)
        }
        val emailTextView = headerView.findViewById<CustomTextView>(R.id.emailTextView)
        emailTextView.text = user.email
    }

    override fun onDestroy() {
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver)
        }
        timer?.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        UIUtils.addSearchView(menu, modulesRecyclerView, supportActionBar)
        return true
    }

    // Returns true for every item, unknown ones included. Filter setup and sync close the drawer
    // themselves, while all-records and logout leave it as it is.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.allRecords -> openAllRecordsScreen()
            R.id.filter_setup -> {
                startRulesActivity(null)
                drawerLayout.closeDrawer(GravityCompat.START)
            }
            R.id.log_out -> logoutListener()
            R.id.sync -> {
                openSyncScreen(false)
                drawerLayout.closeDrawer(GravityCompat.START)
            }
            else -> {
            }
        }
        return true
    }

    private fun openAllRecordsScreen() {
        startActivity(modulesViewModel.getRecordsIntent(null))
    }

    // beginSync is true only for the "openSyncScreen" reminder action; the drawer's sync item
    // passes false. isFromMenu is true on both paths.
    private fun openSyncScreen(beginSync: Boolean) {
        val intent = Intent(this, SyncActivity::class.java)
        intent.putExtra("isFromMenu", true)
        intent.putExtra("beginSync", beginSync)
        startActivity(intent)
    }

    // Only the positive button logs out; the logout observer in setObservers then moves to the
    // login screen.
    private fun logoutListener() {
        val message = modulesViewModel.getString("logout_message", R.string.logout_message)
        val yes = modulesViewModel.getString("yes", R.string.yes)
        val no = modulesViewModel.getString("no", R.string.no)
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                modulesViewModel.logOut()
            }
        }
        DialogUtils.setAlertOnScreen(this, message, yes, no, listener)
    }

    // Receives null from the drawer's filter-setup item and the item's instanceId from a long
    // press.
    private fun startRulesActivity(selectedInstanceId: String?) {
        val intent = Intent(this, InstanceActivity::class.java)
        intent.putExtra("selectedInstanceId", selectedInstanceId)
        startActivity(intent)
    }

    private fun initializeRecyclerView() {
        modulesRecyclerView.setHasFixedSize(true)
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        modulesRecyclerView.layoutManager = mLayoutManager
        setObservers()
    }

    // The filter-setup item is made visible only when showFilterSetup is 1; otherwise it keeps the
    // visibility the menu resource gives it. The sync, logout and all-records titles are replaced
    // only when the "synchronise" translation exists. In that case the logout title is assigned
    // even if its own translation is null.
    private fun changeMenuNames() {
        UIUtils.addTranslatedText(feedbackTextView, modulesViewModel.getStringForView("support"))
        feedbackTextView.setOnClickListener {
            val intent = Intent(this@ModulesActivity, SupportActivity::class.java)
            startActivity(intent)
        }
        val menu = navigationView.menu
        val settings = modulesViewModel.settings
        if (settings != null && settings.showFilterSetup == 1) {
            val item = menu.findItem(R.id.filter_setup)
            item.isVisible = true
            val title = modulesViewModel.getString("filter_setup", R.string.filter_setup)
            item.title = title
        }
        val sync = modulesViewModel.getStringForView("synchronise")
        val logOut = modulesViewModel.getStringForView("logout")
        val allRecords = modulesViewModel.getString("view_all_records", R.string.view_all_records)
        if (sync != null) {
            val syncItem = menu.findItem(R.id.sync)
            syncItem.title = sync
            val logoutItem = menu.findItem(R.id.log_out)
            logoutItem.title = logOut
            val allRecordsItem = menu.findItem(R.id.allRecords)
            allRecordsItem.title = allRecords
        }
    }

    // All observers are bound to this activity's lifecycle, so they stop delivering once it is
    // destroyed.
    private fun setObservers() {
        val liveDataUser = modulesViewModel.liveDataUser

        liveDataUser.observe(this, { user: User? ->
            if (user != null) {
                addUserDetails(user)
                // getStringExtra gives null when no "interfaceId" extra was sent, as in a launch
                // without one. Nested screens pass the parent item's id.
                modulesViewModel.getItems(user.dbId, intent.getStringExtra("interfaceId"))
            }
        })

        modulesViewModel.itemsLiveData.observe(this, { list: List<InterfaceItem>? ->
            addViews(list)
        })

        modulesViewModel.syncReminderAction.observe(this, { reminderAction: String? ->
            if(reminderAction == null) return@observe
            // Any other action string is ignored.
            when (reminderAction) {
                "showAlert" -> createSyncReminder()
                "setTimerForReminder" -> setTimerForSyncReminder()
                "openSyncScreen" -> openSyncScreen(true)
            }
        })

        modulesViewModel.logout.observe(this, { result: Boolean? ->
            if (result == true) {
                goToLoginScreen()
            }
        })

        modulesViewModel.addRecordAction.observe(this, { intent: Intent? ->
            startActivity(intent)
        })
    }

    private fun goToLoginScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so back cannot return here
        // after logout.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun setTimerForSyncReminder() {
        // getDelayTime is in seconds and converted to milliseconds; for example, 300 becomes
        // 300000 ms. onTick runs every 1000 ms but does nothing.
        val delayTime = modulesViewModel.getDelayTime() * 1000L
        // The timer is built once with the first delay; later reminders restart the same timer, so
        // a changed delay time is not picked up.
        if (timer == null) {
            timer = object : CountDownTimer(delayTime, 1000) {
                override fun onTick(l: Long) {}
                override fun onFinish() {
                    // Closes a loop: check, then the reminder dialog, then "no", then the timer,
                    // then check again, until the user agrees to sync.
                    modulesViewModel.checkIfSyncIsNeeded()
                }
            }
        }
        timer?.start()
    }

    override fun onItemClick(interfaceItem: InterfaceItem, isDisable: Boolean) {
        // An item with an empty interfaceId opens the records intent from the view model; any
        // other id opens a nested ModulesActivity for that id, with the drawer locked.
        if (interfaceItem.interfaceId == "") {
            val intent = modulesViewModel.getRecordsIntent(interfaceItem)
            if (isDisable) {
                intent.putExtra("disable", true)
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, ModulesActivity::class.java)
            intent.putExtra("interfaceId", interfaceItem.interfaceId)
            intent.putExtra("isMain", false)
            startActivity(intent)
        }
    }

    override fun onAddRecordClickListener(interfaceItem: InterfaceItem) {
        modulesViewModel.addRecordActionForAnItem(interfaceItem)
    }

    override fun onLongPressClick(interfaceItem: InterfaceItem) {
        startRulesActivity(interfaceItem.instanceId)
    }

    // Serves only the clear-database dialog from the version long press; the logout and
    // sync-reminder dialogs use their own listeners.
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialogInterface.dismiss()
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            modulesViewModel.clearLocalDB()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Reacts only to the "net" key, reading false when it is missing. Regaining the network
        // also triggers a sync check, while losing it only updates the dot.
        if(key == "net") {
            val isNetworkConnected = sharedPreferences.getBoolean(key, false)
            val settings = modulesViewModel.settings
            if (settings != null && settings.showFilterSetup == 1) {
                changeOnlineImage(isNetworkConnected)
            }
            if(isNetworkConnected) {
                modulesViewModel.checkIfSyncIsNeeded()
            }
        }
    }

    private fun changeOnlineImage(isNetworkConnected: Boolean) {
        // The TextView is used only to show a green or red dot as its end drawable. Each call
        // replaces the view on the first drawer menu item.
        val imageView = TextView(this)
        imageView.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (isNetworkConnected) R.drawable.green_dot else R.drawable.red_dot, 0
        )
        navigationView.menu.getItem(0).actionView = imageView
    }

    private fun createSyncReminder() {
        val message = modulesViewModel.getString("sync_reminder", R.string.sync_reminder)
        val positiveButtonTitle = modulesViewModel.getString("yes", R.string.yes)
        val negativeButtonTitle = modulesViewModel.getString("no", R.string.no)
        val listener =
            DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // setValue goes back through the syncReminderAction observer, which calls
                    // openSyncScreen(true).
                    modulesViewModel.syncReminderAction.setValue("openSyncScreen")
                } else {
                    // Stores the decline time in whole seconds; for example, 12,345,678 ms is
                    // saved as 12,345. The observer then starts the reminder timer.
                    PrefUtils.saveLongPrefs(this, "no_sync_action", System.currentTimeMillis() / 1000)
                    modulesViewModel.syncReminderAction.setValue("setTimerForReminder");
                    dialog.dismiss()
                }
            }
        DialogUtils.setAlertOnScreen(
            this,
            message, positiveButtonTitle, negativeButtonTitle, listener
        )
    }
}
