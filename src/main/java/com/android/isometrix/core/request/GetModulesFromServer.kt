/*
 * Runs one module sync pass. It fetches records and, if enabled, checklists for each interface
 * item, then downloads the module list, stores the modules, fills in missing interface item names,
 * refreshes record names and queues the data-source requests. getModules drives the pass inside
 * syncViewModel.executeRequest, and both lambdas it passes end in getFileAndUpdateUser. That
 * method fetches data-source objects, downloads the collected files, bumps the sync counter and
 * updates the user. The ModulesRequest built for each pass is shared state:
 * getRecordsAndChecklists and downloadOneSetOfModules fill its fetchChecklists and modulesForDB,
 * and later steps read them, so records must be fetched before modules are downloaded.
 */
package com.android.isometrix.core.request

import com.android.isometrix.R
import com.android.isometrix.activities.sync.SyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.Module
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.util.PrefUtils
import com.android.isometrix.core.util.RecordDetailsUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

class GetModulesFromServer(
    syncViewModel: SyncViewModel
) : BaseRequest(syncViewModel) {

    /**
     * get the modules from server with their records and checklists,
     * update the local database, then download the files and update the user
     */
    fun getModules(
        apiService: ApiInterface,
        interfaceItems: ArrayList<InterfaceItem>,
        changedItems: List<InterfaceItem>?
    ) {
        val appDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        val subModuleIds = HashSet<String>()
        // On a first sync (lastSync is 0) the set starts empty; later syncs seed it with the
        // module ids already synced locally.
        if (syncViewModel.lastSync > 0)
            subModuleIds.addAll(appDatabase.moduleDao().getSyncedModule())
        // The same captured count goes to ModulesRequest and to deleteModules below.
        val syncCount = syncViewModel.syncCount
        // Asks only for modules available offline, with their children; the same JSON string is
        // also passed as the third argument of executeRequest.
        val jsonObject = JsonObject().apply {
            addProperty("only_available_offline", true)
            addProperty("include_children", true)
        }
        syncViewModel.executeRequest({
            val body = ApiClient.getRequestBody(jsonObject.toString())
            val remoteModules = apiService.getModulesInstance(body)
            // A null or empty module list skips all module processing, but the pass still reaches
            // getFileAndUpdateUser.
            if (!remoteModules.isNullOrEmpty()) {
                val modulesRequest =
                    ModulesRequest(
                        syncViewModel,
                        appDatabase,
                        syncCount,
                        syncViewModel.lastSync
                    )
                // Runs first because it fills the record update lists and the fetchChecklists
                // state that the steps below read.
                val map = getRecordsAndChecklists(
                    modulesRequest,
                    apiService,
                    interfaceItems,
                    changedItems,
                    subModuleIds
                )


                syncViewModel.textForDownloadTV
                    .postValue(
                        syncViewModel.getString("download_modules",
                            R.string.download_modules)
                    )

                // Each item's instanceId and any instances join the set passed to
                // downloadOneSetOfModules, and the same ids are later excluded from the
                // data-source reload.
                interfaceItems.forEach {
                    subModuleIds.add(it.instanceId)
                    it.instances?.let { instances ->
                        if (instances.isNotEmpty()) {
                            subModuleIds.addAll(instances)
                        }
                    }
                }

                modulesRequest.downloadOneSetOfModules(
                    remoteModules as MutableList<Module>, subModuleIds
                )

                // The shared modulesForDB list is emptied after the insert so the same rows are
                // not held in the request object afterwards.
                appDatabase.moduleDao().insertAll(modulesRequest.modulesForDB)
                modulesRequest.modulesForDB.clear()
                // Names missing on interface items are repaired once the modules they name are stored.
                repairInterfaceItems(appDatabase)


                // Record names are recomputed only when the fetch marked records or subrecords as
                // needing it.
                if (map.recordsToUpdate.isNotEmpty() || map.subRecordToUpdate.isNotEmpty()) {
                    updateRecordsDetails(appDatabase, map.recordsToUpdate, map.subRecordToUpdate)
                }
                if (modulesRequest.fetchChecklists.subModuleIds.isNotEmpty()) {
                    modulesRequest.fetchChecklists.filterSubModulesIds(interfaceItems)
                }


                modulesRequest.fetchChecklists.getChecklistGlobalTriggers(remoteModules)


                // Only on incremental syncs: modules that have local data sources but are not in
                // subModuleIds are matched to the remote list by isoId, their data sources are
                // reloaded from the local DB, and modules are deleted by syncCount.
                if (syncViewModel.lastSync > 0) {
                    val modulesIds = appDatabase.dataSourceDao().getModulesIds()
                        .filter { !subModuleIds.contains(it) }
                    val modules = remoteModules.filter { modulesIds.contains(it.isoId) }
                    modulesRequest.getDataSourcesFromLocalDB(modules)
                    appDatabase.moduleDao().deleteModules(syncCount)
                }
                // Runs on first and later syncs alike.
                modulesRequest.requestsForDataSources()

            }

            getFileAndUpdateUser(apiService)
        }, { getFileAndUpdateUser(apiService) }, jsonObject.toString())
    }

    private suspend fun getRecordsAndChecklists(
        modulesRequest: ModulesRequest,
        apiService: ApiInterface,
        interfaceItems: ArrayList<InterfaceItem>,
        changedItems: List<InterfaceItem>?,
        subModuleIds: MutableSet<String>
    ): FetchRecordsBySystemMap {
        syncViewModel.textForDownloadTV
            .postValue(
                syncViewModel.getString("download_records",
                    R.string.download_records)
            )

        // With checklists active each item counts twice toward the progress total, once for
        // records and once for checklists: 5 items post 10, otherwise 5.
        val isChecklistsActive = syncViewModel.isFilterChecklistActiveOnServer()

        syncViewModel.incrementProgressBar.postValue(
            (if (isChecklistsActive) (interfaceItems.size * 2) else interfaceItems.size)
        )
        val map = FetchRecordsBySystemMap(
            syncViewModel,
            apiService, isChecklistsActive
        )
        val jobsArray = ArrayList<Deferred<Unit>>()
        val centrals = HashMap<String, InterfaceItem>()
        // Central items are keyed by systemMapId, so of two centrals with the same id only the
        // last is kept, and a central with no systemMapId is never fetched. Non-central items with
        // a non-empty interfaceId are not fetched here.
        interfaceItems.forEach {
            if (it.isCentral) {
                it.systemMapId?.let {sid->
                    centrals[sid] = it
                }
            } else {
                if (it.interfaceId.isEmpty()) {
                    jobsArray.add(map.getRecordsAsync(it))
                }
            }
        }
        // All non-central fetches finish before any central fetch starts.
        jobsArray.awaitAll()
        // central items are fetched after the other items have finished
        if (centrals.isNotEmpty()) {
            jobsArray.clear()
            centrals.forEach { (t, u) ->
                jobsArray.add(map.getRecordsAsync(u))
            }
            jobsArray.awaitAll()

        }

        /*
     To fetch the checklists for this modules
      */
        if (isChecklistsActive) {
            // Uses the checklist details gathered during the record fetches, together with
            // changedItems.
            modulesRequest.fetchChecklists.fetchChecklistFromServer(
                map.fetchChecklistDetails,
                changedItems
            )

            // At this point subModuleIds holds only the locally synced module ids, because
            // interface item ids are added later in getModules.
            if (modulesRequest.lastUserSync > 0) {
                modulesRequest.fetchChecklists.addSubModulesIds(
                    modulesRequest.appDatabase.checklistDao().getModuleIdsForChk(subModuleIds)
                )
            }

        }
        return map
    }


    private suspend fun getFileAndUpdateUser(apiService: ApiInterface) {
        // With no user the sync is marked "failed" and nothing else runs: no data-source objects,
        // no file downloads and no counter increment.
        val user = syncViewModel.userLiveData.value
        if (user == null) {
            syncViewModel.statusSync.postValue("failed")
            return
        }


        val getObjectsFroDataSource = GetObjectsFroDataSource(syncViewModel)
        getObjectsFroDataSource.makeRequestForDSObjects()

        // Hands the downloader a copy of the files map rather than the view model's own map.
        val map = HashMap(syncViewModel.filesHashMap)
        if (map.size > 0) {
            downloadFiles(user.url, map)
        }

        // The counter under "sync" is saved before the isSyncActive check, so it advances even
        // when the sync has been stopped.
        PrefUtils.saveIntPrefs(
            syncViewModel.application, "sync", syncViewModel.syncCount.plus(1)
        )

        if (!syncViewModel.isSyncActive) {
            return
        }
        // Up to 2 failed requests still count as success; at 3 the sync ends as "failed". A user
        // who has never synced goes straight to updateUser, otherwise the user's language is
        // fetched first.
        if (syncViewModel.getNoOfFailedRequestsInt() < 3) {
            user.isSynchronise = true
            if (user.lastSync > 0) {
                syncViewModel.getUserLanguage(apiService, user)
            } else {
                syncViewModel.updateUser(user)
            }
        } else {
            syncViewModel.executeEndRequest { syncViewModel.statusSync.postValue("failed") }

        }
        return

    }

    /**
     * Fills in only interface items whose name is null. Module items look up the module by
     * moduleId, or by instanceId when moduleId is empty, and other items take the name of the
     * interface they reference. Items with no match stay null, and every user interface is written
     * back.
     */
    private fun repairInterfaceItems(appDatabase: AppDatabase) {
        val userInterfaces = appDatabase.interfaceDao().getUserInterfaces()
        userInterfaces.forEach { iface ->
            iface.interfaceItems?.forEach { item ->
                if (item.name == null) {
                    if (item.interfaceId.isEmpty()) {
                        val isoId =
                            if (item.moduleId.isNotEmpty()) item.moduleId else item.instanceId
                        val module = appDatabase.moduleDao().getModule(isoId)
                        if (module != null) {
                            item.name = module.name

                        }
                    } else {
                        val interfaceDetails =
                            appDatabase.interfaceDao().getInterfaceById(item.interfaceId)
                        if (interfaceDetails != null) {
                            item.name = interfaceDetails.name

                        }
                    }
                }

            }
        }
        appDatabase.interfaceDao().updateInterfaces(userInterfaces)
    }

    /**
     * will download the list of files
     * @param url is the base url of application
     * @param filesHashMap is the list of files
     */
    private suspend fun downloadFiles(
        url: String,
        filesHashMap: HashMap<String, CustomFile>
    ){
        val getFilesFromServer =
            GetFilesFromServer(syncViewModel, syncViewModel.getApiVersion())
        getFilesFromServer.getFiles(url,filesHashMap)

    }

    /**
     * A null id list for a system map refreshes every record and subrecord in that map; an empty
     * list is skipped. recordToUpdate is cleared afterwards, which empties the caller's map, while
     * subRecordToUpdate is left as it is.
     */
    fun updateRecordsDetails(
        appDatabase: AppDatabase,
        recordToUpdate: HashMap<String, List<String>?>,
        subRecordToUpdate: List<String>
    ) {

        recordToUpdate.forEach { (sysId, recordIds) ->
            if (recordIds == null) {
                var records = appDatabase.recordDao().loadRecordsBySysMapId(sysId)
                updateRecordList(appDatabase, records)


                val subrecords = appDatabase.subRecord().getSubRecordsBySystemMap(sysId)
                if (subrecords.isNotEmpty()) {
                    updateSubRecordList(appDatabase, subrecords)
                }
            } else if (recordIds.isNotEmpty()) {
                if (recordIds.size < 100) {
                    val records = appDatabase.recordDao().loadRecordsByIsoIds(recordIds)
                    updateRecordList(appDatabase, records)
                } else {
                    // Ids are loaded in batches of 100: 250 ids give queries of 100, 100 and 50.
                    recordIds.chunked(100).forEach { newRecordIds ->
                        val records =
                            appDatabase.recordDao().loadRecordsByIsoIds(newRecordIds)
                        updateRecordList(appDatabase, records)
                    }
                }
            }
        }
        recordToUpdate.clear()
        if (subRecordToUpdate.isNotEmpty()) {
            if (subRecordToUpdate.size < 100) {
                val records =
                    appDatabase.subRecord().loadSubRecordsByIsoIds(subRecordToUpdate)
                updateSubRecordList(appDatabase, records)
            } else {
                subRecordToUpdate.chunked(100).forEach { subRecords ->
                    val records = appDatabase.subRecord().loadSubRecordsByIsoIds(subRecords)
                    updateSubRecordList(appDatabase, records)
                }
            }
        }
    }

    /**
     * Each record's name is rebuilt from its stored values, then all records are written in one
     * update.
     */
    private fun updateRecordList(appDatabase: AppDatabase,records :List<Record>){
        records.forEach { record ->
            val recordValues = appDatabase.recordValueDao().getRecordValuesByIsoId(record.isoId)
            RecordDetailsUtil.addNameToRecord(appDatabase, record, recordValues)
        }
        appDatabase.recordDao().updateRecords(records)
    }
    /**
     * Same as updateRecordList, but for subrecords, which are read through the subrecord DAO and
     * written back through it.
     */
    private fun updateSubRecordList(appDatabase: AppDatabase,records :List<SubRecord>){
        records.forEach { record ->
            val recordValues = appDatabase.recordValueDao().getRecordValuesByIsoId(record.isoId)
            RecordDetailsUtil.addNameToRecord(
                appDatabase, record, recordValues
            )
        }
        appDatabase.subRecord().updateSubRecords(records)
    }
}
