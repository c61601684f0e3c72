/*
 * Downloads module templates during sync and stores them with their definitions, sub-module and
 * process-flow definitions, triggers, instance details, checklists and permissions. While it
 * stores them, it gathers data-source and source-filter requests in shared sets and maps.
 * downloadOneSetOfModules runs the rounds: it requests each matching module through
 * getModuleInstanceDetails, whose responses pass through saveModuleTemplateToDB and
 * updateModuleTemplates, and the sub-module instance ids found there choose the modules for the
 * next round. requestsForDataSources has to run after that, because it saves the gathered
 * DataSource rows and sends every gathered source and filter request.
 */
package com.android.isometrix.core.request

import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Action
import com.android.isometrix.core.models.Condition
import com.android.isometrix.core.models.DataSource
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ModuleInstanceDetail
import com.android.isometrix.core.models.ModuleTemplate
import com.android.isometrix.core.models.SourceFilter
import com.android.isometrix.core.models.Trigger
import com.android.isometrix.core.response.ModuleTemplatesResponse
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random
import kotlin.math.max
import com.android.isometrix.core.models.Module

class ModulesRequest(
    val syncViewModel: ParentSyncViewModel,
    val appDatabase: AppDatabase,
    val syncCount: Int,
    val lastUserSync: Long
) {

    val apiVersion = syncViewModel.getApiVersion()

    /**
     * Collects every module requested across all rounds of downloadOneSetOfModules, and is only
     * ever appended to.
     */
    val modulesForDB = arrayListOf<Module>()

    /**
     * Request bodies for data-source items, stored as JSON strings. Because the set compares whole
     * strings, one source with a different security flag, grouping flag or sync date gives a
     * separate entry.
     */
    private val dataSourceObjects = hashSetOf<String>()

    /**
     * DataSource rows found in template and instance-detail responses, which saveDataSources
     * inserts before any items are requested.
     */
    private val dataSourcesFromServer = hashSetOf<DataSource>()

    /**
     * Sync time in seconds, taken once when the object is built, so every module and data source
     * in this run gets the same value. For example, 1234567 ms becomes 1234 s.
     */
    val newLastSyncForObjects = System.currentTimeMillis() / 1000

    /**
     * Filters from definitions without applySecurity, keyed by uniqueIdForRequest. A later filter
     * with the same key replaces the earlier one.
     */
    private val sourceFiltersForRequests = hashMapOf<String, SourceFilter>()

    /**
     * Filters from definitions with applySecurity, keyed the same way as sourceFiltersForRequests.
     */
    private val sourceFiltersApplySecurity = hashMapOf<String, SourceFilter>()

    /**
     * Maps a module instance id to the applySecurity of its "cld" definition. If a module has
     * several, the last one wins. saveModuleInstanceDetail reads it for the checklist data source.
     */
    private val applyForChecklist = hashMapOf<String, Boolean>()

    private val isFilterChecklistActive = syncViewModel.isFilterChecklistActiveOnServer()

    /**
     * Instance ids found in sub-module control definitions during the current round.
     * downloadOneSetOfModules clears it at the start of each round and uses what it holds to
     * choose the next round.
     */
    val instancesIds = hashSetOf<String>()

    /**
     * Built with this instance while the constructor is still running. Every other field is
     * already initialised at that point, because this field is declared last.
     */
    val fetchChecklists = FetchChecklist(this)

    private fun updateModuleTemplates(
        pModuleTemplates: List<ModuleTemplate>,
        moduleId: String,
        parentId: String?
    ) {
        // Definitions from all templates are gathered here and inserted in one batch after the
        // loop, once each template's old definitions have been deleted.
        val moduleDefinitionList = arrayListOf<ModuleDefinition>()

        val listOfSourceFilters = arrayListOf<SourceFilter>()

        pModuleTemplates.forEach { moduleTemplate ->

            moduleTemplate.moduleInstanceId = moduleId

            //this removes old module definition for updated Module Template.
            appDatabase.moduleDefinitionDao().deleteModuleDefinition(moduleTemplate.isoId)

            // Definitions are normalised and scanned for source filters, data sources and
            // checklists before they are stored.
            moduleTemplate.moduleDefinitions?.let { moduleDefinitionsList ->

                moduleDefinitionsList.forEach {
                    // A multi-select drop-down is stored as control type "cbl", so any code that
                    // reads the stored definition sees it as "cbl".
                    if (it.multiselect && it.controlType == "ddl") {
                        it.controlType = "cbl"
                    }
                    if (!it.sourceFilters.isNullOrEmpty()) {
                        // saveSourceFilters also registers the filters in the request maps. The
                        // list it returns is inserted after the loop.
                        listOfSourceFilters.addAll(saveSourceFilters(it.sourceFilters!!, it, moduleId))
                    }
                    if (!it.sourceId.isNullOrEmpty()) {
                        // Queues a request with last sync 0, so the request date falls back to
                        // lastUserSync.
                        addDataSourceForRequest(it.sourceId!!, it.applySecurity, moduleId, it.isGroupedDataSource)
                    }
                    if (it.controlType == "cld") {
                        applyForChecklist[moduleId] = it.applySecurity
                        // Checklist instances are handed to fetchChecklists only when the
                        // server-side checklist filter is active and the module has a parent.
                        if (isFilterChecklistActive && !parentId.isNullOrEmpty()){
                            fetchChecklists.addInstanceId(moduleId)
                        }
                    }

                }
                moduleDefinitionList.addAll(moduleDefinitionsList)
            }

            moduleTemplate.subModuleControlDefinitions?.let { subModuleControlModelList ->
                for (moduleControlDefinition in subModuleControlModelList) {
                    // These ids drive the next download round in downloadOneSetOfModules.
                    moduleControlDefinition.moduleInstanceIdForDetails?.let {
                        instancesIds.add(it)
                    }
                }
                appDatabase.subModulesDao().insertAll(subModuleDefinitions = subModuleControlModelList)
            }

            moduleTemplate.processFlowDefinitionList?.let {
                appDatabase.processFlowDao().insertAll(processFlowDefinitionList = it)
            }
        }

        // Templates are inserted after the loop, so each one already carries its moduleInstanceId.
        appDatabase.moduleTemplateDao().insertAll(pModuleTemplates)

        appDatabase.moduleDefinitionDao().insertAll(moduleDefinitionList)

        appDatabase.sourceFilerDao().insertAll(listOfSourceFilters)
    }

    private suspend fun saveDataSources() {
        if (dataSourcesFromServer.isNotEmpty()) {
            appDatabase.dataSourceDao().insertAll(dataSources = dataSourcesFromServer)
        }

        // Passes a copy, so requests made from here do not iterate the live set while it may still
        // change.
        getDataSourceItemsForADS(HashSet(dataSourceObjects))
    }

    private suspend fun getDataSourceItemsForADS(
        dataSources:Set<String>
    ) {
        val dataSourceRequestCount = dataSources.size
        // Counts both filter maps in full. This is done before the new flow merges common security
        // filters into sourceFiltersForRequests.
        val sourceFilterRequestCount = sourceFiltersForRequests.size + sourceFiltersApplySecurity.size

        // Example: 5 source bodies, 3 normal filters and 2 security filters increase the progress
        // bar by 10.
        val progressIncrement = dataSourceRequestCount + sourceFilterRequestCount

        syncViewModel.incrementProgressBar.postValue(progressIncrement)

        val fetchRecordsForFilter =
            FetchRecordsForSourceFilter(syncViewModel)

        // Any version above 3 takes the new flow, so "4" does; a missing version also takes the
        // new flow.
        val isNewFlow = apiVersion?.isVersionAbove(3) ?: true

        // Old flow: normal filters are sent first, then the security filters as a separate
        // request.
        if (isNewFlow.not()) {
            if (sourceFiltersForRequests.isNotEmpty()) {
                fetchRecordsForFilter.fetchSourceFilters(sourceFiltersForRequests)
            }

            if (sourceFiltersApplySecurity.isNotEmpty()) {

                fetchRecordsForFilter.isApplySecurity = true

                /* For a new request, apply-security filters already requested without security are skipped */
                if (fetchRecordsForFilter.isNewRequest) {
                    // Example: if normal filters hold keys {a, b} and security filters hold {b,
                    // c}, only c is sent.
                    val finalMap = hashMapOf<String, SourceFilter>()

                    sourceFiltersApplySecurity.forEach {
                        if (sourceFiltersForRequests.containsKey(it.key).not()) {
                            finalMap[it.key] = it.value
                        }
                    }

                    if (finalMap.isNotEmpty()) {
                        fetchRecordsForFilter.fetchSourceFilters(finalMap)
                    }

                } else {
                    fetchRecordsForFilter.fetchSourceFilters(sourceFiltersApplySecurity)
                }

            }
        } else {
            // The new flow marks the fetcher as a new request before both maintenance requests.
            fetchRecordsForFilter.isNewRequest = true
            makeMaintenanceRequestForApiVersion4(fetchRecordsForFilter)
        }

        val dataSourceItemRequest = DataSourceItemRequest(syncViewModel.application, syncViewModel)

        val apiServiceObject =
            ApiClient.getApiServiceForUserUrl(
                syncViewModel.application,
                syncViewModel.getUrl()
            )

        val coroutineScope = syncViewModel.viewModelScope

        // Sources are sent at most 90 per call. For example, 200 sources become calls of 90, 90
        // and 20.
        if (dataSources.size <= 90) {
            dataSourceItemRequest.getDataSourceItemsFromServer(
                apiServiceObject,
                coroutineScope,
                dataSources.toList()
            )
        } else {
            for (dataSetOfCount in dataSources.chunked(90)) {
                dataSourceItemRequest.getDataSourceItemsFromServer(
                    apiServiceObject,
                    coroutineScope,
                    dataSetOfCount
                )
            }
        }

        // After the item requests, data-source last sync is recorded as newLastSyncForObjects on
        // the IO thread.
        syncViewModel.executeIOThread {
            dataSourceItemRequest.updateDataSourceLastSync(
                appDatabase,
                newLastSyncForObjects
            )
        }

    }

    /**
     * Starts one asynchronous template request per module and suspends until all of them finish.
     * Modules are stamped with the current syncCount even when they are skipped.
     */
    suspend fun getModuleInstanceDetails(modules: List<Module>) {

        val defList = arrayListOf<Deferred<Unit>>()

        val apiServiceObject =
            ApiClient.getApiServiceForUserUrl(syncViewModel.application)

        modules.forEach { module ->
            module.syncCount = syncCount
            // Reads the failure count when each request is scheduled, so requests already started
            // are not cancelled once the limit of 3 is reached.
            if (syncViewModel.getNoOfFailedRequestsInt() < 3) {
                val bodyString = getModuleTemplateBodyRequest(module)

                val deferredResult = syncViewModel.executeRequestAsync(bodyString, {
                    val requestBody = ApiClient.getRequestBody(bodyString)
                    val body = apiServiceObject.getModuleTemplateData(requestBody)

                    if (body.isNullOrEmpty().not()) {
                        // Only the first element of the response list is used. Checklists are
                        // saved before the template so they are stored even if the template has
                        // none.
                        val moduleTemplatesResponse = body!![0]
                        if (!moduleTemplatesResponse.checkListModels.isNullOrEmpty()) {
                            fetchChecklists.saveChecklists(
                                appDatabase,
                                moduleTemplatesResponse.checkListModels!!
                            )
                        }
                        saveModuleTemplateToDB(moduleTemplatesResponse, module)
                    }

                    // Runs even when the response is empty, so the module's next request starts
                    // from this run's sync time.
                    module.lastSync = newLastSyncForObjects

                })
                defList.add(deferredResult)
            } else {
                // A skipped module posts -1 to the progress counter instead of making a request.
                syncViewModel.incrementProgressBar.postValue(-1)
            }
        }

        defList.awaitAll()
    }

    /**
     * Builds a one-element JSON array. last_sync_date is the larger of lastUserSync and the
     * module's lastSync, and is left out when that is 0. For example, 500 and 800 send 800.
     */
    private fun getModuleTemplateBodyRequest(module: Module): String {
        val bodyArray = JSONArray()
        val params = JSONObject()
        params.apply {
            put("instanceid", module.isoId)
            put("mobility", true)
            val lastSyncFound = getMaxLastSync(module.lastSync)
            if (lastSyncFound > 0) {
                put("last_sync_date", lastSyncFound)
            }
        }
        bodyArray.put(params)

        return bodyArray.toString()
    }

    /**
     * Saves the deep structure first, so that applyForChecklist is filled by the "cld" definitions
     * before saveModuleInstanceDetail reads it.
     */
    internal fun saveModuleTemplateToDB(
        moduleTemplatesResponse: ModuleTemplatesResponse,
        module: Module
    ) {
        moduleTemplatesResponse.moduleTemplatesDeepStructure?.let {
            val moduleInstanceDetailList = it.moduleInstanceDetail
            val triggersList = it.triggers

            it.moduleTemplates?.let { moduleTemplates ->

                updateModuleTemplates(moduleTemplates, module.isoId, module.parentId)

                if (moduleTemplates.isNotEmpty()) {
                    // Triggers are tied to the first template's isoId. That id is also used to
                    // delete older triggers.
                    saveTriggers(moduleTemplates[0].isoId, triggersList)
                }
            }

            if (moduleInstanceDetailList != null) {
                saveModuleInstanceDetail(moduleInstanceDetailList)
            }
        }

        // When lastUserSync is above 0, the data sources already stored for the module are queued
        // again with their own last sync dates.
        if (lastUserSync > 0) {
            getDataSourcesFromDB(
                moduleInstanceId = module.isoId,
                templateId = module.moduleTemplateIsoId
            )
        }

        moduleTemplatesResponse.permissions?.apply {
            appDatabase.permissionsDao().insertPermissions(this)
        }

    }


    private fun getMaxLastSync(objectLastSync: Long): Long = max(lastUserSync, objectLastSync)


    /**
     * Stamps each detail with syncCount, queues its checklist data source, inserts all details and
     * then passes syncCount to deleteFromDB. On a first sync (syncCount of 1 or less) the delete
     * is skipped.
     */
    private fun saveModuleInstanceDetail(moduleInstanceDetails: List<ModuleInstanceDetail>) {

        moduleInstanceDetails.forEach { moduleInstanceDetail ->

            moduleInstanceDetail.syncCount = syncCount

            if (moduleInstanceDetail.checklistDataSource.isNullOrEmpty().not() && moduleInstanceDetail.moduleInstanceId != null) {
                // Defaults to no security when the module had no "cld" definition in this
                // response.
                val applySecurity = applyForChecklist[moduleInstanceDetail.moduleInstanceId] ?: false
                addDataSourceForRequest(
                    moduleInstanceDetail.checklistDataSource!!,
                    applySecurity,
                    moduleInstanceDetail.moduleInstanceId!!
                )
            }
        }

        appDatabase.moduleInstanceDetailDao().insertAll(moduleInstanceDetails)

        if (syncCount > 1) {
            appDatabase.moduleInstanceDetailDao().deleteFromDB(syncCount)
        }
    }

    /**
     * Queues an item request for the source and the DataSource row that saveDataSources stores for
     * the module instance.
     */
    fun addDataSourceForRequest(
        sourceId: String,
        isSecurityApply: Boolean,
        moduleInstanceId: String,
        isGroupedDataSource: Boolean = false
    ) {
        dataSourceObjects.add(
            getJsonObjectsForDataSource(sourceId, isSecurityApply, 0, isGroupedDataSource)
        )

        dataSourcesFromServer.add(
            DataSource(
                isoId = sourceId,
                isApplySecurity = isSecurityApply,
                moduleInstanceId = moduleInstanceId
            )
        )
    }


    /**
     * Call this after the module downloads, because it sends whatever the download rounds have
     * gathered.
     */
    suspend fun requestsForDataSources() {
        syncViewModel.textForDownloadTV.postValue(
            syncViewModel.getString(
                "download_sources",
                R.string.download_sources
            )
        )
        saveDataSources()
    }


    /**
     * Rebuilds request bodies from stored DataSource rows. A source counts as grouped only if it
     * appears in the template's grouped list for its own security flag.
     */
    private fun getDataSourcesFromDB(moduleInstanceId: String, templateId: String?) {
        var isGroupedDataSource = false

        val dataSourceForModule =
            appDatabase.dataSourceDao().getDataSourcesForModuleInstance(moduleInstanceId)

        val definitionWithGroupedDataSources = appDatabase.moduleDefinitionDao().getDefinitionForGroupedDataSources(moduleTemplateId = templateId, applySecurity = true)
        val definitionWithGroupedDataSourcesNotSecure = appDatabase.moduleDefinitionDao().getDefinitionForGroupedDataSources(moduleTemplateId = templateId, applySecurity = false)

        dataSourceForModule.forEach {

            if(it.isApplySecurity){
                isGroupedDataSource = definitionWithGroupedDataSources.contains(it.isoId)
            }
            else{
                isGroupedDataSource = definitionWithGroupedDataSourcesNotSecure.contains(it.isoId)
            }

            dataSourceObjects.add(
                getJsonObjectsForDataSource(
                    it.isoId,
                    it.isApplySecurity,
                    it.lastSync,
                    isGroupedDataSource
                )
            )
        }
    }

    /**
     * Example: lastUserSync 100 and dataSourceLastSync 0 give last_sync_date 100. When both are 0,
     * the date is left out and all items are requested.
     */
    private fun getJsonObjectsForDataSource(
        sourceId: String,
        isSecurityApply: Boolean,
        dataSourceLastSync: Long,
        isGroupedDataSource: Boolean = false
    ):
            String {
        val params = JSONObject()
        val lastSync = getMaxLastSync(dataSourceLastSync)
        if (lastSync != 0L) {
            params.put("last_sync_date", lastSync)
        }
        params.put("sourceid", sourceId)
        params.put("apply_security", isSecurityApply)
        params.put("isGroupedDataSource", isGroupedDataSource)
        return params.toString()
    }

    /**
     * Replaces each trigger's conditions and actions with the ones received and tags them with the
     * trigger id. Triggers are inserted before actions and conditions.
     */
    private fun saveTriggers(moduleInstanceId: String, triggerList: List<Trigger>?) {

        val conditionsList = arrayListOf<Condition>()

        val actionsList = arrayListOf<Action>()

        triggerList?.let { pList ->
            if (pList.isNotEmpty()) {
                pList.forEach {
                    it.syncCount = syncCount //sync count is set to differentiate: what data is deleted from server and what needs to be shown in UI
                    appDatabase.conditionDao()
                        .deleteConditions(it.isoId) //clears old conditions objects
                    appDatabase.actionDao().deleteActions(it.isoId) //clears old actions objects

                    for (condition in it.conditions) {
                        condition.triggerId = it.isoId
                    }
                    conditionsList.addAll(it.conditions)

                    for (action in it.actions) {
                        action.triggerId = it.isoId
                        actionsList.add(action)
                    }

                }

                //Adding Newer Objects
                appDatabase.triggerDao().insertAll(pList)
                appDatabase.actionDao().insertAll(actionsList)
                appDatabase.conditionDao().insertAll(conditionsList)

            }
        }

        //Clearing old objects
        if (syncCount > 1) {
            appDatabase.triggerDao()
                .deleteTriggers(syncCount, moduleInstanceId) //clears all the older triggers
        }
    }

    private fun saveSourceFilters(
        sourceFilters: List<SourceFilter>,
        moduleDefinition: ModuleDefinition,
        moduleInstanceId: String
    ): List<SourceFilter> {
        // Example: definition "D1" in module "M9" gives the parent key "D1M9". All existing
        // filters under that key are deleted before the new ones are stored.
        val sourceFilterObjectKey = moduleDefinition.isoId + moduleInstanceId

        if (appDatabase.sourceFilerDao()
                .getSourceFilterIds(parentModuleDefId = sourceFilterObjectKey).isNotEmpty()
        ) {
            appDatabase.sourceFilerDao()
                .deleteFromDB(parentModuleDefId = sourceFilterObjectKey)
        }

        val random = Random()

        for (sourceFilter in sourceFilters) {

            // Filter ids are Base64 of the definition id plus a random double, so a filter gets a
            // new id on every sync.
            val newKey = moduleDefinition.isoId + random.nextDouble()
            val base64Id = Base64.encodeToString(newKey.toByteArray(), Base64.NO_WRAP)

            sourceFilter.isoId = base64Id
            sourceFilter.parentModuleDefinitionId = sourceFilterObjectKey

            // Only filters with a uniqueIdForRequest are queued. They take the definition's
            // sourceId, which the new flow uses to match them.
            sourceFilter.uniqueIdForRequest?.let {
                sourceFilter.sourceId = moduleDefinition.sourceId
                if (moduleDefinition.applySecurity) {
                    sourceFiltersApplySecurity[it] = sourceFilter
                } else {
                    sourceFiltersForRequests[it] = sourceFilter
                }
            }
        }
        // Returns the same list instance, now changed in place with the new ids and parent key.
        return sourceFilters
    }

    /**
     * Example: normal filters {a: source S1} and security filters {b: S1, c: S2} send {a, b} in
     * the normal request and {c} with isApplySecurity set.
     */
    private suspend fun makeMaintenanceRequestForApiVersion4(requestHandler: FetchRecordsForSourceFilter) {

        // apply-security filters whose source id also appears in a normal filter
        val allCommonSourceIds = hashMapOf<String, SourceFilter>()

        for (securitySourceObject in sourceFiltersApplySecurity) {
            val tempMap = hashMapOf<String, SourceFilter>()

            tempMap.putAll(sourceFiltersForRequests.filter {
                it.value.sourceId == securitySourceObject.value.sourceId
            })

            if (tempMap.isNotEmpty()) {
                allCommonSourceIds[securitySourceObject.key] = securitySourceObject.value
            }
        }

        // common apply-security filters are sent along with the normal filters
        if (sourceFiltersForRequests.isNotEmpty()) {
            if (allCommonSourceIds.isNotEmpty()) {
                // Changes sourceFiltersForRequests itself, so after this step the map also holds
                // the common security filters.
                sourceFiltersForRequests.putAll(allCommonSourceIds)
            }
            requestHandler.getDataForNewRequest(sourceFiltersForRequests)
        }

        if (sourceFiltersApplySecurity.isEmpty()) {
            return
        }

        val finalSourceFiltersApplySecurity = if (allCommonSourceIds.isEmpty()) {
            sourceFiltersApplySecurity
        } else {
            val tempMap = hashMapOf<String, SourceFilter>()
            for (sourceObject in sourceFiltersApplySecurity) {
                if (allCommonSourceIds.containsKey(sourceObject.key).not()) {
                    tempMap[sourceObject.key] = sourceObject.value
                }
            }
            tempMap
        }

        // Stops here when every security filter was already sent with the normal filters.
        if (finalSourceFiltersApplySecurity.isEmpty())
            return

        requestHandler.isApplySecurity = true
        requestHandler.getDataForNewRequest(finalSourceFiltersApplySecurity)

    }

    /**
     * Runs one DB read per module concurrently. All of them add to the shared dataSourceObjects
     * set, and the call waits for every read to finish.
     */
    suspend fun getDataSourcesFromLocalDB(modulesForDS: List<Module>) {
        val defList = arrayListOf<Deferred<Unit>>()
        modulesForDS.forEach { module ->
            defList.add(syncViewModel.executeBlockAsync {
                getDataSourcesFromDB(
                    moduleInstanceId = module.isoId,
                    templateId = module.moduleTemplateIsoId
                )
            })
        }
        defList.awaitAll()

    }

    /**
     * The caller's modules list must support removal, because each round removes the modules it
     * downloaded. The recursion ends when a round finds no new instance ids.
     */
    suspend fun downloadOneSetOfModules(modules: List<Module>, instanceIds : Set<String>){
        // Filtering has to happen before the clear below, because on recursive calls instanceIds
        // is this same instancesIds set.
        val mModuleList = modules.filter {
            instanceIds.contains(it.isoId)
        }

        this.instancesIds.clear()

        syncViewModel.incrementProgressBar.postValue(mModuleList.size)

        // Modules are requested at most 90 per batch, and each batch finishes before the next one
        // starts.
        if (mModuleList.size <= 90) {
            getModuleInstanceDetails(mModuleList)
        } else {
            for (moduleForRequests in mModuleList.chunked(90)) {
                getModuleInstanceDetails(moduleForRequests)
            }
        }

        modulesForDB.addAll(mModuleList)

        // If this round found no sub-module instance ids, there is nothing more to download.
        if(this.instancesIds.isEmpty()) return

        (modules as MutableList).removeAll(mModuleList)

        // If every new id refers to a module already downloaded, the next round matches nothing
        // and returns at once.
        downloadOneSetOfModules(modules,this.instancesIds)
        
    }

}
