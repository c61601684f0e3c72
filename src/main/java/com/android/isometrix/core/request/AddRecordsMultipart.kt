/*
 * Uploads locally changed records and their subrecords to the server, sending each record tree as
 * one JSON array together with any files its records carry. The public entry points gather JSON
 * for a record, its ancestors and its descendants through recursive database walks, then pass the
 * array and the collected files to requestPerRecordAsync. That method posts the array (as
 * multipart when isApiVersion6 is set), matches each response to the record it sent by local id,
 * and writes the outcome back to the Record or SubRecord table. Across calls the instance shares
 * moduleInstanceIds, parentsWithDependents (the upload state of each top record, read after the
 * upload) and parentsForDownload (the ancestor chain of an uploaded subrecord).
 */
package com.android.isometrix.core.request

import android.text.TextUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import com.android.isometrix.R
import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.response.RecordAddResponse
import com.android.isometrix.core.response.RecordRequestBody
import com.android.isometrix.core.util.Constants.isVersionAbove
import com.android.isometrix.core.util.RecordDetailsUtil
import com.android.isometrix.core.util.RecordJsonUtil
import com.google.gson.JsonArray
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import okhttp3.internal.http2.StreamResetException

/**
 * Holds the per-run results that callers read after an upload finishes; apiVersion is only read in
 * init.
 */
class AddRecordsMultipart(private val syncViewModel: ParentSyncViewModel, apiVersion: String?) {

    /**
     * Set once in init. It chooses between the multipart and plain add requests, and it is passed
     * to every getJsonRecord call.
     */
    private var isApiVersion6 = false
    /**
     * Only grows and is never cleared here, so one instance collects ids across all its uploads; a
     * repeated id is stored once.
     */
    val moduleInstanceIds: MutableSet<String> = HashSet()
    /**
     * Keyed by local record id. addRecordsToServer replaces it with an empty map on each call,
     * while addSubRecordsToServer keeps an existing map. Responses fill in isoId only while it is
     * non-null.
     */
    var parentsWithDependents: HashMap<Int, RecordRequestBody>? = null
        private set
    /**
     * Replaced with a new list only on the subrecord paths. checkAncestors inserts at index 0
     * after recursing, so the list runs from nearest ancestor to root.
     */
    var parentsForDownload: ArrayList<Int>? = null
        private set

    /**
     * Builds one array per selected top record: the record itself if it hasChanged, then its
     * qualifying descendants. A record with nothing to send is still registered in
     * parentsWithDependents but makes no request. All requests run at once and are awaited
     * together at the end.
     */
    suspend fun addRecordsToServer(selectedRecords: List<Int>) {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        parentsWithDependents = HashMap()
        val dirtyRecords: List<Record> = isometrixDatabase.recordDao().getAllSelectedRecords(selectedRecords)
        var isTextSet = false
        val deferred = ArrayList<Deferred<Unit>>()
        for (dirtyRecord in dirtyRecords) {
            val jsonArray = JsonArray()
            // Created before the descendant walk so checkDescendents can add child ids and the
            // earliest lastSync to it.
            val recordFetch = getRecordForFetch(dirtyRecord)
            val customFiles = ArrayList<CustomFile>()
            if (dirtyRecord.hasChanged) {
                val (jsonObject, files) = RecordJsonUtil.getJsonRecord(isometrixDatabase, dirtyRecord, false, isApiVersion6)
                customFiles.addAll(files)
                jsonArray.add(jsonObject)
            }
            // isForSync is false, so no permission check and no deletion of descendants happens on
            // this path.
            checkDescendents(isometrixDatabase, jsonArray, dirtyRecord.id, recordFetch, customFiles, false)
            val moduleInstanceIsoId = dirtyRecord.moduleInstanceIsoId
            if (moduleInstanceIsoId != null)
                moduleInstanceIds.add(moduleInstanceIsoId)

            parentsWithDependents?.put(dirtyRecord.id, recordFetch)
            if (jsonArray.size() > 0) {
                // The progress total and label are posted once, on the first record that has
                // something to send. The total posted is dirtyRecords.size, and each finished
                // request later posts -1.
                if (!isTextSet) {
                    syncViewModel.incrementProgressBar.postValue(dirtyRecords.size)
                    syncViewModel.textForDownloadTV.postValue(syncViewModel.getString("add_items", R.string.add_items))
                    isTextSet = true
                }
                // Only starts the request. The returned Deferred is collected so requests for
                // different records overlap.
                deferred.add(requestPerRecordAsync(jsonArray, customFiles))
            }
        }
        deferred.awaitAll()
    }

    /**
     * Sends all chosen subrecords in a single request. recordIds must match at least one
     * subrecord, because element 0 is read without a check. Ancestors are gathered only from the
     * first subrecord's parent.
     */
    suspend fun addSubRecordsToServer(recordIds: List<Int>) {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        val dirtySubRecords: List<SubRecord> = isometrixDatabase.subRecord().getAllSelectedRecords(recordIds)
        val jsonArray = JsonArray()
        val ancestorId = dirtySubRecords[0].parentRecordId
        parentsForDownload = ArrayList()
        if (parentsWithDependents == null)
            parentsWithDependents = HashMap()
        val files = ArrayList<CustomFile>()
        // With addAlways false, an ancestor goes into the array only if it changed and has no row
        // version mismatch. Every ancestor found is still listed in parentsForDownload.
        checkAncestors(isometrixDatabase, jsonArray, ancestorId, false, files)
        for (subRecord in dirtySubRecords) {
            val dirtyRecord = subRecord as Record
            val recordFetch = getRecordForFetch(dirtyRecord)
            if (subRecord.hasChanged) {
                val (jsonObject, customFiles) = RecordJsonUtil.getJsonRecord(isometrixDatabase, dirtyRecord, true, isApiVersion6)
                files.addAll(customFiles)
                jsonArray.add(jsonObject)
            }
            checkDescendents(isometrixDatabase, jsonArray, subRecord.id, recordFetch, files, false)
            if (subRecord.moduleInstanceIsoId != null)
                moduleInstanceIds.add(subRecord.moduleInstanceIsoId!!)
            parentsWithDependents?.put(subRecord.id, recordFetch) ?: continue
        }
        // A request is made only when something was added. Its progress total is 1, matching the
        // single -1 the request posts.
        if (jsonArray.size() > 0) {
            syncViewModel.incrementProgressBar.postValue(1)
            syncViewModel.textForDownloadTV.postValue(syncViewModel.getString("add_items", R.string.add_items))
            requestPerRecordAsync(jsonArray, files).await()
        }
    }

    /**
     * Recurses toward the root before adding the current record, so the JSON is ordered root
     * first. For a subrecord C under subrecord P under record R, the array gets R, P, C and
     * parentsForDownload becomes [C, P, R]. The SubRecord table is checked first; an id found in
     * neither table ends the walk without adding anything.
     */
    private fun checkAncestors(isometrixDatabase: AppDatabase, recordsJsonArray: JsonArray, selectedRecordId: Int, addAlways: Boolean, customFiles: ArrayList<CustomFile>) {
        val subRecord = isometrixDatabase.subRecord().getSubRecord(selectedRecordId)
        if (subRecord != null) {
            checkAncestors(isometrixDatabase, recordsJsonArray, subRecord.parentRecordId, addAlways, customFiles)
            // addAlways forces the ancestor in even when unchanged. overwriteWebWithTheNewVersion
            // sets it when the record has no isoId yet.
            if (addAlways || (subRecord.hasChanged && !subRecord.isRVMismatched)) {
                val (jsonObject, files) = RecordJsonUtil.getJsonRecord(isometrixDatabase, subRecord, true, isApiVersion6)
                customFiles.addAll(files)
                recordsJsonArray.add(jsonObject)
            }
            if (subRecord.moduleInstanceIsoId != null)
                moduleInstanceIds.add(subRecord.moduleInstanceIsoId!!)
            parentsForDownload?.add(0, subRecord.id)
        } else {
            val parentRecord = isometrixDatabase.recordDao().getRecord(selectedRecordId)
            if (parentRecord != null) {
                if (addAlways || (parentRecord.hasChanged && !parentRecord.isRVMismatched)) {
                    val (jsonObject, files) = RecordJsonUtil.getJsonRecord(isometrixDatabase, parentRecord, false, isApiVersion6)
                    customFiles.addAll(files)
                    recordsJsonArray.add(jsonObject)
                }

                if (parentRecord.moduleInstanceIsoId != null)
                    moduleInstanceIds.add(parentRecord.moduleInstanceIsoId!!)
                parentsForDownload?.add(0, parentRecord.id)
            }
        }
    }

    /**
     * Walks children depth first: each child's JSON is followed by its own subtree. The same
     * parentInfo object is passed down every level, so all descendants at any depth become
     * children of the top record. Module instance ids are collected only when parentInfo is
     * non-null.
     */
    private fun checkDescendents(isometrixDatabase: AppDatabase, recordsJsonArray: JsonArray, selectedRecordId: Int, parentInfo: RecordRequestBody?, customFiles: ArrayList<CustomFile>, isForSync: Boolean) {
        val records = isometrixDatabase.subRecord().getAllForARecords(selectedRecordId)
        if (records.isEmpty()) return
        for (record in records) {
            // On the sync path, a child whose module lacks add permission is deleted locally, and
            // the continue also skips its whole subtree.
            if (isForSync) {
                val hasAddPermission = RecordDetailsUtil.getAddPermissionForAModule(isometrixDatabase, record.moduleInstanceIsoId)
                if (!hasAddPermission) {
                    RecordDetailsUtil.deleteARecord(isometrixDatabase, record.id)
                    continue
                }
            }
            // A child that has never been uploaded (isoId null) is always sent. Otherwise it is
            // sent only if it changed and has no row version mismatch.
            if ((record.hasChanged && !record.isRVMismatched) || record.isoId == null) {
                val (jsonObject, files) = RecordJsonUtil.getJsonRecord(isometrixDatabase, record, true, isApiVersion6)
                customFiles.addAll(files)
                recordsJsonArray.add(jsonObject)
            }
            parentInfo?.apply {
                addChild(record.id)
                // Keeps the earliest lastSync in the tree: a parent at 200 with a child at 150
                // ends at 150.
                if (record.lastSync < lastSync)
                    lastSync = record.lastSync
                record.moduleInstanceIsoId?.apply {
                    moduleInstanceIds.add(this)
                }
            }
            checkDescendents(isometrixDatabase, recordsJsonArray, record.id, parentInfo, customFiles, isForSync)
        }
    }

    private fun getRecordForFetch(dirtyRecord: Record): RecordRequestBody {
        return RecordRequestBody(dirtyRecord)
    }

    /**
     * Sends the record whether or not it changed. A subrecord brings its ancestors, which are
     * forced in when the record has no isoId.
     */
    suspend fun overwriteWebWithTheNewVersion(record: Record, addNew: Boolean) {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        syncViewModel.textForDownloadTV.postValue(syncViewModel.getString("add_items", R.string.add_items))
        val jsonArray = JsonArray()
        val files = ArrayList<CustomFile>()
        val isSubRecord = record is SubRecord
        if (isSubRecord) {
            parentsForDownload = ArrayList()
            checkAncestors(isometrixDatabase, jsonArray, (record as SubRecord).parentRecordId, record.isoId == null, files)
        }
        val (jsonObject, customFiles) = RecordJsonUtil.getJsonRecord(isometrixDatabase, record, isSubRecord, isApiVersion6)
        files.addAll(customFiles)
        val webDataVersion = record.webDataVersion
        // With no web data version, data_version is dropped and the descendants are included.
        // addNew is passed as isForSync, so it turns on the permission check and the deletions.
        // With a web data version, only that version is sent, and descendants are left out.
        if (webDataVersion.isNullOrEmpty()) {
            jsonObject.remove("data_version")
            jsonArray.add(jsonObject)
            checkDescendents(isometrixDatabase, jsonArray, record.id, null, files, addNew)
        } else {
            jsonObject.addProperty("data_version", record.webDataVersion)
            jsonArray.add(jsonObject)
        }
        requestPerRecordAsync(jsonArray, files).await()
    }

    /**
     * The client is built when this is called, but the request itself runs inside
     * executeBlockAsync. Responses are matched by id against the records parsed back out of the
     * sent array; a sent record with no matching response is left untouched. Every outcome,
     * including an exception, posts -1 to the progress bar.
     */
    private fun requestPerRecordAsync(recordJsonBody: JsonArray, customFiles: List<CustomFile>): Deferred<Unit> {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        val interfaceObject = ApiClient.getClientForUserUrl(syncViewModel.application).create(ApiInterface::class.java)
        return syncViewModel.executeBlockAsync {
            try {
                val recordAddResponse: List<RecordAddResponse>? = if (isApiVersion6) {
                    val multipartFiles = RecordJsonUtil.getMultipartFiles(customFiles)
                    interfaceObject.newAddRecordsRequest(ApiClient.getRequestBody(recordJsonBody.toString()), multipartFiles)
                } else {
                    interfaceObject.addRecordsRequest(ApiClient.getRequestBody(recordJsonBody.toString()))
                }
                if (recordAddResponse != null) {
                    val dirtyRecords: List<SubRecord> = RecordJsonUtil.getRecordsAdded(recordJsonBody)
                    val dirtyRecordsResponse = getRecordsHashMap(recordAddResponse)
                    for (dirtyRecord in dirtyRecords) {
                        val response = dirtyRecordsResponse[dirtyRecord.id]
                        if (response != null) {
                            // An empty isoId from the server is stored as null.
                            if (response.isoId != null && response.isoId!!.isEmpty())
                                response.isoId = null
                            // On failure the local isoId is kept, hasChanged is set to true, and
                            // the error text is read from errorInformation; the text is null when
                            // that entry is absent.
                            if (!response.successful) {
                                response.errorDescription = response.errorInformation?.get("ErrorDecription")?.asString
                                response.isoId = dirtyRecord.isoId
                                response.hasChanged = true
                                val userModified = response.userModified
                                val dateModified = response.dateModified
                                // An empty web data version means the record was deleted on the web
                                if (response.webDataVersion != null && response.webDataVersion!!.isEmpty()) {
                                    RecordDetailsUtil.updateDeletedRVRecord(isometrixDatabase, dirtyRecord.id, userModified, dateModified)
                                    response.isoId = null
                                    response.dataVersion = null
                                    response.hasEdit = dirtyRecord.hasEdit
                                    response.recordNumber = 0
                                }
                                // The continue skips the table update and the
                                // parentsWithDependents update for this record.
                                // checkDeletedAncestors writes the affected ancestors instead.
                                if (response.isHasDeletedAncestors) {
                                    checkDeletedAncestors(isometrixDatabase, response)
                                    continue
                                }
                                // A row version mismatch is only recorded as a failed record id.
                                // Any other error is HTML-escaped and counted, then saved with the
                                // request body cut to 600 characters.
                                if (response.errorDescription == "mobile_userinterface_row_version_mismatch")
                                    syncViewModel.addFailedRecord(dirtyRecord.id)
                                else {
                                    response.errorDescription = TextUtils.htmlEncode(response.errorDescription ?: "")
                                    response.webDataVersion = null
                                    syncViewModel.isErrorOnRecords = true
                                    syncViewModel.incrementNoOfFailedRequests()
                                    syncViewModel.saveError(syncViewModel.getUrl(), response.errorDescription!!, getMaxParamsString(recordJsonBody.toString()))
                                }
                                response.processId = dirtyRecord.processId
                            } else {
                                // On success the web data version is cleared and the local hasEdit
                                // value is carried into the update.
                                response.webDataVersion = null
                                response.hasEdit = dirtyRecord.hasEdit
                            }
                            // For a record created on this device, the returned isoId is written
                            // as the parent isoId of its children. After a failure this value is
                            // the local isoId, which is null here.
                            if (dirtyRecord.isoId == null) {
                                isometrixDatabase.subRecord().updateParentIsoId(response.isoId, dirtyRecord.id)
                            }
                            // A non-null parentModuleIsoId picks the SubRecord table; otherwise
                            // the Record table is updated.
                            if (dirtyRecord.parentModuleIsoId != null)
                                isometrixDatabase.recordDao().updateRecord(updateRecord("SubRecord", response))
                            else
                                isometrixDatabase.recordDao().updateRecord(updateRecord("Record", response))
                            if (parentsWithDependents != null)
                                addIsoIdForFetchRecord(response)
                        }
                    }
                }
                syncViewModel.incrementProgressBar.postValue(-1)
            } catch (e: Exception) {
                e.printStackTrace()
                syncViewModel.incrementProgressBar.postValue(-1)
                if (e is StreamResetException) {
                    deleteRecords(isometrixDatabase, recordJsonBody)
                } else {
                    syncViewModel.saveErrorForRxRequests(getMaxParamsString(recordJsonBody.toString()), e)
                }
            }
        }
    }

    /**
     * Marks each local copy of an ancestor the server reports as deleted: the copy becomes a
     * failed row version mismatch with an empty web data version and a null isoId. If an entry
     * lacks one of the three keys, the exception reaches the catch in requestPerRecordAsync. An
     * ancestor with no local match is skipped.
     */
    private fun checkDeletedAncestors(isometrixDatabase: AppDatabase, recordResponse: RecordAddResponse) {
        recordResponse.deletedAncestors?.apply {
            val size = this.size()
            if (size > 0) {
                var i = 0
                // The size check above lets the do-while read index 0 safely.
                do {
                    val ancestor = this[i].asJsonObject
                    val userModified = ancestor.getAsJsonPrimitive("deleted_by_user").asString
                    val dateModified = ancestor.getAsJsonPrimitive("date_deleted").asString
                    val isoId = ancestor.getAsJsonPrimitive("record_id").asString
                    // The Record table is tried first, and the subrecord lookup runs only when no
                    // record has that isoId.
                    val isParentRecord = isoId.let { isometrixDatabase.recordDao().getRecordWithIsoId(isoId) != null }
                    val record: Record? = if (isParentRecord)
                        isoId.let { isometrixDatabase.recordDao().getRecordWithIsoId(it) }
                    else
                        isoId.let { isometrixDatabase.subRecord().getSubRecordWithIsoId(it) }
                    if (record != null) {
                        syncViewModel.addFailedRecord(record.id)
                        RecordDetailsUtil.updateDeletedRVRecord(isometrixDatabase, record.id, userModified, dateModified)
                        record.successful = false
                        record.isoId = null
                        record.hasChanged = true
                        record.webDataVersion = ""
                        record.dataVersion = null
                        record.recordNumber = 0
                        record.errorDescription = "mobile_userinterface_row_version_mismatch"
                        record.userModified = userModified
                        record.dateModified = dateModified
                        val userModifiedIsEmpty = recordResponse.userModified == null || recordResponse.userModified!!.isEmpty()
                        // The response takes the user and date of the first ancestor only, because
                        // later ones find the fields already filled.
                        if (userModifiedIsEmpty) {
                            recordResponse.userModified = record.userModified
                            recordResponse.dateModified = record.dateModified
                        }
                        if (isParentRecord)
                            isometrixDatabase.recordDao().updateRecord(record)
                        else {
                            (record as SubRecord).parentRecordIsoId = null
                            isometrixDatabase.subRecord().updateSubRecord(record)
                        }
                    }
                } while (++i < size)
            }
        }
    }

    /**
     * The table name is spliced into the text because identifiers cannot be bound. Callers pass
     * only "Record" or "SubRecord". Flags are bound as "1" or "0": successful false with
     * hasChanged true binds "0" and "1".
     */
    private fun updateRecord(tableName: String?, record: SubRecord): SimpleSQLiteQuery {
        val isSuccessful = if (record.successful) 1 else 0
        val hasChanged = if (record.hasChanged) 1 else 0
        val hasEdit = if (record.hasEdit) 1 else 0
        // Values are bound as arguments so quotes in server data cannot break the statement
        var query = "UPDATE '" + tableName +
            "' SET successful = ?" +
            ", hasChanged = ?" +
            " , isoId = ? " +
            ", data_version = ?" +
            ", processId = ?" +
            " , errorDescription = ?" +
            " , webDataVersion = ?" +
            " ,userModified = ?" +
            ", dateModified = ?" +
            ", hasEdit = ? "
        query += "WHERE id = ?"
        // Eleven arguments in the same order as the eleven placeholders, with the row id last;
        // adding a column means adding one in both places.
        val bindArgs = arrayOf<Any?>(
            "$isSuccessful",
            "$hasChanged",
            record.isoId,
            record.dataVersion?.toString(),
            record.processId?.toString(),
            record.errorDescription,
            record.webDataVersion,
            record.userModified,
            "${record.dateModified}",
            "$hasEdit",
            "${record.id}"
        )
        return SimpleSQLiteQuery(query, bindArgs)
    }

    /**
     * Only fills an isoId that is still missing, keyed by the response id. Responses for
     * descendants find no entry, because only top records and directly uploaded subrecords are
     * keys.
     */
    private fun addIsoIdForFetchRecord(recordFromServer: Record) {
        val recordRequestBody = parentsWithDependents?.get(recordFromServer.id)
        if (recordRequestBody != null && recordRequestBody.isoId == null)
            recordRequestBody.isoId = recordFromServer.isoId
    }

    /**
     * Sends every updated record with all its qualifying descendants, one concurrent request per
     * record. The progress total equals the number of requests. No parentInfo is passed, so
     * nothing is tracked for download.
     */
    suspend fun addRecordsForGeneralSync() {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        val dirtyRecords: List<Record> = isometrixDatabase.recordDao().getAllUpdated()
        syncViewModel.incrementProgressBar.postValue(dirtyRecords.size)
        val deferred = ArrayList<Deferred<Unit>>()
        for (dirtyRecord in dirtyRecords) {
            val jsonArray = JsonArray()
            val files = ArrayList<CustomFile>()
            val (jsonObject, customFiles) = RecordJsonUtil.getJsonRecord(isometrixDatabase, dirtyRecord, false, isApiVersion6)
            jsonArray.add(jsonObject)
            files.addAll(customFiles)
            checkDescendents(isometrixDatabase, jsonArray, dirtyRecord.id, null, files, false)
            deferred.add(requestPerRecordAsync(jsonArray, files))
        }
        deferred.awaitAll()
    }

    /**
     * If the server repeats an id, the later response replaces the earlier one.
     */
    private fun getRecordsHashMap(recordsFromServer: List<RecordAddResponse>): HashMap<Int, RecordAddResponse> {
        val recordsResponseMap = HashMap<Int, RecordAddResponse>()
        for (recordAddResponse in recordsFromServer)
            recordsResponseMap[recordAddResponse.id] = recordAddResponse
        return recordsResponseMap
    }

    /**
     * Removes every record in a failed batch. Subrecords are deleted in one call, and records one
     * at a time.
     */
    private fun deleteRecords(isometrixDatabase: AppDatabase, recordsRequestBody: JsonArray) {
        val recordsList = RecordJsonUtil.getRecordsAdded(recordsRequestBody)
        val subRecordIds = ArrayList<Int>()
        for (record in recordsList)
            if (record.parentModuleIsoId != null)
                subRecordIds.add(record.id)
            else
                isometrixDatabase.recordDao().deleteRecord(record.id)
        if (subRecordIds.isNotEmpty())
            isometrixDatabase.subRecord().deleteSubRecords(subRecordIds)
    }

    /**
     * Groups updated subrecords by parentRecordId and sends one request per remaining group,
     * waiting for each before the next. A group whose parent is itself in an earlier group is
     * pulled into that request and removed from the map. For groups {3: [A with id 7], 7: [B]},
     * key 3 sends A then B, both groups are removed, and one request is made.
     */
    suspend fun addDirtySubmodulesGeneral() {
        val isometrixDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
        val allDirtySubmodules: List<SubRecord> = isometrixDatabase.subRecord().getAllUpdated()
        if (allDirtySubmodules.isEmpty()) return
        val recordsWithParents = HashMap<Int, MutableList<SubRecord>>()
        for (subRecord in allDirtySubmodules)
            if (recordsWithParents.containsKey(subRecord.parentRecordId)) {
                recordsWithParents[subRecord.parentRecordId]?.apply {
                    add(subRecord)
                } ?: continue
            } else
                recordsWithParents[subRecord.parentRecordId] = ArrayList<SubRecord>().apply { add(subRecord) }

        // Parents are processed in ascending id order
        val subModulesWithParentsSorted = recordsWithParents.toSortedMap().toMutableMap()

        while (subModulesWithParentsSorted.isNotEmpty()) {
            val jsonArray = JsonArray()
            // toMutableMap keeps the sorted order, so this is always the smallest remaining parent
            // id.
            val parentCheck = subModulesWithParentsSorted.entries.iterator().next()
            val files = ArrayList<CustomFile>()
            for (subRecord in parentCheck.value) {
                val (jsonObject, customFiles) = RecordJsonUtil.getJsonRecord(isometrixDatabase, subRecord as Record, true, isApiVersion6)
                files.addAll(customFiles)
                jsonArray.add(jsonObject)
                if (subModulesWithParentsSorted.containsKey(subRecord.id))
                    addChildrenInList(isometrixDatabase, jsonArray, subModulesWithParentsSorted, files, subRecord.id)
            }

            subModulesWithParentsSorted.remove(parentCheck.key)
            syncViewModel.incrementProgressBar.postValue(1)
            val requestPerRecordAsync = requestPerRecordAsync(jsonArray, files)
            requestPerRecordAsync.await()
        }
    }

    /**
     * Adds a nested group depth first after its parent's JSON, then removes it so the outer loop
     * never sends it as a batch of its own.
     */
    private fun addChildrenInList(isometrixDatabase: AppDatabase, recordJsonArray: JsonArray, recordsWithParents: MutableMap<Int, MutableList<SubRecord>>, customFiles: ArrayList<CustomFile>, subRecordId: Int) {
        recordsWithParents[subRecordId]?.apply {
            for (childSubRecord in this) {
                val (jsonObject, files) = RecordJsonUtil.getJsonRecord(isometrixDatabase, childSubRecord as Record, true, isApiVersion6)
                customFiles.addAll(files)
                recordJsonArray.add(jsonObject)
                if (recordsWithParents.containsKey(childSubRecord.id))
                    addChildrenInList(isometrixDatabase, recordJsonArray, recordsWithParents, customFiles, childSubRecord.id)
            }
        }
        recordsWithParents.remove(subRecordId)
    }

    /**
     * Limits logged bodies: a 1000-character body becomes its first 600 characters plus "...".
     */
    private fun getMaxParamsString(recordBody: String): String {
        var details = recordBody
        if (details.length > 600)
            details = details.substring(0, 600) + "..."
        return details
    }

    /**
     * Runs after the property initializer above, so this value replaces the false default.
     */
    init {
        // Any version above 5 turns on the multipart path; a null version leaves it off. The
        // comparison is by number, so "6", "10" and "5.1" count as true.
        isApiVersion6 = apiVersion?.isVersionAbove(5) ?: false
    }
}
