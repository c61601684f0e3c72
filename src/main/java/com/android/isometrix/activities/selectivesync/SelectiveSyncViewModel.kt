/*
 * Runs a selective sync of chosen records on a background IO coroutine. startSync takes one of two
 * paths: it resolves a version conflict for one record (getLatestVersionFromServer), or it uploads
 * records or sub-records with AddRecordsMultipart and then downloads the affected records through
 * FetchRecordsRequest. Both paths end in getModuleDetails, which refreshes module instances,
 * checklists, data sources and files, then posts the final status. moduleInstanceIds is shared
 * state: uploads and addModuleInstanceIds fill it, and getModuleDetails and
 * verifyChangedInterfaceItems read it. Set selectedRecordsIds, mismatchedAction and
 * isFromSubRecord before calling startSync.
 */
package com.android.isometrix.activities.selectivesync

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.User
import com.android.isometrix.core.request.AddRecordsMultipart
import com.android.isometrix.core.request.FetchRecordsRequest
import com.android.isometrix.core.request.GetFilesFromServer
import com.android.isometrix.core.request.ModulesRequest
import com.android.isometrix.core.response.RecordRequestBody
import com.android.isometrix.core.util.PrefUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectiveSyncViewModel(application: Application) : ParentSyncViewModel(application) {
    /**
     * Ids of the records to sync; the conflict path reads only the first element.
     */
    var selectedRecordsIds = ArrayList<Int>()

    /**
     * When non-null, startSync takes the conflict path; the code checks for "overwriteMobile" and
     * "addNew", and any other value uploads the local version with addNew false.
     */
    var mismatchedAction: String? = null

    /**
     * When true, the normal path uploads only sub-records and ignores isCentral.
     */
    var isFromSubRecord = false

    private val appDatabase: AppDatabase
    /**
     * A set, so the same instance id collected from several sources is refreshed once.
     */
    private val moduleInstanceIds: MutableSet<String> = HashSet()
    /**
     * Stays null until addDeletedRecord creates it on the first deletion.
     */
    var deletedRecords: ArrayList<Int>? = null

    fun startSync(isCentral: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With no user loaded, the coroutine ends without posting any status.
                val currentUser: User = userLiveData.value ?: return@launch
                val addRecordsMultipart = AddRecordsMultipart(this@SelectiveSyncViewModel, getApiVersion())
                val modulesRequest = ModulesRequest(
                    this@SelectiveSyncViewModel,
                    appDatabase,
                    PrefUtils.getIntPref(getApplication(), "sync", 1),
                    currentUser.lastSync
                )

                if (mismatchedAction != null) {
                    getLatestVersionFromServer(modulesRequest)
                } else {
                    when {
                        // add SubRecord to the backend
                        isFromSubRecord -> addRecordsMultipart.addSubRecordsToServer(selectedRecordsIds)
                        else -> {
                            addRecordsMultipart.addRecordsToServer(selectedRecordsIds) // add record to backend
                            if (isCentral)
                                addRecordsMultipart.addSubRecordsToServer(selectedRecordsIds)
                        }
                    }
                    // Keeps the module instances touched by the upload, so getModuleDetails
                    // refreshes them later.
                    moduleInstanceIds.addAll(addRecordsMultipart.moduleInstanceIds)
                    val (parentsForDownload, recordsForFetch) = Pair(addRecordsMultipart.parentsForDownload, addRecordsMultipart.parentsWithDependents)

                    fetchRecords(modulesRequest, parentsForDownload, recordsForFetch, currentUser.lastSync)
                }
                // Runs after either path, so module details are refreshed after a conflict
                // resolution too.
                getModuleDetails(modulesRequest, currentUser)
            } catch (e: Exception) {
                // Any exception, including one from getModuleDetails, ends the request with
                // "failed".
                executeEndRequest { statusSync.postValue("failed") }
            }
        }
    }

    private suspend fun fetchRecords(
        modulesRequest: ModulesRequest,
        parentRecords: List<Int>?,
        recordsForFetch: HashMap<Int, RecordRequestBody>?,
        lastSync: Long
    ) {
        // A null map means nothing to download, so no download text is shown either.
        if (recordsForFetch == null) return
        textForDownloadTV.postValue(getString("download_records", R.string.download_records))

        FetchRecordsRequest(this@SelectiveSyncViewModel, lastSync,isFilterChecklistActiveOnServer()).apply {
            fetchRecords(parentRecords, recordsForFetch)

            // Checklists are downloaded only when the server has a filter checklist active.
            returnFilterChecklistIfActive()?.let {
                val newFilters = returnNewFiltersFromServer()
                downloadChecklistsIfNeeded(modulesRequest, it, newFilters)
            }
        }
    }

    private suspend fun getLatestVersionFromServer(modulesRequest: ModulesRequest) {
        // Advances the progress bar by two steps: the upload and the download.
        incrementProgressBar.postValue(2)
        val recordId = selectedRecordsIds[0]
        var recordById = getRecordById(recordId)
        var parentsForDownload: List<Int>? = null

        // "overwriteMobile" keeps the server copy, so nothing is uploaded; otherwise the local
        // version goes to the server, as a new record when the action is "addNew".
        if (mismatchedAction != "overwriteMobile") {
            val addRecordsMultipart = AddRecordsMultipart(this@SelectiveSyncViewModel,getApiVersion())
            recordById?.let { addRecordsMultipart.overwriteWebWithTheNewVersion(it, mismatchedAction == "addNew") }
            parentsForDownload = addRecordsMultipart.parentsForDownload
        }

        textForDownloadTV.postValue(getString("download_records", R.string.download_records))

        // Re-reads the record when it has no isoId, so an isoId saved to the database after the
        // first read is used.
        if (recordById?.isoId == null) recordById = getRecordById(recordId)

        // Passes 0 as last sync here, while fetchRecords passes the user's lastSync.
        FetchRecordsRequest(this@SelectiveSyncViewModel, 0,isFilterChecklistActiveOnServer()).apply {
            mismatchedAction?.let {
                recordById?.let { rec ->
                    overwriteMismatched(rec, it, parentsForDownload)
                }
            }

            returnFilterChecklistIfActive()?.let {
                val newFilters = returnNewFiltersFromServer()
                downloadChecklistsIfNeeded(modulesRequest, it, newFilters)
            }
        }
    }

    /**
     * Looks in the record table first and then in the sub-record table; returns null when neither
     * has the id.
     */
    private fun getRecordById(recordId: Int): Record? {
        val record = appDatabase.recordDao().getRecord(recordId)
        return record ?: appDatabase.subRecord().getSubRecord(recordId)
    }

    private suspend fun getModuleDetails(modulesRequest: ModulesRequest, currentUser: User) {
        val moduleInstances = appDatabase.moduleDao().getModuleById(moduleInstanceIds)

        textForDownloadTV.postValue(getString("download_modules", R.string.download_modules))
        // Advances the progress bar by one step per module instance loaded.
        incrementProgressBar.postValue(moduleInstances.size)
        modulesRequest.getModuleInstanceDetails(moduleInstances)

        // Writes back the same list objects that were just passed to getModuleInstanceDetails.
        appDatabase.moduleDao().updateAll(moduleInstances)

        val checklist = modulesRequest.fetchChecklists
        checklist.getChecklistGlobalTriggers(moduleInstances as MutableList)

        modulesRequest.requestsForDataSources()

        // Copies filesHashMap, so the download works on a snapshot of the current entries.
        val toSend = HashMap(filesHashMap)
        val fileSize = toSend.size
        if (fileSize > 0) {
            GetFilesFromServer(this@SelectiveSyncViewModel, getApiVersion()).getFiles(
                currentUser.url,
                toSend
            )
        }
        executeEndRequest {
            // Fewer than three failed requests still counts as success: 2 failures post "ok", 3
            // post "failed".
            if (getNoOfFailedRequestsInt() < 3) statusSync.postValue("ok") else statusSync.postValue("failed")
        }
    }

    private suspend fun downloadChecklistsIfNeeded(
        modulesRequest: ModulesRequest,
        filterChecklistMap: HashMap<String, List<String>?>,
        returnNewFiltersFromServer: HashMap<String, Boolean>
    ) {
        // The list is null when no interface item changed its filter-checklist flag.
        val list = verifyChangedInterfaceItems(modulesRequest, returnNewFiltersFromServer)
        modulesRequest.fetchChecklists.fetchChecklistFromServer(filterChecklistMap, list)
    }

    private fun verifyChangedInterfaceItems(
        modulesRequest: ModulesRequest,
        filterChecklist: HashMap<String, Boolean>
    ): List<InterfaceItem>? {
        val changesInIMs: MutableList<InterfaceItem> = ArrayList()
        val interfacesToSave = appDatabase.interfaceDao().getUserInterfaces()
        // check changes if app include an interface item with filter checklist
        val instancesFromOpenInterfaceItems: MutableSet<String> = HashSet()
        for (anInterface in interfacesToSave) {
            val interfaceItems = anInterface.interfaceItems ?: continue
            val interfaceItemsWithFClist =
                interfaceItems.filter { it.isCentral && it.filterChecklist }
            interfaceItemsWithFClist.mapNotNull { it.instances }
                .forEach { instancesFromOpenInterfaceItems.addAll(it) }

            // A missing key counts as unchanged. Example: item with systemMapId "A", flag true,
            // and a server map of A→false counts as a change; with no "A" key it does not.
            val hasChanges = interfaceItems.filter {
                it.filterChecklist != (filterChecklist[it.systemMapId] ?: it.filterChecklist)
            }
            if (hasChanges.isNotEmpty()) {
                // Adds every item of the interface, not just the changed ones.
                changesInIMs.addAll(interfaceItems)
                interfaceItems.filter { it in hasChanges }.forEach { _ ->
                }
            }
        }
        // Finds checklist module ids among the collected instances and queues their sub-module ids
        // for the checklist fetch.
        val modulesChecklist = appDatabase.checklistDao().getModuleIdsForChk(moduleInstanceIds)
        if (modulesChecklist.isNotEmpty()) {
            val moduleDefIds = appDatabase.moduleDao().getSubModuleById(modulesChecklist)
            if (moduleDefIds.isNotEmpty()) {
                modulesRequest.fetchChecklists.addSubModulesIds(moduleDefIds.filterNot { it in instancesFromOpenInterfaceItems })
            }
        }

        if (changesInIMs.isEmpty()) {
            return null
        }
        // Interfaces are saved only when at least one change was found.
        appDatabase.interfaceDao().updateInterfaces(interfacesToSave)
        return changesInIMs
    }

    /**
     * Lets callers add instance ids that getModuleDetails should refresh.
     */
    fun addModuleInstanceIds(instanceIds: Set<String>) {
        moduleInstanceIds.addAll(instanceIds)
    }

    fun addDeletedRecord(deletedRec: Int) {
        if (deletedRecords == null) {
            deletedRecords = ArrayList()
        }
        deletedRecords?.add(deletedRec)
    }

    fun multipleFailedRecords(): Boolean {
        // Returns false only when exactly one record failed and it is the single selected one. For
        // example, mismatched [5] with selected [5] gives false, [5] with [7] gives true, and two
        // mismatched records give true.
        return if (rvMismatchedRecords!!.size == 1 && selectedRecordsIds.size == 1) {
            rvMismatchedRecords!![0] != selectedRecordsIds[0]
        } else {
            true
        }
    }

    init {
        // Gets the database from the application context, so it is not tied to an activity.
        appDatabase = AppDatabase.getAppDatabase(getApplication())
    }
}
