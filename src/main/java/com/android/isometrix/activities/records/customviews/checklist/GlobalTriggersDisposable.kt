/*
 * Evaluates the checklist's global triggers for questions and applies their actions to file
 * visibility, submodule maps and support-info controls. The work is launched in the view model's
 * scope on the IO dispatcher. For each question, matching triggers are chosen, their conditions
 * are tested against the stored checklist values, and the actions of the passing triggers are read
 * from the database. With a questionView attached, the actions and a follow-up
 * ChecklistTriggersDisposable for "change" run on the main dispatcher. Without a view, the actions
 * only update triggerValues state, and runForInitView then runs a ChecklistTriggersDisposable over
 * all trigger values.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.view.View
import androidx.lifecycle.viewModelScope
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.ConditionOn
import com.android.isometrix.core.models.triggerschecklist.Control
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger
import com.android.isometrix.core.models.triggerschecklist.Value
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null questionView selects the path where actions only change triggerValues and no view is
 * refreshed.
 */
class GlobalTriggersDisposable(
    var checkListViewModel: DefaultCheckListViewModel,
    private var questionView: QuestionView? = null
) {
    fun run(values: List<CheckListValue>, question: Question) {
        checkListViewModel.viewModelScope.launch(Dispatchers.IO) {
            actionsForQuestion(values, question)
        }
    }

    /**
     * Questions are handled in list order with null values. The checklist-level disposable runs
     * only after the loop, so it sees the state left by the global actions.
     */
    fun runForInitView(questions: List<Question>) {
        checkListViewModel.viewModelScope.launch(Dispatchers.IO) {
            questions.forEach { question ->
                actionsForQuestion(null, question)
            }
            ChecklistTriggersDisposable(
                checkListViewModel,
                checkListViewModel.getAllCheckListValuesForTriggers()
            ).run()


        }
    }

    /**
     * Collects the actions of every trigger that targets the question and whose condition holds.
     * Triggers that fail isConditionOn add nothing.
     */
    private suspend fun actionsForQuestion(values: List<CheckListValue>?, question: Question) {
        checkListViewModel.globalTriggers?.filter {
            isTriggerOn(it,question)
        }?.takeIf {
            it.isNotEmpty()
        }?.let {
            val actions = ArrayList<ActionCheckList>()
            val appDatabase = AppDatabase.getAppDatabase(checkListViewModel.application)
            it.forEach { globalTrigger ->
                if (isConditionOn(globalTrigger.conditionOn, question.isoId)) {
                    val list = appDatabase.actionDao()
                        .getActionsForGlobalTriggers(globalTrigger.id)
                    actions.addAll(list)
                }
            }
            // Without a view, an empty action list is skipped. With a view, doActions runs even
            // when the list is empty, and the checklist disposable still runs with the given
            // values.
            if (questionView == null) {
                if (actions.isNotEmpty())
                    doActions(actions,question.isoId)
            } else {
                // Both the actions and the follow-up disposable touch views, so they run on the
                // main dispatcher.
                withContext(Dispatchers.Main) {
                    doActions(actions,question.isoId)
                    ChecklistTriggersDisposable(
                        checkListViewModel,
                        values,
                        questionView,
                        question.isoId,
                        null, "change"
                    ).run()

                }
            }

        }


    }

    private fun isTriggerOn(
        globalTrigger: GlobalTrigger,
        question: Question
    ): Boolean {
        // A trigger applies only when its applyTo contains the question id and its triggerOn
        // matches both the question's answer control type and its source id.
        if(globalTrigger.applyTo.contains(question.isoId)){
            val triggerOn = globalTrigger.triggerOn
            if (triggerOn?.controlType == question.answerControlType && triggerOn?.sourceId == question.sourceId) {
                return true
            }
        }
        return false
    }

    /**
     * Each control is routed by its first match: a file flag of "1", then a non-empty submoduleid,
     * then a non-empty supportInfoId. Controls that match none of these are ignored.
     */
    private fun doActions(actions: ArrayList<ActionCheckList>,questionId: String) {
        actions.forEach { actionCheckList ->
            actionCheckList.control?.let {
                it.forEach { control ->
                    if (control.file == "1") {
                        actionForFile(actionCheckList.type,questionId)
                    } else if (!control.submoduleid.isNullOrEmpty()) {
                        actionForSubModuleMap(control.submoduleid, questionId,actionCheckList.type)
                    } else if (control.supportInfoId.isNotEmpty()) {
                        checkActionForSupportInfo(actionCheckList,control, questionId)
                        // Support-info views are refreshed after each support-info control is
                        // handled.
                        questionView?.showSupportInfoViews(false)
                    }
                }
            }
        }
    }

    private fun actionForSubModuleMap(submoduleId: String?, questionId: String, type: String?) {
        checkListViewModel.triggerValues.actionForSubModuleMaps(questionId,type,submoduleId)
        questionView?.addSubModuleViews()
    }

    private fun checkActionForSupportInfo(
        actionCheckList: ActionCheckList,
        control: Control,
        questionId: String
    ) {
        val controllerId = control.supportInfoId
        actionCheckList.type?.let {
            // Types other than show, hide and setvalue do nothing. Hide also deletes any stored
            // values for the control under this question.
            when (it) {
                "show" -> {
                    checkListViewModel.triggerValues.addControllerInVisibleList(questionId,controllerId)
                }
                "hide" -> {
                    checkListViewModel.triggerValues.addControllerInHiddenList(questionId,controllerId)
                    CheckListUtil.getInstance()
                        .deleteChecklistValuesIfExists(checkListViewModel, controllerId, questionId)
                }

                "setvalue" -> {
                    checkListViewModel.triggerValues.setValueForControl(actionCheckList, questionId, controllerId)
                    // The view is looked up by a tag equal to supportInfoId. If no view is found,
                    // or there is no questionView, only triggerValues is updated.
                    val viewControl = questionView?.getMainLayout()?.findViewWithTag<View>(controllerId)
                    viewControl?.let {
                        setValueAction(control.controlType, viewControl, actionCheckList)
                    }
                }
                else -> {}
            }
        }

    }

    private fun isConditionOn(conditionOn: ConditionOn?, questionId: String): Boolean {
        // Only values without a supportInfoId count. If none remain, one CheckListValue built from
        // an empty string is compared instead, so the loop below still runs once.
        val checklistValues = checkListViewModel.checkListValues[questionId]?.filter {
            it.supportInfoId.isNullOrEmpty()
        }?.takeIf {
            it.isNotEmpty()
        } ?: listOf(CheckListValue(""))
        val valuesList = conditionOn?.getValueList()?.filterNotNull()?.takeIf {
            it.isNotEmpty()
        } ?: listOf(Value (""))

        // Returns true on the first pair that isConditionType accepts, using value and falling
        // back to text when value is null. For example, two answers and three condition values
        // give at most six checks.
        checklistValues.forEach { checklistValue ->
            valuesList.forEach { vlu ->
                if (ChecklistTriggersUtil.isConditionType(
                        conditionOn?.matchType, checklistValue.value ?: "",
                        vlu.value ?: vlu.text
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    private fun actionForFile(type: String?,questionId: String) {
        type?.let {
            // Other types leave the file state unchanged, but the file controllers are still
            // refreshed below.
            if (type == "show") {
                checkListViewModel.triggerValues.setShowHideForFile(questionId,1)
            } else if (type == "hide") {
                checkListViewModel.triggerValues.setShowHideForFile(questionId,0)
            }
        }
        questionView?.question?.let {
            questionView?.updateFilesControllers(it)
        }
    }
    private fun setValueAction(controlType:String?,viewControl:View,actionCheckList: ActionCheckList){
        val listSetValues = actionCheckList.setValueForDB().filterNotNull()
        // Only the first non-null set value is applied, and a default Value is used when there is
        // none. ddl and cbl controls are treated as multi-select.
        val value:Value = if(listSetValues.isNotEmpty()) listSetValues[0] else Value()
        val isMultiSelect: Boolean = controlType == "ddl" || controlType == "cbl"
        CheckListUtil.getInstance().setValueForControl(value, isMultiSelect, viewControl)
    }
}
