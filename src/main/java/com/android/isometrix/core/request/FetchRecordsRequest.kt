/*
 * Builds diff-fetch requests for chosen records and their dependents, sends them one by one
 * through the sync view model, and writes the changed records, field permissions and deletions
 * from each response into the local database. fetchRecords fills the ordered queue
 * parentsWithDependents from database lookups and the caller's map, then drains it from the head,
 * awaiting each request before it removes the entry. Changed top-level records are inserted at
 * once, while changed sub records are gathered by iso id and saved together after the loop. A
 * record deleted on the server cascades through its dependents, which are also dropped from the
 * queue. While the filter checklist is active, fetched iso ids and server flags per system map id
 * build up for reading afterwards.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.selectivesync.SelectiveSyncViewModel
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.response.RecordRequestBody
import com.android.isometrix.core.util.RecordDetailsUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.coroutines.Deferred
import kotlin.math.max

/**
 * createRequestAsync and the save calls cast syncViewModel to ParentSyncViewModel, so any other
 * SelectiveSyncViewModel passed here throws a ClassCastException on the first request.
 */
class FetchRecordsRequest(
    private val syncViewModel: SelectiveSyncViewModel,
    private val userLastSync: Long,
    private val isFilterChecklistActive: Boolean) {

    /**
     * Queue keyed by local record id; insertion order decides fetch order, and a later put for the
     * same id (such as putAll from the caller) replaces the earlier request body.
     */
    private val parentsWithDependents = LinkedHashMap<Int, RecordRequestBody>()
    // fetched iso ids per system map id, or null per module instance when no filter checklist applies
    private var fetchChecklistDetails = HashMap<String, List<String>?>()

    /**
     * Server filter_checklist flag per system map id; a later response for the same id overwrites
     * the earlier one.
     */
    private var filterChecklist = HashMap<String, Boolean>()

    /**
     * Wraps one record's request in a single-element array whose sync_recordid_list holds the
     * record's own iso id first, followed by its dependents' iso ids when requested.
     */
    private fun getRequestBody(recordRequestBody:  RecordRequestBody, appDatabase: AppDatabase):  JsonArray {
        val gson = Gson() // instantiate a new instance of gson
        val requestParams =  JsonArray()
        val requestBody =  gson.toJsonTree(recordRequestBody, RecordRequestBody::class.java).asJsonObject
        requestBody.addProperty("include_files", false)

        // Zero means no sync date is known, so an empty string is sent; otherwise the later of the
        // two dates is used, e.g. lastSync 100 and userLastSync 200 send 200.
        if (recordRequestBody.lastSync != 0L ){
            requestBody.addProperty("last_sync_date", max(recordRequestBody.lastSync, userLastSync))
        }else {
            requestBody.addProperty("last_sync_date", "")
        }

        val syncRecordsId =  JsonArray()
        val isoId = recordRequestBody.isoId
        syncRecordsId.add(isoId)

        val recordIds = recordRequestBody.syncRecordIds
        // Dependents are added only when the flag is set and syncRecordIds is non-null; with a
        // null list only the record's own iso id is sent.
        if (recordRequestBody.isReturnDependants && recordIds != null){
            val dependents = appDatabase.subRecord().getIsoIds(recordIds)
            for (child in dependents){
                syncRecordsId.add(child)
            }
        }
        requestBody.add("sync_recordid_list", syncRecordsId)
        requestParams.add(requestBody)
        return requestParams
    }

    /**
     * Dependents are off by default; overwriteMismatched turns them on for the "addNew" action.
     */
    private fun getRecordForFetch(record: Record): RecordRequestBody {
        return RecordRequestBody(record).apply {
            this.isReturnDependants = false
        }
    }

    /**
     * Records loaded from parentRecordsIds are queued first and the caller's map second, so the
     * caller's entries win on duplicate ids.
     */
    suspend fun fetchRecords(parentRecordsIds: List<Int>?, recordsWithDependents: HashMap<Int, RecordRequestBody>) {
        val appDatabase = AppDatabase.getAppDatabase(syncViewModel.getApplication())
        if (!parentRecordsIds.isNullOrEmpty()){
            addParentRecordsForFetch(appDatabase, parentRecordsIds)
        }

        parentsWithDependents.putAll(recordsWithDependents)

        // Posts the queue size as the progress total, doubled when no filter checklist is active,
        // e.g. 3 queued records post 3 or 6.
        syncViewModel.incrementProgressBar.postValue(if (isFilterChecklistActive) parentsWithDependents.size else parentsWithDependents.size * 2)
        while (parentsWithDependents.isNotEmpty()) {
            // The head is taken fresh on each pass instead of walking one iterator, because
            // removeDependents can remove queued entries while a response is handled, which would
            // break an open iterator.
            val iterator = parentsWithDependents.entries.iterator().next()
            val isoId = iterator.value.isoId
            // Entries without an iso id are dropped without a request.
            if (isoId != null) {
                val recordFetch = iterator.value
                val recordRequestBody = getRequestBody(recordFetch, appDatabase)
                val systemMapId = recordFetch.systemMapId ?: ""
                val deferred = createRequestAsync(appDatabase, recordRequestBody, systemMapId)
                // Awaiting keeps requests sequential, so deletions from one response have already
                // pruned the queue before the next head is picked.
                deferred.await()
            }
            parentsWithDependents.remove(iterator.key)
        }
    }

    /**
     * Matches the ids against both the record and sub record tables; a sub record with the same id
     * as a record replaces it in the queue.
     */
    private fun addParentRecordsForFetch(appDatabase: AppDatabase, parentRecordsIds: List<Int>?): Unit {
        if (parentRecordsIds != null && parentRecordsIds.isNotEmpty()){
            val loadedRecords = appDatabase.recordDao().getAllSelectedRecords(parentRecordsIds)
            loadedRecords.addAll(appDatabase.subRecord().getAllSelectedRecords(parentRecordsIds))
            for (record in loadedRecords) {
                parentsWithDependents[record.id] = getRecordForFetch(record)
            }
        }
    }

    suspend fun overwriteMismatched(record: Record, mismatchedAction: String?, parentRecords: List<Int>?){
        // if record has not been synced
        if (record.isoId == null) return

        // Once we are getting this records from server, we reset the last sync date
        // to suit the functions responsible for that
        record.lastSync = 0
        // The body is built after lastSync is reset, so getRequestBody takes its empty
        // last_sync_date branch for this record.
        val recordForFetch = getRecordForFetch(record)
        // "addNew" also fetches the record's dependents
        if (mismatchedAction == "addNew") recordForFetch.isReturnDependants = true
        // The single-entry map is merged after parentRecords are loaded, so this record's request
        // body wins if its id also appears there.
        val parentId = HashMap<Int, RecordRequestBody>()
        parentId[record.id] = recordForFetch
        this.fetchRecords(parentRecords, parentId)
    }

    /**
     * The returned Deferred completes once executeRequestAsync has run the lambda, so fetchRecords
     * can await each response.
     */
    private fun createRequestAsync(appDatabase: AppDatabase, recordJsonBody: JsonArray, systemMapId: String): Deferred<Unit> {
        val service = ApiClient.getApiServiceForUserUrl(syncViewModel.getApplication())
        val syncReq = syncViewModel as ParentSyncViewModel
        return syncReq.executeRequestAsync(recordJsonBody.toString(), {
            val requestBody = ApiClient.getRequestBody(recordJsonBody.toString())
            val response = service.fetchRecordsDiff(requestBody)

            if (response != null) {
                val data = response
                // checks if data has response
                if (data.isNotEmpty()) {
                    // Only the first element of the response array is read.
                    val details = data[0]
                    val changedRecord = details.changed
                    // run this area only if records have changed in server
                    if (changedRecord != null){
                        // used to store modules instance id
                        val instanceSet = HashSet<String>()
                        val isoIdMap = HashMap<String, SubRecord>()

                        // run this area if it has a passed value
                        if (changedRecord.isNotEmpty()) {
                            for (newRecord in changedRecord) {
                                val parentModuleIsoId = newRecord.parentModuleIsoId
                                // A null or empty parent module iso id selects the records table;
                                // otherwise the sub record table is searched.
                                val recordIsLocal = parentModuleIsoId.isNullOrEmpty()
                                var currentRecord: Record?

                                // if newRecord has a parentModuleIsoId it is a sub record,
                                // else it is a top-level record
                                currentRecord = if (recordIsLocal) {
                                    appDatabase.recordDao().getRecordWithIsoId(newRecord.isoId)
                                } else {
                                    appDatabase.subRecord().getSubRecordWithIsoId(newRecord.isoId)
                                }
                                // Stays true when no local record exists, so records new to this
                                // device are always saved.
                                var isLocallySuccessful: Boolean = true

                                val recSucc = when (currentRecord) {
                                    is Record -> {
                                        isLocallySuccessful = currentRecord.successful
                                        currentRecord
                                    }

                                    is SubRecord -> {
                                        isLocallySuccessful = currentRecord.successful
                                        currentRecord
                                    }

                                    else -> {
                                        null
                                    }
                                }

                                newRecord.systemMapId = recSucc?.systemMapId

                                // A local record that exists but is marked unsuccessful gets its
                                // details saved only when a mismatched action is set; new or
                                // successful records are always saved.
                                if (recSucc != null && !isLocallySuccessful) {
                                    if (!syncViewModel.mismatchedAction.isNullOrEmpty()) {
                                        FetchRecordHandler.saveNewRecordDetails(syncViewModel as ParentSyncViewModel,
                                            currentRecord,
                                            newRecord)
                                    }
                                } else {
                                    FetchRecordHandler.saveNewRecordDetails(syncViewModel as ParentSyncViewModel,
                                        currentRecord,
                                        newRecord)
                                }
                                // If the local record was not successful and there is no mismatched action,
                                // we skip other codes and move to the next record
                                if (isLocallySuccessful || !syncViewModel.mismatchedAction.isNullOrEmpty()) {
                                    // Stored in seconds, not milliseconds.
                                    newRecord.lastSync = System.currentTimeMillis() /1000
                                    newRecord.recordValues?.let { RecordDetailsUtil.addNameToRecord(appDatabase, newRecord, it)}
                                    // save to database
                                    if (recordIsLocal) {
                                        appDatabase.recordDao().insertRecord(newRecord)
                                    } else {
                                        // keep the local parent record id
                                        when (currentRecord){
                                            is SubRecord -> newRecord.parentRecordId = currentRecord.parentRecordId
                                        }
                                        // Sub records are keyed by iso id, so a repeated iso id in
                                        // one response keeps the last one, and one without an iso
                                        // id is not saved here.
                                        newRecord.isoId?.let { it1 -> isoIdMap.put(it1, newRecord) }
                                    }

                                    // Instance ids are gathered only from records that passed the
                                    // success check above.
                                    newRecord.moduleInstanceIsoId?.let { instanceSet.add(it) }

                                    newRecord.fieldPermissions?.let {
                                        FetchRecordHandler.saveFieldPermission(appDatabase,
                                            it, newRecord.id)
                                    }
                                }
                            }


                            // save all fetched activities
                            FetchRecordHandler.saveAllRecords(appDatabase, isoIdMap)

                            // Called once per non-empty changed list, after every changed record
                            // has been handled.
                            syncViewModel.addModuleInstanceIds(instanceSet)
                            // only track filter details while the filter checklist is active
                            if (isFilterChecklistActive) {
                                // Reads the flag from the same response, so the ids are merged
                                // when it is true and the instance ids are cleared when it is
                                // false.
                                addFilterDetails(changedRecord, instanceSet, systemMapId, details.filterChecklist)
                                filterChecklist[systemMapId] = details.filterChecklist
                            }
                        }
                    }

                    // Deletions are applied even when the changed list is null or empty.
                    val deleted = details.deleted
                    if (deleted.isNotEmpty()){
                        deletedRecordsFromServer(appDatabase, deleted)
                    }
                }
            }
        })
    }

    private fun deletedRecordsFromServer(appDatabase: AppDatabase, deletedRec: List<SubRecord>): Unit {
        // gets the local id of each deleted record by its IsoId
        deletedRec.forEach {
            val deletedId = FetchRecordHandler.getDeletedIdFromDB(appDatabase, it.isoId)
            // Non-positive ids from the lookup are skipped, so no deletion or cascade happens for
            // them.
            if (deletedId > 0){
                syncViewModel.addDeletedRecord(deletedId)
                removeDependents(appDatabase, deletedId)
            }
        }
    }

//    this a recursive function to get dependents of the deleted dependents recursively
    private fun removeDependents(appDatabase: AppDatabase, parentId: Int): Unit {
        // Dependent ids are read before the parent's details are deleted.
        val dependentsIds = appDatabase.subRecord().getDependentsIds(parentId)
        RecordDetailsUtil.deleteRecordsDetails(appDatabase, parentId)
        if (dependentsIds.isNotEmpty()) {
            for (dependent in dependentsIds) {
                val recordIntId = dependent.toInt()
                // Removing the dependent from the queue stops fetchRecords from requesting a
                // record already deleted here.
                parentsWithDependents.remove(recordIntId)
                syncViewModel.addDeletedRecord(recordIntId)
                removeDependents(appDatabase, recordIntId)
            }
        }
    }

    /**
     * Example: stored ["a","b"] merged with fetched ["b","c"] gives ["a","b","c"]; a fetched
     * record without an iso id contributes "".
     */
    private fun addFilterDetails(record: List<Record>, moduleInstanceIds: HashSet<String>, systemMapId: String, filterChecklist: Boolean): Unit {
        if (filterChecklist){
            val localRecords = fetchChecklistDetails[systemMapId] ?: emptyList()
            val checklist = record.map { it.isoId ?: "" }
            val updatedDetails = localRecords.union(checklist).toList()
            fetchChecklistDetails[systemMapId] = updatedDetails
        }else{
            // Without the server flag, each instance id in the set is recorded with a null list.
            for (instanceId in moduleInstanceIds){
                fetchChecklistDetails[instanceId] = null
            }
        }
    }

    /**
     * Returns the live map rather than a copy, or null when no filter checklist is active.
     */
    fun returnFilterChecklistIfActive(): HashMap<String, List<String>?>? = if (isFilterChecklistActive) fetchChecklistDetails else null

    /**
     * Returns the live map, filled only while the filter checklist is active.
     */
    fun returnNewFiltersFromServer(): HashMap<String, Boolean> = filterChecklist
}
