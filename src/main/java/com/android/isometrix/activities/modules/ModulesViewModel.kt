/*
 * Backs a screen of modules on a background thread and reports results through single-fire events.
 * It loads the main interface or a given one, hides items the user may not view, sorts the rest
 * and posts them. It also builds intents for the records list and for adding records, decides when
 * to remind about syncing, resets local data and logs out. setMainScreen must be called before
 * getItems, because the flag picks the interface. permissionsHashMap and settings are filled
 * during loading, and getRecordsIntent(null) reads the last posted item list.
 */
package com.android.isometrix.activities.modules

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import com.android.isometrix.activities.records.customviews.action.ModuleItem
import com.android.isometrix.activities.records.recordslist.RecordsListActivity
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Interface
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.LanguageTerm
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.Permissions
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.Settings
import com.android.isometrix.core.models.User
import com.android.isometrix.core.util.PrefUtils

class ModulesViewModel(application: Application) : BasicViewModel(application) {
    /**
     * Chooses whether getObjectsForUi loads the user's main interface or looks one up by
     * interfaceId.
     */
    private var isMainScreen: Boolean = false
    var settings: Settings? = null
        private set
    val liveDataUser: LiveData<User?> =
        AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLiveData()
    var itemsLiveData: SingleLiveEvent<List<InterfaceItem>?> = SingleLiveEvent()
    val syncReminderAction: SingleLiveEvent<String> = SingleLiveEvent()
    val addRecordAction: SingleLiveEvent<Intent?> = SingleLiveEvent()
    val logout: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    /**
     * Keyed by instanceId and filled only for visible items during loading; it is never cleared
     * here, so entries from earlier loads remain.
     */
    val permissionsHashMap: HashMap<String, Permissions> = HashMap<String, Permissions>()
    fun isMainScreen(): Boolean {
        return isMainScreen
    }

    fun setMainScreen(isMainScreen: Boolean) {
        this.isMainScreen = isMainScreen
    }

    /**
     * Returns at once; the result arrives later through itemsLiveData.
     */
    fun getItems(userId: Int, interfaceId: String?) {
        executeIOThread { getObjectsForUi(interfaceId, userId) }
    }

    private fun getObjectsForUi(interfaceId: String?, userId: Int) {
        val database: AppDatabase = AppDatabase.getAppDatabase(getApplication())
        getTermsFromScreen()
        var newInterface: Interface? = null
        if (isMainScreen) {
            newInterface = database.interfaceDao().getMainInterfaceForUser()
        } else if (interfaceId != null) {
            newInterface = database.interfaceDao().getInterfaceById(interfaceId)
        }
        // The loop iterates the interface's own list while removing from this copy, so removal
        // never disturbs the iteration.
        val interfaceItems: MutableList<InterfaceItem> = ArrayList<InterfaceItem>()
        if (newInterface != null) {
            val items: List<InterfaceItem>? = newInterface.interfaceItems
            if (items != null) {
                interfaceItems.addAll(items)
                // Items without view permission are hidden; the others keep their permissions for the UI
                for (item in items) {
                    val id: String = item.instanceId
                    // Items with an empty instanceId or no stored permissions row stay visible and
                    // get no map entry.
                    if (id.length > 0) {
                        val permissions: Permissions? = database.permissionsDao()
                            .loadPermissionForInstance(id)
                        if (permissions != null) {
                            if (permissions.hasView) {
                                permissionsHashMap.put(id, permissions)
                            } else {
                                interfaceItems.remove(item)
                            }
                        }
                    }
                }
                orderInterfaceItems(interfaceItems)
            }
        }
        // Assigned before posting, so observers of itemsLiveData already see the settings for this
        // user.
        settings = AppDatabaseUser.getAppDatabase(getApplication()).settingsDao()
            .getSettingsByUserId(userId)
        // An empty list is posted when no interface matches or it has no items.
        itemsLiveData.postValue(interfaceItems)
    }

    private fun orderInterfaceItems(interfaceItems: MutableList<InterfaceItem>?) {
        if (interfaceItems == null || interfaceItems.isEmpty() || interfaceItems.size <= 1) {
            return
        }
        // sortWith is stable, so items with equal interfaceOrder keep their order from the
        // interface.
        interfaceItems.sortWith(Comparator { item1, item2 ->
            compareValues(item1.interfaceOrder, item2.interfaceOrder)
        })
    }

    /**
     * With an item, the intent carries only that module; with null it carries every non-central
     * item from the last posted list, plus listType 3 and disable set to true.
     */
    fun getRecordsIntent(interfaceItem: InterfaceItem?): Intent {
        val intent: Intent = Intent(getApplication(), RecordsListActivity::class.java)
        val moduleItems: ArrayList<ModuleItem> = ArrayList<ModuleItem>()
        if (interfaceItem != null) {
            moduleItems.add(ModuleItem(interfaceItem))
        } else {
            intent.putExtra("listType", 3)
            intent.putExtra("disable", true)
            val interfaceItemList: List<InterfaceItem>? = itemsLiveData.getValue()
            if (interfaceItemList != null) {
                for (item in interfaceItemList) {
                    if (!item.isCentral) {
                        moduleItems.add(ModuleItem(item))
                    }
                }
            }
        }
        intent.putExtra("interfaceItems", moduleItems)
        return intent
    }

    /**
     * Resets the sync state and wipes every table, but keeps the user's language terms.
     */
    fun clearLocalDB() {
        executeIOThread {
            val appDatabaseUser: AppDatabaseUser = AppDatabaseUser.getAppDatabase(
                getApplication()
            )
            val dataBase: AppDatabase = AppDatabase.getAppDatabase(getApplication())

            //clear DB and load user login data
            var user: User? = liveDataUser.value
            user = user ?: appDatabaseUser.userDao().getUserLogin()
            // Terms are read before clearAllTables, otherwise they would be lost when reinserted
            // below.
            val terms: List<LanguageTerm> = dataBase.languageTermDao().getUserTerms()

            if (user != null) {
                // A lastSync of 0 makes checkIfSyncIsNeeded stop early until a new sync sets it
                // again.
                user.lastSync = 0
                appDatabaseUser.userDao().updateUser(user)
            }
            PrefUtils.saveIntPrefs(getApplication(), "sync", 1)
            dataBase.clearAllTables()
            dataBase.languageTermDao().insertAll(terms)
        }
    }

    /**
     * Flow: no user or lastSync 0, or no network, gives nothing. Under 12 hours since the last
     * sync posts setTimerForReminder. If the user chose no_sync_action under 12 hours ago, it also
     * posts setTimerForReminder. Otherwise the preference is cleared and showAlert is posted only
     * if an edited record exists.
     */
    fun checkIfSyncIsNeeded() {
        executeIOThread {
            var user: User? = liveDataUser.value
            user = user ?: AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserLogin()
            val lastTimeSync: Long = if (user != null) user.lastSync else 0
            if (lastTimeSync == 0L) {
                return@executeIOThread
            }
            if (InternetConnectionUtil.isNetworkConnected(getApplication())) {
                // In seconds, because isTimeToSync compares differences against 43200 (12 hours)
                // for both lastSync and no_sync_action.
                val currentTime: Long = System.currentTimeMillis() / 1000
                if (isTimeToSync(lastTimeSync, currentTime)) {
                    val stopNotifyTime: Long = PrefUtils.getLongPref(
                        getApplication(),
                        "no_sync_action",
                        0
                    )
                    if (stopNotifyTime != 0L && !isTimeToSync(stopNotifyTime, currentTime)) {
                        syncReminderAction.postValue("setTimerForReminder")
                    } else {
                        val record: Record? = AppDatabase.getAppDatabase(getApplication())
                            .recordDao().checkForEditedRecords()
                        PrefUtils.saveLongPrefs(getApplication(), "no_sync_action", 0)
                        if (record != null) {
                            syncReminderAction.postValue("showAlert")
                        }
                    }
                } else {
                    syncReminderAction.postValue("setTimerForReminder")
                }
            }
        }
    }

    /**
     * Reads liveDataUser without a database fallback; a null user or lastSync of 0 gives 3600.
     * Examples: synced 2 h ago gives elapsed 7200 and remaining 36000, capped to 3600. Synced
     * 42840 s ago leaves 360. Synced 13 h ago keeps 46800, capped to 3600.
     */
    fun getDelayTime(): Long {
        val user: User? = liveDataUser.value
        var timeToWait: Long
        if (user != null && user.lastSync > 0) {
            val currentTime: Long = System.currentTimeMillis() / 1000
            val lastTimeSync: Long = user.lastSync
            timeToWait = currentTime - lastTimeSync
            if (timeToWait < 43200L) {
                timeToWait = 43200L - timeToWait
            }
        } else {
            timeToWait = 3600L
        }
        // The wait is never more than one hour.
        return Math.min(3600L, timeToWait)
    }

    /**
     * Only the login user is changed. Cookies are removed only when that user has no access token,
     * and logout is posted even when no user is logged in.
     */
    fun logOut() {
        executeIOThread {
            val dataBase: AppDatabaseUser = AppDatabaseUser.getAppDatabase(
                getApplication()
            )
            val userLogin: User? = dataBase.userDao().getUserLogin()
            if (userLogin != null) {
                userLogin.isLogin = false
                userLogin.isSynchronise = false
                dataBase.userDao().updateUser(userLogin)
                val accessToken: String? = userLogin.accessToken
                if (accessToken == null || accessToken.length == 0) {
                    PrefUtils.removeCookiesKey(getApplication())
                }
            }
            AppDatabase.clearInstance()
            // Restores the default search label so the next session does not show the previous
            // user's term.
            UIUtils.searchTerm = "Search"
            logout.postValue(true)
        }
    }

    /**
     * Nothing is posted when no module matches the item's instanceId, so observers get no event in
     * that case.
     */
    fun addRecordActionForAnItem(interfaceItem: InterfaceItem) {
        executeIOThread {
            val appDatabase: AppDatabase = AppDatabase.getAppDatabase(getApplication())
            val module: Module? = appDatabase.moduleDao().getModule(interfaceItem.instanceId)
            if (module != null) addRecordAction.postValue(
                UIUtils.createRecordIntent(
                    getApplication(),
                    interfaceItem.systemMapId,
                    module.isoId,
                    module.moduleTemplateIsoId,
                    module.name,
                    interfaceItem.filterChecklist
                )
            )
        }
    }

    private fun isTimeToSync(lastAction: Long, currentTime: Long): Boolean {
        // Strictly greater, so exactly 43200 seconds since the last action does not yet count as
        // due.
        return (currentTime - lastAction) > 43200L
    }
}
