/*
 * Asks the server for the record changes of one system map and applies them to the local database.
 * getRecordsAsync builds the request body, which on later syncs carries the last sync date and the
 * locally known iso IDs, and passes it to the sync view model with a callback. The callback
 * removes records the server reports deleted, inserts changed parent records straight away and
 * collects changed sub records for one batch save at the end. Results are also left in three
 * public collections that keep growing across calls, so one instance can serve several interface
 * items.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.activities.sync.SyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.InterfaceItem
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.SubRecord
import com.android.isometrix.core.util.RecordDetailsUtil

import kotlinx.coroutines.Deferred

import org.json.JSONArray
import org.json.JSONObject

class FetchRecordsBySystemMap(private val syncViewModel: SyncViewModel,
                              private val apiService: ApiInterface,
                              private val isFilterChecklistActive: Boolean) {

    val appDatabase = AppDatabase.getAppDatabase(syncViewModel.application)
    /**
     * Keys are system map IDs mapped to record iso IDs when the server asks for checklist
     * filtering; otherwise they are instance IDs mapped to null.
     */
    var fetchChecklistDetails = HashMap<String, List<String>?>()//keys used to get checklist details
    /**
     * The value is null after a first sync.
     */
    var recordsToUpdate = HashMap<String, List<String>?>()//a hash where key(string) is the system map ID and values are list of recordID
    /**
     * Iso IDs of changed sub records from later syncs; entries are only ever appended here.
     */
    val subRecordToUpdate = arrayListOf<String>()

    /**
     * The returned Deferred comes from executeRequestAsync; the database work happens inside the
     * callback given to it.
     */
    fun getRecordsAsync(interfaceItem: InterfaceItem) : Deferred<Unit> {
        val modulesJsonArray = JSONArray()

            val jsonObject = JSONObject()
            // A missing system map ID is sent and stored as an empty string.
            val systemMapID = interfaceItem.systemMapId ?: ""
            jsonObject.put("system_map_id", systemMapID)
            jsonObject.put("bypass_data_rules", false)
            var recordIDsFromDB: MutableList<String>? = null

            // A lastSync of 0 marks the first sync, so no date or ID list is sent and
            // recordIDsFromDB stays null.
            if (syncViewModel.lastSync != 0L) {//only if not first sync
                jsonObject.put("last_sync_date", syncViewModel.lastSync)
                val parentRecords = appDatabase.recordDao().getRecordIsoIds(systemMapID)
                val subRecords = appDatabase.subRecord().getSubRecordIsoIds(systemMapID)
                // Sub record IDs join the same list as the parent IDs, so the request sends a
                // single ID list.
                parentRecords?.addAll(subRecords)
                jsonObject.put("sync_recordid_list", JSONArray(parentRecords))
                // This is the same list object, so the later removals and checklist additions
                // change it in place.
                recordIDsFromDB = parentRecords
            }

            modulesJsonArray.put(jsonObject)

        return syncViewModel.executeRequestAsync (
            modulesJsonArray.toString(),
            {
                apiService.getRecords(ApiClient.getRequestBody(modulesJsonArray.toString()))?.let {
                // Only the first entry of the response is used.
                if (it.isNotEmpty()) {//we should have only 1 system map in this method
                    val recordDiffResponse = it[0]
                    val systemID = recordDiffResponse.systemMapId ?: ""
                    val recordHashMap = HashMap<String, SubRecord>()
                    //check if data to delete was returned
                    val deletedRec = recordDiffResponse.deleted
                    if (deletedRec.isNotEmpty()) {
                        deleteRecordsFromServer(deletedRec)
                        //lets remove these from the sync IDs from DB
                        if (recordIDsFromDB != null) {
                            val deletedIds = deletedRec.map {
                                it.isoId
                            }
                            // Deleted IDs are dropped so that checklist keys do not list records
                            // that no longer exist.
                            recordIDsFromDB.removeAll(deletedIds)
                        }
                    }
                    recordDiffResponse.changed?.let { serverRecords ->
                        //save the returned records based on the last sync date
                        if (serverRecords.isNotEmpty()) {
                            serverRecords.forEach { serverRecord ->
                                val isParentRecord = serverRecord.parentModuleIsoId.isNullOrEmpty()
                                // A null or empty parentModuleIsoId marks a parent record, which
                                // is looked up in the record table; any other record is looked up
                                // among the sub records.
                                val recordDetails = if (isParentRecord) {
                                    //if not subform, we can assume that it is record
                                    appDatabase.recordDao().getRecordWithIsoId(serverRecord.isoId)
                                } else {
                                        appDatabase.subRecord().getSubRecordWithIsoId(serverRecord.isoId)
                                }

                                //defaults to true when the local record could not be found
                                val successful = recordDetails?.successful ?: true

                                serverRecord.systemMapId = systemID
                                // A local copy whose successful flag is false is neither given new
                                // details nor saved again below; only its field permissions are
                                // still written.
                                if (recordDetails == null || successful) {
                                    FetchRecordHandler.saveNewRecordDetails(
                                        syncViewModel as ParentSyncViewModel,
                                        recordDetails,
                                        serverRecord)
                                }

                                if (successful) {
                                    // Stored as seconds since the epoch.
                                    serverRecord.lastSync = System.currentTimeMillis() / 1000

                                    // Parent records are inserted one at a time. Sub records go
                                    // into a map keyed by iso ID, so a repeated ID keeps the last
                                    // one, and the map is saved at the end.
                                    if (isParentRecord) {
                                        //no isoID of a parent module
                                        //save new record details
                                        appDatabase.recordDao().insertRecord((serverRecord as Record))
                                    } else {
                                        //let assign the parentId
                                        if (recordDetails != null) {
                                            // A sub record that already exists keeps its local
                                            // parentRecordId. A new one keeps the value it arrived
                                            // with.
                                            serverRecord.parentRecordId = (recordDetails as SubRecord).parentRecordId
                                        }
                                        serverRecord.isoId?.let {
                                            recordHashMap[it] = serverRecord//add to hashMap it will used later to save
                                        }
                                    }
                                }

                                //save field permission
                                serverRecord.fieldPermissions?.let { fieldPermissions ->
                                    FetchRecordHandler.saveFieldPermission(
                                        appDatabase,
                                        fieldPermissions,
                                        serverRecord.id
                                    )
                                }
                            }
                            //only do this on subsequent syncs
                            if (syncViewModel.lastSync > 0) {
                                //lets pick recordID of parents
                                val recordIds = serverRecords
                                    .filter { it.parentModuleIsoId.isNullOrEmpty() }
                                    .map { it.isoId ?: ""}
                                // Example: the server returns parents A and B and sub record S.
                                // recordsToUpdate gets [A, B] for this system map, and S is added
                                // to subRecordToUpdate, but only if S was stored.
                                recordsToUpdate[systemID] = recordIds
                                subRecordToUpdate.addAll(recordHashMap.keys)
                            } else {
                                recordsToUpdate[systemID] = null
                            }

                        }
                        // This runs even when the changed list is empty, but not when changed is
                        // null.
                        if (isFilterChecklistActive) {
                            saveIdsForChecklists(serverRecords, systemID, recordDiffResponse.filterChecklist, interfaceItem, recordIDsFromDB ?: arrayListOf())
                        }
                    }
                    // This is reached even when nothing changed, in which case the map is empty.
                    FetchRecordHandler.saveAllRecords(appDatabase, recordHashMap)
                }
                }
            }
        )

    }

    private fun deleteRecordsFromServer(deletedRec: List<SubRecord>) {
        deletedRec.forEach {
            val recordFromDb = FetchRecordHandler.getDeletedIdFromDB(appDatabase, it.isoId)
            //only delete if record exists on local db
            if(recordFromDb > 0) {
                RecordDetailsUtil.removeDependents(appDatabase, recordFromDb, true)
            }
        }

    }

    /**
     * Chooses the keys for the later checklist fetch, based on the server's filterChecklist flag.
     */
    private fun saveIdsForChecklists(records: List<SubRecord>,
                                     systemMapId: String, filterChecklist: Boolean,
                                     interfaceItem: InterfaceItem, recordIDsFromDB: MutableList<String>) {
        if (filterChecklist) {
            // On a first sync the list starts empty, so it holds only the returned IDs. On later
            // syncs it holds the local IDs left after deletion plus the changed IDs, so a changed
            // record stored locally appears twice.
            recordIDsFromDB.addAll(records.map {
                it.isoId ?: ""
            })
            fetchChecklistDetails[systemMapId] = recordIDsFromDB
        } else {
            // Without filtering, a single instance ID is used if present; otherwise every listed
            // instance gets its own key.
            if (interfaceItem.instanceId.isNotEmpty()) {
                fetchChecklistDetails[interfaceItem.instanceId] = null
            } else { //if multiple instances exists
                val instances = interfaceItem.instances
                // A null or empty instance list adds no keys.
                if (instances != null) {
                    if (instances.isNotEmpty()) {
                        instances.forEach {
                            fetchChecklistDetails[it] = null
                        }
                    }
                }
            }
        }
    }
}
