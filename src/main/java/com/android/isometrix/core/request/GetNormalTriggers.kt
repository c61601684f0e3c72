/*
 * Fetches the normal triggers of each checklist item id and stores the triggers, their conditions
 * and their actions in the local database. getNormalTriggersForChecklists starts one request per
 * id through the view model, all at once with no batching, and returns only after every one has
 * finished. Each request's handler saves its own response straight away, so no list is shared
 * between requests and nothing needs clearing afterwards.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.ConditionCheckList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

class GetNormalTriggers(private val viewModel: ParentSyncViewModel, val appDatabase: AppDatabase) {

    suspend fun getNormalTriggersForChecklists(apiService: ApiInterface, idsForNormalTriggers: Set<String>) {
        val deferredList = mutableListOf<Deferred<Any>>()
        idsForNormalTriggers.forEach {
            var valJsonObject = JSONObject()
            valJsonObject.put("checkListItemID", it)
            val requestParams = valJsonObject.toString()

            val response = viewModel.executeRequestAsync(requestParams, {
                getNormalTriggers(apiService, requestParams)
            })
            deferredList.add(response)
        }
        // Suspends until every request has completed, and an exception from any of them surfaces
        // here.
        deferredList.awaitAll()
    }

    private suspend fun getNormalTriggers(apiService: ApiInterface, requestParams: String) {
        val triggersRequestBody = ApiClient.getRequestBody(requestParams)
        val normalTriggersList = apiService.getNormalTriggers(triggersRequestBody)

        // A null response writes nothing for that id.
        normalTriggersList?.let {
            val actionsToInsert = ArrayList<ActionCheckList>()
            val conditionsToInsert = ArrayList<ConditionCheckList>()

            for (triggerData in normalTriggersList) {
                // Each trigger's condition and actions lists may be null, and a null list is
                // skipped instead of failing the whole response.
                triggerData.condition?.let { triggerCondition ->
                    conditionsToInsert.addAll(triggerCondition)
                }
                triggerData.actions?.let { triggerAction ->
                    actionsToInsert.addAll(triggerAction)
                }
            }
            // Actions, then conditions, then the triggers themselves are written, all from this
            // one response.
            viewModel.insertTriggerActions(appDatabase, actionsToInsert)
            insertTriggerConditions(conditionsToInsert)
            appDatabase.triggerDao().insertCheckListTriggers(normalTriggersList)
        }
    }

    // Very large condition lists are inserted in chunks of 30,000
    private fun insertTriggerConditions(triggerConditions: List<ConditionCheckList>) {
        // With 70,000 conditions, chunked gives inserts of 30,000, 30,000 and 10,000, while 30,000
        // or fewer go in a single call.
        if (triggerConditions.size > 30_000) {
            triggerConditions.chunked(30_000).forEach { triggerConditionsChunk ->
                appDatabase.conditionDao().insertConditionChecklist(triggerConditionsChunk)
            }
        } else {
            appDatabase.conditionDao().insertConditionChecklist(triggerConditions)
        }
    }
}
