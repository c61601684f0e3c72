/*
 * Runs a general sync in stages on the IO dispatcher. sync() reads a counter from preferences and,
 * after the first sync, uploads errors and pending records. It then downloads interfaces, stores
 * them in the database and posts their items to interfaceItemsLiveData. getModuleInstances accepts
 * that same pair of lists and passes it to GetModulesFromServer. syncCount, lastSync and
 * screenSize are shared between these calls, and getUserLanguage separately refreshes the user's
 * language terms before saving the user.
 */
package com.android.isometrix.activities.sync

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Interface
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.LanguageTerm
import com.android.isometrix.core.models.User
import com.android.isometrix.core.request.AddErrorsOnServer
import com.android.isometrix.core.request.AddRecordsMultipart
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.request.ApiInterface
import com.android.isometrix.core.request.GetModulesFromServer
import com.android.isometrix.core.request.GetSettings
import com.android.isometrix.core.response.SyncLanguageResponse
import com.android.isometrix.core.util.PrefUtils
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SyncViewModel(application: Application) : ParentSyncViewModel(application) {
    /**
     * Re-read from the "sync" preference, default 1, at each sync(). A value above 1 enables the
     * upload steps and the deletion of older interfaces, and the value is also stamped on every
     * downloaded Interface.
     */
    var syncCount = 0
        private set
    /**
     * Set by the caller and passed unchanged to AddErrorsOnServer.
     */
    var screenSize: String? = null

    /**
     * A value of 0 selects the "installing" text and turns off filter-change detection. Any
     * positive value selects "synchronising" and allows that detection.
     */
    var lastSync = 0L
    /**
     * Posts Pair(all downloaded items, items whose filter flag changed or null) on success, and
     * posts null when the download fails.
     */
    val interfaceItemsLiveData = SingleLiveEvent<Pair<ArrayList<InterfaceItem>, List<InterfaceItem>?>?>()

    fun sync() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = userLiveData.value
            // Cleared before the user check, so it is reset even when there is no user and nothing
            // else runs.
            rvMismatchedRecords = null
            user ?: return@launch
            val context = getApplication<Application>()
            val api = ApiClient.getApiServiceForUserUrl(context, user.url)
            // For example, if the preference is absent the value is 1, so the else branch skips
            // every upload and only downloads.
            syncCount = PrefUtils.getIntPref(context, "sync", 1)
            if (syncCount > 1) {
                val addErrors = AddErrorsOnServer()
                addErrors.initExecute(this@SyncViewModel, api, screenSize)
                textForDownloadTV.postValue(getString("add_items", R.string.add_items))
                // The uploads run in order: errors, then records, then dirty submodules. The
                // dirty-submodule step runs only when the network check passes. All uploads finish
                // before the download starts.
                val addRecords = AddRecordsMultipart(this@SyncViewModel, getApiVersion())
                addRecords.addRecordsForGeneralSync()
                if (InternetConnectionUtil.isNetworkConnected(context)) {
                    addRecords.addDirtySubmodulesGeneral()
                }
                // The progress value is reset to 0 before the download text is shown, and both
                // branches do the same.
                incrementProgressBar.postValue(0)
                textForDownloadTV.postValue(getString("download_instances", R.string.download_instances))
                getInterfaces(api)
            } else {
                incrementProgressBar.postValue(0)
                textForDownloadTV.postValue(getString("download_instances", R.string.download_instances))
                getInterfaces(api)
            }
        }
    }

    fun getModuleInstances(interfaceItems: ArrayList<InterfaceItem>, interfaceItemsWithFilterChanges: List<InterfaceItem>?) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = getApplication<Application>()
            // Unlike sync(), no user URL is passed here.
            val api = ApiClient.getApiServiceForUserUrl(context)
            GetModulesFromServer(this@SyncViewModel).getModules(api, interfaceItems, interfaceItemsWithFilterChanges)
        }
    }

    private fun getInterfaces(apiInterface: ApiInterface) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
//                request is sent with empty params
                val params = JSONObject().toString()
                val requestBody = ApiClient.getRequestBody(params)
                // The response is cast to a string-keyed map of Interface. A null result becomes
                // an empty list below, so nothing is posted as items except an empty pair.
                val data = apiInterface.getInterfaces(requestBody) as LinkedTreeMap<String, Interface>?

                val interfaceItems = ArrayList<InterfaceItem>()
                val dataInterfaces = data?.values?.let { ArrayList(it) } ?: ArrayList<Interface>()
                for (dataInterface in dataInterfaces) {
                    // Each Interface carries the current counter, the same value later passed to
                    // deleteInterfaces.
                    dataInterface.syncCount = syncCount
                    // An interface whose item list is null is still inserted but adds no items.
                    val dataInterfaceItems = dataInterface.interfaceItems ?: continue
                    interfaceItems.addAll(dataInterfaceItems)
                }

                val interfaceItemsWithFilterChanges =
//                        stored items whose filter checklist flag differs from the server's
                    if (lastSync > 0 && isFilterChecklistActiveOnServer()) {
                        getInterfaceItemsWithFilterChanges(interfaceItems)
                    } else {
                        null
                    }


                val context = getApplication<Application>()

                // Insertion happens before deletion, and the deletion is keyed on the counter just
                // stamped onto these rows.
                AppDatabase.getAppDatabase(context).interfaceDao().insertAll(dataInterfaces)
//                deleting old data
                if (syncCount > 1) {
                    AppDatabase.getAppDatabase(context).interfaceDao().deleteInterfaces(syncCount)
                }
                interfaceItemsLiveData.postValue(Pair(interfaceItems, interfaceItemsWithFilterChanges))
            } catch (ex: Exception) {
                interfaceItemsLiveData.postValue(null)
                saveErrorForRxRequests("", ex)
            }
        }
    }

    fun startUserSync() {
        viewModelScope.launch(Dispatchers.IO) {
            GetSettings().executeRequest(this@SyncViewModel)
        }
    }

    fun getUserLanguage(apiService: ApiInterface, user: User) {
        val context = getApplication<Application>()
        val database = AppDatabase.getAppDatabase(context)
        val params = JSONObject()
        // The parameters are built on the calling thread before the coroutine starts. Only the
        // request and the database work run on IO.
        params.put("last_sync_date", user.lastSync)
        params.put("languageId", user.languageId)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val requestBody = ApiClient.getRequestBody(params.toString())
                val data = apiService.getTermsForSync(requestBody) as SyncLanguageResponse?
                data?.let { syncLanguageResponse ->
                    syncLanguageResponse.terms?.let { terms ->
                        if (terms.isNotEmpty()) {
                            // The terms list must be non-empty to reach this point. An empty or
                            // null list changes no terms, but the user is still saved below.
                            val languageId = syncLanguageResponse.languageId
                            //                If the user's language changed
                            if (languageId != user.languageId) {
//                    Switching the user to the new language
                                user.languageId = languageId
                                user.language = syncLanguageResponse.language
//                        removing all terms
                                database.languageTermDao().deleteLanguages()
//                        adding all terms in database
                                addLanguagesTermsInDB(terms)
                                UIUtils.updateSearchTerm(terms)
                            } else {
//                                same language, adding the received terms
                                addLanguagesTermsInDB(terms)
                            }
                        }
                    }
                }
                updateUser(user)
            } catch (ex: Exception) {
                // The user is saved even when the request or the database work throws.
                updateUser(user)
            }
        }
    }

    /**
     * Synchronising text comes through getStringForView, while installing text comes through
     * getString with a resource fallback.
     */
    fun getStringForSync(): String? {
        return if (lastSync > 0) {
            getStringForView("synchronising")
        } else {
            getString("installing", R.string.installing)
        }
    }

    private fun addLanguagesTermsInDB(languageTerms: List<LanguageTerm>) {
        val context = getApplication<Application>()
//        inserting all languageTerms in the language table
        AppDatabase.getAppDatabase(context).languageTermDao().insertAll(languageTerms)
    }

    /**
     * Each stored item is matched to a new item by systemMapId, and the elvis falls back to the
     * stored value. For example, stored id 5 with flag A and new id 5 with flag B is included. A
     * stored item with no match, or whose match has a null flag, compares equal to itself and is
     * left out.
     */
    private fun getInterfaceItemsWithFilterChanges(newInterfaceItems: ArrayList<InterfaceItem>): List<InterfaceItem>? {
        val interfaceItemsWithFilterChanges = ArrayList<InterfaceItem>()

        val context = getApplication<Application>()
        val existingUserInterfaces = AppDatabase.getAppDatabase(context).interfaceDao().getUserInterfaces()
        for (userInterface in existingUserInterfaces) {
            val existingInterfaceItems = userInterface.interfaceItems ?: continue
            interfaceItemsWithFilterChanges.addAll(existingInterfaceItems.filter { existingInterfaceItem ->
                existingInterfaceItem.filterChecklist != newInterfaceItems.firstOrNull { it.systemMapId == existingInterfaceItem.systemMapId }?.filterChecklist ?: existingInterfaceItem.filterChecklist
            })
        }
        // An empty result becomes null, so callers get null both when there are no changes and
        // when detection is off.
        return if (interfaceItemsWithFilterChanges.isEmpty()) {
            null
        } else {
            interfaceItemsWithFilterChanges
        }
    }

}
