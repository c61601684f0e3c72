/*
 * Evaluates a record view's triggers against the values currently shown in a layout and applies
 * the actions of each trigger whose conditions hold. add cancels any earlier evaluation, then on
 * the IO dispatcher getActions loads each trigger's conditions and module definitions from the
 * database, reads the matching control values and folds the per-condition results left to right.
 * The collected actions are passed to TriggersUtil.checkAction on the main dispatcher in list
 * order. The current job is the only shared state, so a newer add call replaces an unfinished one.
 */
package com.android.isometrix.activities.records.recordview

import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Action
import com.android.isometrix.core.models.Condition
import com.android.isometrix.core.models.RecordValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TriggersDisposable {

    /**
     * Evaluation started by the latest add call; replaced on every call.
     */
    private var coroutineJob: Job? = null

    fun add(viewModel: RecordViewModel, moduleDefId: String?, mainLayout: LinearLayout) {
        // Cancelling first means that in a quick series of add calls only the latest run applies
        // its actions, because withContext throws once its job is cancelled and the main-thread
        // step is skipped.
        coroutineJob?.cancel()
        val formatType: String? = viewModel.formatType
        val db = AppDatabase.getAppDatabase(viewModel.application)
        val triggersUtil = TriggersUtil(formatType, db)
        // Launched in viewModelScope, so the job is also cancelled when the view model is cleared.
        coroutineJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            val actions = getActions(viewModel, mainLayout, moduleDefId, triggersUtil)

            // Actions change the layout, so they are applied on the main dispatcher after all
            // triggers have been evaluated.
            withContext(Dispatchers.Main) {
                for (action in actions) {
                    triggersUtil.checkAction(action, mainLayout)
                }
            }
        }
    }

    //collects the actions of the triggers whose conditions currently hold. With a module definition id only
//triggers having a condition on that control are checked, otherwise all triggers that have conditions
    private fun getActions(
        viewModel: RecordViewModel,
        mainLayout: LinearLayout,
        triggerId: String?,
        triggersUtil: TriggersUtil
    ): ArrayList<Action> {
        val actions = ArrayList<Action>()
        val triggers = viewModel.triggers
        if (triggers != null) {

            val dbApp = AppDatabase.getAppDatabase(viewModel.application)

            for (trigger in triggers) {
                val triggerConditions = dbApp.conditionDao().getConditionsForTrigger(trigger.isoId)
                // With a null id, triggers without conditions are skipped. With an id, they also
                // fail, because any on an empty list is false.
                val isValidTrigger =
                    if (triggerId != null) isTriggerForControl(
                        triggerConditions,
                        triggerId
                    ) else triggerConditions.isNotEmpty()

                if (isValidTrigger) {
                    // Running result, built strictly left to right without precedence. For
                    // example, A true, then B false with "and", then C true with "or" gives (true
                    // && false) || true = true.
                    var conditionResult = false
                    var isFirstCondition = true
                    for (condition in triggerConditions) {
                        val currentCondResult: Boolean
                        // This operator joins the condition to the result so far. The first
                        // condition's operator is ignored, and any value other than "and",
                        // including a missing one, acts as "or".
                        val combineType = condition.operator ?: ""

                        // A fresh list for each condition, filled through getRecordValueFromView
                        // and read as the selected entries when the control is a cbl.
                        val recordValues = mutableListOf<RecordValue>()

                        if (!condition.processFlowId.isNullOrEmpty()) {

                            // The condition's own process flow id becomes the tested value, and
                            // the view model's id is written into the loaded condition as the
                            // value it is compared against.
                            condition.value = viewModel.processFlowId
                            currentCondResult = triggersUtil.isConditionType(
                                condition,
                                condition.processFlowId!!,
                                ""
                            )
                        } else {
                            val md = condition.moduleDefId?.let {
                                dbApp.moduleDefinitionDao().getModuleDef(it)
                            }
                            // A condition without a module definition id, or with an unknown one,
                            // is never met.
                            if (md == null) {
                                currentCondResult = false
                            } else {

                                val recordValue = UIUtils.getRecordValueFromView(
                                    mainLayout,
                                    md,
                                    recordValues,
                                    -1,
                                    false
                                )

                                if (recordValue == null) {
                                    //if we are asked to check "is_blank" here and we hit null value, we are sure this result will be true
                                    currentCondResult = if (condition.matchType == "is_blank") {
                                        true
                                    } else {
                                        // With a condition value set, a missing control value only
                                        // satisfies match types whose name contains "not", such as
                                        // "not_contain".
                                        if (condition.value != null) {
                                            condition.matchType?.contains("not") == true
                                        } else {
                                            //a null condition value counts as true
                                            true
                                        }
                                    }

                                } else {
                                    // Checkbox lists are judged on the selected entries rather
                                    // than on the single record value.
                                    currentCondResult = if (md.controlType == "cbl") {
                                        isCondForCklTrue(
                                            recordValues,
                                            condition,
                                            triggersUtil
                                        )
                                    } else {
                                        val recordValStr = recordValue.value

                                        val condValue = condition.value
                                        if (condValue != null) {
                                            //for calculation fields
                                            if (md.controlType == "cal") {
                                                //we split with space to remove anything after it
                                                if (condValue.contains(" ")) {
                                                    val sparray =
                                                        condValue.split(" ".toRegex())
                                                    condition.value = sparray[0]
                                                }
                                            }
                                        }

                                        // A record value whose text is null counts as not met.
                                        if (recordValStr != null) {
                                            triggersUtil.isConditionType(
                                                condition, recordValStr, md.controlType ?: ""
                                            )
                                        } else false

                                    }
                                }
                            }
                        }

                        conditionResult = if (isFirstCondition) {
                            isFirstCondition = false
                            //this expression will be boolean with the value of currentCondResult
                            currentCondResult

                        } else {
                            if (combineType == "and") {
                                conditionResult && currentCondResult

                            } else {
                                conditionResult || currentCondResult

                            }
                        }
                    }

                    if (conditionResult) {
                        // Actions are appended in trigger order, which is the order in which add
                        // applies them.
                        actions.addAll(dbApp.actionDao().getActionsForMD(trigger.isoId))
                    }
                }


            }
        }
        return actions
    }

    /**
     * A trigger belongs to the control when any of its conditions targets it. A condition with a
     * null moduleDefId never matches, because a null receiver only equals a null id.
     */
    private fun isTriggerForControl(
        triggerConditions: List<Condition>,
        mdId: String
    ): Boolean {
        // The conditions come ordered by `order`, not by moduleDefId, so each one is checked;
        // the id is compared ignoring case.
        return triggerConditions.any { it.moduleDefId.equals(mdId, ignoreCase = true) }
    }

    private fun isCondForCklTrue(
        recordValues: List<RecordValue>,
        condition: Condition,
        triggersUtil: TriggersUtil
    ): Boolean {
        // An empty selection is tested as an empty string, so the match type decides, for example
        // a blank check.
        return if (recordValues.isEmpty()) {
            //no records are selected
            triggersUtil.isConditionType(condition, "", "cbl")

        } else {
            // Joins all selected values and fails if the condition value appears anywhere in the
            // joined text. For example, selections "red" and "blue" with value "blue" give false.
            // A null condition value gives false.
            if (condition.matchType == "not_contain") {
                val textToCheck = StringBuilder()
                for (selectedRecord in recordValues) {
                    textToCheck.append(selectedRecord.value)
                }
                val conditionValue = condition.value ?: return false
                !textToCheck.toString().contains(conditionValue)
            } else {
                // Other match types succeed as soon as one non-null selection matches, and
                // selections with null values are skipped.
                for (selectedRecord in recordValues) {
                    val str = selectedRecord.value
                    if (str != null) {
                        val valueMatched =
                            triggersUtil.isConditionType(condition, str, "cbl")
                        if (valueMatched) {
                            return true
                        }
                    }
                }
                // No selection matched, or every selection was null.
                false
            }
        }
    }
}
