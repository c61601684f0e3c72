/*
 * Prepares checklist work for a record screen on a background coroutine and hands the results back
 * through two observable events. createIntentForChecklist picks the checklist activity, fills in
 * its extras and posts the intent to checklistIntent. checkForChecklistTriggers either passes
 * visibility maps to the trigger checker or posts an answered and total question count to
 * ansQuestions. Both methods read the checklistId field when their coroutine runs, so it should be
 * set before either is called.
 */
package com.android.isometrix.activities.records.recordview

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.android.isometrix.activities.records.customviews.checklist.ChecklistTriggersDisposable
import com.android.isometrix.activities.records.customviews.checklist.TriggerValues
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.MultipleQCheckListActivity
import com.android.isometrix.activities.records.customviews.checklist.singlequestion.SingleQuestionActivity
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.core.data.AppDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckListRecordViewModel(application: Application) : AndroidViewModel(application) {

    val ansQuestions =
        SingleLiveEvent<Pair<Int, Int>>()
    val checklistIntent = SingleLiveEvent<Intent?>()
    /**
     * Read by both methods inside their coroutines rather than passed in as an argument.
     */
    var checklistId: String? = null

    fun createIntentForChecklist(recordsViewModel: RecordViewModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val app = this@CheckListRecordViewModel.getApplication<Application>()
            val db = AppDatabase.getAppDatabase(app)
            // Create an intent to direct the user to the appropriate checklist activity
            // based on whether the checklist shows multiple questions per page
            val singleSectionPref =
                db.checklistDao().areMultipleQuestionsPerPage(
                    recordsViewModel.moduleInstanceId, checklistId
                )

            // A true result from areMultipleQuestionsPerPage opens MultipleQCheckListActivity;
            // false opens SingleQuestionActivity.
            val intent = if (singleSectionPref) {
                Intent(app, MultipleQCheckListActivity::class.java)
            } else {
                Intent(app, SingleQuestionActivity::class.java)
            }
            intent.putExtra("moduleInstanceId", recordsViewModel.moduleInstanceId)
            intent.putExtra("sourceItemId", checklistId)
            intent.putExtra("recordId", recordsViewModel.recordId)
            intent.putExtra("systemMapId", recordsViewModel.systemMapId)
            intent.putExtra("disableViews", recordsViewModel.isDisableViews)

            // Submodule extras are added only when the record has a reference module instance;
            // otherwise the activity gets neither moduleDefinitionId nor isSubmodule.
            if (recordsViewModel.referenceModuleInstanceId != null) {
                val moduleIfId = db.subModulesDao().getReferenceModuleDefinitionId(
                    recordsViewModel.moduleInstanceId,
                    recordsViewModel.referenceModuleInstanceId
                )
                intent.putExtra("moduleDefinitionId", moduleIfId)
                intent.putExtra("isSubmodule", true)
            }

            val documentControl =
                db.moduleTemplateDao().getDocControlForQuestions(recordsViewModel.moduleTemplateId)
            // A null or empty document control is left out of the extras.
            if (documentControl != null && documentControl.isNotEmpty()) {
                intent.putExtra("documentControl", documentControl)
            }

            // The intent is posted rather than set, because this code runs on an IO thread.
            checklistIntent.postValue(intent)
        }
    }

    fun checkForChecklistTriggers(recordId: Int, moduleInstanceId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            val database = AppDatabase.getAppDatabase(app)
            val values = database.checkListValueDao().selectCheckListValueForRecord(recordId)
            // The local name shadows the field, so the field is read through the qualified this
            // and passed to getId together with the module instance.
            val checklistId =
                database.checklistDao().getId(moduleInstanceId, this@CheckListRecordViewModel.checklistId)

            val sections = database.sectionsDao().loadSections(app, checklistId)
            var answeredCount = 0
            var totalCount = 0

            val triggerValues = TriggerValues()

            val triggers = database.triggerDao().getTriggersForCheckList(checklistId)
            // When any trigger exists, the method only builds visibility maps and delegates; the
            // answered count is computed only when there are no triggers.
            val applyTriggers =
                triggers.isNotEmpty()

            // Get all the sections, groups and questions for
            // the checklist (along with the answered questions count)
            for (section in sections) {
                if (applyTriggers) {
                    // Visibility is stored as 1 for visible and 0 for hidden, the same encoding
                    // used below for groups and questions.
                    triggerValues.showHideSections.put(
                        section.isoId, if (section.visible)
                            1
                        else
                            0
                    )
                }

                val groups = section.group
                // A section without groups adds nothing to the maps or to the counts.
                if (groups == null) {
                    continue
                }

                for (group in groups) {
                    val questions =
                        database.questionDao().loadQuestionByGroupId(group.isoId)
                    if (applyTriggers) {
                        // Add all the group visibility values to the values object
                        triggerValues.hiddenGroupIds.put(
                            group.isoId,
                            if (group.visible) 1 else 0
                        )
                        // Questions are attached to their group only on the trigger path, where
                        // the trigger checker receives these sections.
                        group.questions = questions
                    }

                    for (question in questions) {
                        // Add all the question visibility values to the values object
                        if (applyTriggers) {
                            triggerValues.showHideQuestion.put(
                                question.isoId,
                                if (question.visible) 1 else 0
                            )
                        } else if (question.visible) {
                            // Only visible questions count toward the total; hidden ones are
                            // skipped entirely.
                            totalCount++
                            for (value in values.orEmpty()) {
                                // A question counts as answered once, on its first value with a
                                // matching questionId and no supportInfoId. For example, three
                                // visible questions with values on two of them post (2, 3).
                                if (value.questionId == question.isoId && value.supportInfoId.isNullOrEmpty()
                                ) {
                                    answeredCount++
                                    break
                                }
                            }
                        }
                    }
                }
            }
            if (applyTriggers) {
                // On this path, trigger results reach the screen through the checker, which
                // receives this view model, and ansQuestions is not posted.
                ChecklistTriggersDisposable(database, values, triggerValues)
                    .checkTriggersForRecordScreen(this@CheckListRecordViewModel, sections, triggers)
            } else {
                ansQuestions.postValue(answeredCount to totalCount)
            }
        }
    }
}
