/*
 * Persists a TriggersObject's checklist triggers to the local database, together with their
 * conditions and actions. saveTriggersCheckList first runs saveDataBasedOnApiVersion on
 * 2000-trigger chunks in parallel. Only after every chunk finishes does saveObjectToDB insert the
 * triggers. When isApiVersion5 is true, it also inserts the object's own conditions and actions.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.ParentSyncViewModel
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.ConditionCheckList
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist
import com.android.isometrix.core.models.triggerschecklist.TriggersObject
import kotlinx.coroutines.awaitAll

class SaveChecklistTriggers(private val triggersObject: TriggersObject) {
    suspend fun saveTriggersCheckList(
        syncViewModel: ParentSyncViewModel,
        appDatabase: AppDatabase,
        isApiVersion5: Boolean,
    ) {
        // The chunks mutate their triggers concurrently, so awaitAll must return before the insert
        // below. That way each stored trigger already has its control set.
        triggersObject.triggers.chunked(2000).map { list ->
            syncViewModel.executeBlockAsync {
                saveDataBasedOnApiVersion(appDatabase, list, isApiVersion5)
            }
        }.awaitAll()
        saveObjectToDB(
            appDatabase,
            triggersObject.triggers,
            isApiVersion5,
        )
    }

    private fun saveObjectToDB(
        appDatabase: AppDatabase,
        allTriggersCheckList: List<TriggerChecklist>,
        isApiVersion5: Boolean,
    ) {
        // Inserts in batches of 35000, so 70001 triggers make three DAO calls.
        allTriggersCheckList.chunked(35000).forEach { list ->
            appDatabase.triggerDao().insertCheckListTriggers(list)
        }
        // For version 5 the conditions and actions come from the object's lists instead of being
        // derived per trigger.
        if (isApiVersion5) {
            appDatabase.conditionDao()
                .insertConditionChecklist(triggersObject.conditions)
            appDatabase.actionDao().insertActionsForCheckList(
                triggersObject.actions,
            )
        }
    }

    private fun saveDataBasedOnApiVersion(
        appDatabase: AppDatabase,
        allTriggersCheckList: List<TriggerChecklist>,
        isApiVersion5: Boolean,
    ) {
        val actions = ArrayList<ActionCheckList>()
        val conditions = ArrayList<ConditionCheckList>()
        allTriggersCheckList.forEach {
            // Triggers without a checklistTriggerControl are stored as they are and add no actions
            // or conditions.
            if (it.checklistTriggerControl != null) {
                it.setChecklistTriggerControlValues()
                it.control = it.checklistTriggerControl.control
                if (!isApiVersion5) {
                    // Null entries returned by getAction and getCondition are dropped before
                    // insertion.
                    actions.addAll(it.checklistTriggerControl.getAction(it.isoId).filterNotNull())
                    conditions.addAll(it.checklistTriggerControl.getCondition(it.isoId).filterNotNull())
                }
            }
        }
        if (!isApiVersion5) {
            appDatabase.actionDao().insertActionsForCheckList(actions)
            appDatabase.conditionDao().insertConditionChecklist(conditions)
        }
    }
}
