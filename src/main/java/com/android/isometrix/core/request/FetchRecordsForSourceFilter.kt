/*
 * Downloads record values for source filters from the server and stores them in the local
 * database, posting -1 to the view model's progress counter as each request finishes.
 * fetchSourceFilters first sends one filter alone as a probe, then sends the rest in batches of
 * 80, one request per filter. getDataForNewRequest instead groups filters by source id and sends
 * one request per group. A call-not-found error can clear isNewRequest, which switches later
 * requests to the older per-filter fetch. Every response is saved through saveSourceFiltersValues,
 * and the three flags are shared by all coroutines started here.
 */
package com.android.isometrix.core.request

import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter
import com.android.isometrix.core.models.SourceFilterRecordValue
import com.android.isometrix.core.response.MaintenanceResponse
import com.android.isometrix.core.util.SplitHashMapUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class FetchRecordsForSourceFilter(private val syncViewModel: ParentSyncViewModel) {

    /**
     * Picks the request type in getDataForSourceFilter; the fallbacks set it to false and nothing
     * here sets it back to true.
     */
    var isNewRequest = true
    /**
     * Stays true until the probe in fetchSourceFilters is awaited, so only the probe can fall back
     * to the old request inside makeOldMaintenanceRequestAsync.
     */
    var isFirstTime = true
    /**
     * Sent as apply_security in the grouped request and in the old fetch request.
     */
    var isApplySecurity = false

    suspend fun fetchSourceFilters(sourceFiltersMap: HashMap<String, SourceFilter>) {
        // The first filter is sent on its own to find out which request type the server supports
        if (isFirstTime) {
            // The map must not be empty on the first call, or this index throws.
            val sourceFilter = sourceFiltersMap.values.toTypedArray()[0]
            checkSourceFilterRequest(sourceFilter)
            // Removes the probed filter from the caller's map so it is not fetched a second time.
            sourceFiltersMap.remove(sourceFilter.uniqueId)
            isFirstTime = false
        }
        // Each batch is awaited before the next one starts, so at most 80 requests run at once;
        // for example, 170 filters run as 80, 80 and then 10.
        val splitHashMap = SplitHashMapUtil.splitSourceFilters(sourceFiltersMap, 80)
        for (sourceFilters in splitHashMap) {
            getDataForSourceFilter(sourceFilters)
        }
    }

    private suspend fun checkSourceFilterRequest(sourceFilter: SourceFilter) {
        val apiService = ApiClient.getApiServiceForUserUrl(syncViewModel.application)
        // Awaiting the probe lets isNewRequest settle before any batch picks its request type.
        makeOldMaintenanceRequestAsync(apiService, sourceFilter).await()
    }

    private suspend fun getDataForSourceFilter(sourceFilters: List<SourceFilter>) {
        val deferredCalls = mutableListOf<Deferred<Unit>>()
        val apiService = ApiClient.getApiServiceForUserUrl(syncViewModel.application)

        sourceFilters.forEach { sourceFilter ->
            deferredCalls.add(
                if (isNewRequest) makeOldMaintenanceRequestAsync(apiService, sourceFilter)
                else makeOldRequestAsync(apiService, sourceFilter)
            )
        }
        deferredCalls.awaitAll()
    }

    //New Request
    suspend fun getDataForNewRequest(sourceFiltersHashMap: Map<String, SourceFilter>) {
        val sourceFiltersList = sourceFiltersHashMap.values
        val groupedSourceFilters = HashMap<String, ArrayList<SourceFilter>>()
        for (sourceFilter in sourceFiltersList) {
            // Filters without a source id are skipped and never fetched.
            val sourceId = sourceFilter.sourceId ?: continue
            // For example, filters with source ids A, A and B form two groups and send two
            // requests.
            if (groupedSourceFilters[sourceId] == null)
                groupedSourceFilters[sourceId] = arrayListOf(sourceFilter)
            else
                groupedSourceFilters[sourceId]?.add(sourceFilter)
        }
        val apiService = ApiClient.getApiServiceForUserUrl(syncViewModel.application)
        val newRequestCallList = mutableListOf<Deferred<Unit>>()
        groupedSourceFilters.forEach {
            // Each group runs in its own IO coroutine, and all of them are awaited together at the
            // end.
            val coroutine = syncViewModel.viewModelScope.async(Dispatchers.IO) {
                val jsonForMaintenanceData = getJsonForMaintenanceData(it.key, it.value)
                try {
                    makeMaintenanceRequest(apiService, it.value, jsonForMaintenanceData)
                } catch (e: Exception) {
                    if (syncViewModel.isCallNotFound(e)) {
                        // Groups that are already running keep using the grouped request; only
                        // later calls to getDataForSourceFilter see this flag.
                        isNewRequest = false
                        // Every filter of the group is retried with the old request.
                        it.value.forEach { sourceFilter -> makeOldRequestAsync(apiService, sourceFilter).await() }
                    } else failedRequest(jsonForMaintenanceData, e)
                }
            }
            newRequestCallList.add(coroutine)
        }
        newRequestCallList.awaitAll()
    }

    private suspend fun makeMaintenanceRequest(
        apiService: ApiInterface,
        sourceFilters: List<SourceFilter>,
        jsonForMaintenanceData: String
    ) {
        // Wraps the JSON string built by getJsonForMaintenanceData into the request body.
        val requestBody = ApiClient.getRequestBody(jsonForMaintenanceData)
        val sourceFilterResponse =
            apiService.getSourceFilters(requestBody) as MutableList<MaintenanceResponse>?
        if (!sourceFilterResponse.isNullOrEmpty()) {
            // The whole group is saved in one call, and each record is matched to its filter by
            // module definition id.
            saveSourceFiltersValues(sourceFilterResponse, sourceFilters)
        }
        // The progress step is posted once per group, even when the response is empty.
        syncViewModel.incrementProgressBar.postValue(-1)
    }

    private fun makeOldMaintenanceRequestAsync(
        apiService: ApiInterface,
        sourceFilter: SourceFilter,
    ): Deferred<Unit> {
        // Built with the maintenance flag, so the body carries only the template id, the instance
        // id and the single definition id.
        val jsonForMaintenanceData = getJsonForFetchSourceFilter(sourceFilter, true)
        return syncViewModel.viewModelScope.async(Dispatchers.IO) {
            try {
                val requestBody = ApiClient.getRequestBody(jsonForMaintenanceData)
                val sourceFilterResponse =
                    apiService.getSourceFilters(requestBody) as MutableList<MaintenanceResponse>?
                if (!sourceFilterResponse.isNullOrEmpty()) {
                    saveSourceFiltersValues(sourceFilterResponse, arrayListOf(sourceFilter))
                }
                syncViewModel.incrementProgressBar.postValue(-1)
            } catch (e: Exception) {
                // A not-found error falls back only during the probe; later errors are recorded as
                // failures.
                if (syncViewModel.isCallNotFound(e) && isFirstTime) {
                    isNewRequest = false
                    isFirstTime = false
                    // Awaited inside this coroutine, so the probe's Deferred completes only after
                    // the fallback has finished.
                    makeOldRequestAsync(apiService, sourceFilter).await()
                } else failedRequest(jsonForMaintenanceData, e)
            }
        }
    }

    suspend fun saveSourceFiltersValues(
        recordResponse: MutableList<MaintenanceResponse>,
        sourceFilterList: List<SourceFilter>,
    ) {
        val appDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        // With one filter, every record gets that filter's id; with null, saveSFOnPartition looks
        // up the id for each record.
        val sourceFilterId = if (sourceFilterList.size == 1) sourceFilterList[0].uniqueId else null
        // For example, 25,000 records become chunks of 10,000, 10,000 and 5,000, saved in three
        // parallel coroutines.
        if (recordResponse.size > 10000) {
            val deferredList = mutableListOf<Deferred<Unit>>()
            val chunkedList = recordResponse.chunked(10000)
            // The chunks are separate lists, so clearing the response leaves them intact and frees
            // the caller's list.
            recordResponse.clear()
            for (recordValues in chunkedList) {
                val coroutine = syncViewModel.viewModelScope.async(Dispatchers.IO) {
                    saveSFOnPartition(
                        appDatabase,
                        recordValues,
                        sourceFilterId,
                        sourceFilterList
                    )
                }
                deferredList.add(coroutine)
            }
            deferredList.awaitAll()
        } else saveSFOnPartition(appDatabase, recordResponse, sourceFilterId, sourceFilterList)
    }

    private fun saveSFOnPartition(
        appDatabase: AppDatabase,
        recordResponse: List<MaintenanceResponse>,
        sourceFilterId: String?,
        sourceFilterList: List<SourceFilter>,
    ) {
        val recordValueList = mutableListOf<SourceFilterRecordValue>()
        for (response in recordResponse) {
            val recordValues = response.recordValues
            if (recordValues.isNullOrEmpty()) continue
            for (record in recordValues) {
                // An empty text takes the record's value, if there is one.
                if (record.text.isNullOrEmpty() && !record.value.isNullOrEmpty()) {
                    record.text = record.value
                }
                // Set to null when no filter in the list has a matching module definition id.
                record.sourceFilterId =
                    sourceFilterId ?: sourceFilterList.firstOrNull { it.moduleDefinitionId == record.moduleDefinitionId }?.uniqueId
            }
            recordValueList.addAll(recordValues)
            // Flushes to the database after more than 15,000 values to limit the size of the
            // buffer held in memory.
            if (recordValueList.size > 15000) {
                appDatabase.sourceFilterRecValueDao().insertAll(recordValueList)
                recordValueList.clear()
            }
        }
        // Inserts whatever is left, which may be an empty list.
        appDatabase.sourceFilterRecValueDao().insertAll(recordValueList)
    }

    private fun getJsonForMaintenanceData(
        sourceId: String,
        sourceFilters: List<SourceFilter>,
    ): String {
        val jsonArray = JsonArray()
        val jsonObj = JsonObject()
        // One object per source id, listing the definition ids of all filters in its group.
        jsonObj.addProperty("apply_security", isApplySecurity)
        jsonObj.addProperty("source_id", sourceId)
        val defValuesToReturn = JsonArray()
        for (sourceFilter in sourceFilters) {
            defValuesToReturn.add(sourceFilter.moduleDefinitionId)
        }
        jsonObj.add("definitions_to_return", defValuesToReturn)
        jsonArray.add(jsonObj)
        return jsonArray.toString()
    }

    //Old Request
    private fun getJsonForFetchSourceFilter(
        sourceFilter: SourceFilter,
        isMaintenanceRequest: Boolean,
    ): String {
        val jsonArray = JsonArray()
        val jsonObj = JsonObject()
        // These three fields are sent only by the old fetch request, not by the per-filter
        // maintenance request.
        if (!isMaintenanceRequest) {
            jsonObj.addProperty("bypass_data_rules", true)
            jsonObj.addProperty("include_files", false)
            jsonObj.addProperty("apply_security", isApplySecurity)
        }
        jsonObj.addProperty("module_template_iso_id", sourceFilter.moduleTemplateIsoId)
        jsonObj.addProperty("module_instance_iso_id", sourceFilter.moduleInstanceIsoId)

        val defValuesToReturn = JsonArray()
        defValuesToReturn.add(sourceFilter.moduleDefinitionId)

        jsonObj.add("definitions_to_return", defValuesToReturn)
        jsonArray.add(jsonObj)
        return jsonArray.toString()
    }

    fun makeOldRequestAsync(
        apiService: ApiInterface,
        sourceFilter: SourceFilter,
    ): Deferred<Unit> {
        val requestBodyJson = getJsonForFetchSourceFilter(sourceFilter, false)
        // The second block only posts the progress step.
        return syncViewModel.executeRequestAsync(requestBodyJson, {
            val requestBody = ApiClient.getRequestBody(requestBodyJson)
            val response = apiService.fetchSourceFilters(requestBody)
            if (response != null) {
                // Only the first element's changed list is read.
                val recordResponse = response[0].changed as MutableList<MaintenanceResponse>?
                if (!recordResponse.isNullOrEmpty()) {
                    val sourceFiltersList = arrayListOf(sourceFilter)
                    saveSourceFiltersValues(recordResponse, sourceFiltersList)
                }
            }
            // Posted even when the response is null.
            syncViewModel.incrementProgressBar.postValue(-1)
        }, {
            syncViewModel.incrementProgressBar.postValue(-1)
        })
    }

    /**
     * Posts a progress step so the counter still advances for a failed request, then saves the
     * error with the JSON that was sent.
     */
    private fun failedRequest(requestBody: String, throwable: Throwable) {
        syncViewModel.incrementProgressBar.postValue(-1)
        syncViewModel.saveErrorForRxRequests(requestBody, throwable)
    }
}
