/*
 * Fetches the global triggers for a set of checklist item ids, sending one request per id, and
 * stores the triggers and their actions in the local database. getGlobalTriggersForChecklists
 * splits the ids into groups of at most 80. For each group, getSplitRequestForGlobalTriggers
 * starts one request per id through the view model, and every request appends its results to the
 * shared globalTriggers list. It then waits for all of them before saveGlobalTriggers writes the
 * list and clears it, so each group is written once and the next group starts empty.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

class GetGlobalTriggers(private val viewModel: ParentSyncViewModel, val appDatabase: AppDatabase) {
    /**
     * Holds the responses of the current group only, and is emptied after each save.
     */
    private val globalTriggers = ArrayList<GlobalTrigger>()

    // Large id sets are requested in batches of 80, each batch saved before the next one starts
    suspend fun getGlobalTriggersForChecklists(apiService: ApiInterface, idsForGlobalTriggers: Set<String>) {
        if (idsForGlobalTriggers.size <= 80) {
            getSplitRequestForGlobalTriggers(apiService, idsForGlobalTriggers)
        } else {
            // With 200 ids, chunked(80) gives groups of 80, 80 and 40, each fully awaited and
            // saved before the next one starts.
            idsForGlobalTriggers.chunked(80).forEach { chunkedList ->
                val setNormalTriggerStep = HashSet(chunkedList)
                getSplitRequestForGlobalTriggers(apiService, setNormalTriggerStep)
            }
        }
    }

    private suspend fun getSplitRequestForGlobalTriggers(apiService: ApiInterface, idsForGlobalTriggers: Set<String>) {
        val deferredList = mutableListOf<Deferred<Any>>()
        idsForGlobalTriggers.forEach {
            var valJsonObject = JSONObject()
            valJsonObject.put("checkListItemID", it)
            val requestParams = valJsonObject.toString()

            val response = viewModel.executeRequestAsync(requestParams, {
                getGlobalTriggersObjects(apiService, requestParams)
            })
            deferredList.add(response)
        }
        // The wait must come before the save, or saveGlobalTriggers would write only the responses
        // that had already arrived.
        deferredList.awaitAll()
        saveGlobalTriggers()
    }

    private fun saveGlobalTriggers() {
        appDatabase.globalTriggerDao().insertGlobalTriggers(globalTriggers)
        val actionsToInsertList = arrayListOf<ActionCheckList>()
        globalTriggers.forEach { globalTrigger ->
            actionsToInsertList.addAll(globalTrigger.actions)
        }

        // The actions are gathered from every trigger in the group so that they go in as one list.
        viewModel.insertTriggerActions(appDatabase, actionsToInsertList)
        // Without this clear, the next group's save would insert this group's triggers again.
        globalTriggers.clear()
    }

    private suspend fun getGlobalTriggersObjects(apiService: ApiInterface, globalTriggerParams: String) {
        val globalTriggerRequestBody = ApiClient.getRequestBody(globalTriggerParams)
        val globalTriggersList = apiService.getGlobalTriggers(globalTriggerRequestBody)

        // A null response adds nothing, so that id contributes no triggers.
        globalTriggersList?.let {
            globalTriggers.addAll(it)
        }
    }
}
