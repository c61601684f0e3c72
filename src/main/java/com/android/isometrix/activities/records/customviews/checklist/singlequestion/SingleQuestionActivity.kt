/*
 * Shows a checklist one question at a time by swapping a question fragment into the screen, moving
 * through the questions with an index kept in CheckListViewModel. Most control runs through the
 * view model's addFragments LiveData: background work posts string commands to it, and the
 * observer turns each one into the next step, so saving an answer and showing the next question
 * happen in two passes. Hidden questions are skipped by saving and posting "nextAction" again.
 * When the index runs past the last question, or back before the first, the activity sets its
 * result and finishes.
 */
package com.android.isometrix.activities.records.customviews.checklist.singlequestion

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.ChecklistControllerListenerData
import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.action.FileAction
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.records.customviews.checklist.CheckListActivity
import com.android.isometrix.activities.records.customviews.checklist.CheckListViewUtil
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.UIUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingleQuestionActivity : CheckListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate so the field already holds a CheckListViewModel when the
            // base class's setup runs; every cast to CheckListViewModel below relies on this.
            checkListViewModel = ViewModelProvider(this)[CheckListViewModel::class.java]
        super.onCreate(savedInstanceState)
        setObservers()
    }
    override fun setObservers() {
        super.setObservers()
        checkListViewModel.addFragments.observe(
            this
        ) { value: String? ->
            if (value != null) {
                // Commands arrive as plain strings, and a value matching none of these four cases
                // is ignored. "mandatory" comes from saveLocalResponse when a required answer is
                // missing, and the index stays where it was.
                when (value) {
                    "firstAdd" -> addFirstFragment()
                    "nextAction" -> addFragmentOrSaveAll()
                    "mandatory" -> DialogUtils.createAlertDialog(
                        this,
                        checkListViewModel.getString("mandatory_fields", R.string.mandatory_fields),
                        checkListViewModel.getOkString()
                    )

                    "updateViews" -> {
                        // Called with false here, while addFragmentOrSaveAll and onBackButton pass
                        // true before reading the new index; the results feed the next and back
                        // buttons.
                        val nextPosition: Int =
                            (checkListViewModel as CheckListViewModel).setNextPosition(false)
                        updateViews(
                            checkListViewModel.questions?.size ?: 0, nextPosition
                        )
                        val backPosition: Int =
                            (checkListViewModel as CheckListViewModel).setBackQuestionPosition(
                                false
                            )
                        updateBackButton(backPosition)
                    }
                }
            }
        }
        checkListViewModel.addAnotherFragment.observe(
            this
        ) { value: Boolean? ->
            if (value != null) {
                // The progress view is hidden once firstQuestionUnAns is 0, which addFirstFragment
                // sets when every visible question already has a value.
                if (checkListViewModel.firstQuestionUnAns == 0) changeVisibilityProgressView(
                    View.GONE
                )
                // Only a true value advances; false just updates the progress view.
                if (value) addFragmentOrSaveAll()
            }
        }
        checkListViewModel.subModuleAction.observe(
            this
        ) { action: SubModuleAction? ->
            if (action != null) {
                submoduleActionForQuestion(
                    action
                )
            }
        }
        checkListViewModel.filesActions.observe(
            this
        ) { action: FileAction? ->
            if (action != null) {
                openFileListener(
                    action
                )
            }
        }
        checkListViewModel.checklistControllerListenerLiveData.observe(
            this
        ) { checklistControllerListenerData: ChecklistControllerListenerData? ->
            if (checklistControllerListenerData != null) {
                val intent = checkListViewModel.getCheckListBoxIntent(
                    checkListViewModel.moduleInstanceId,
                    checklistControllerListenerData, checkListViewModel.recordId
                )
                // Launched through checkboxListLauncher, so the reply comes back through that
                // launcher rather than through this observer.
                checkboxListLauncher.launch(intent)
            }
        }
        checkListViewModel.dropDownAction.observe(
            this
        ) { dropDownAction: DropDownAction? ->
            if (dropDownAction != null) {
                // The drop-down choice opens in DropDownActivity, and its reply returns through
                // dropDownLauncher.
                val intent = Intent(this, DropDownActivity::class.java)
                UIUtils.addExtraForDropDown(intent, dropDownAction)
                dropDownLauncher.launch(intent)
            }
        }
    }

    override fun addFirstFragment() {
        // Values of hidden questions are removed first, so the count compared next covers visible
        // questions only. Example: with 5 visible questions and 3 stored values, the progress view
        // is shown if firstQuestionUnAns is above 1; with 5 stored values, firstQuestionUnAns is
        // set to 0.
        checkListViewModel.deleteChecklistValuesForHiddenQuestions()
        if (checkListViewModel.checkListValues.size < checkListViewModel.getSizeWithoutHideOnes()) {
            if (checkListViewModel.firstQuestionUnAns > 1) changeVisibilityProgressView(View.VISIBLE)
        } else checkListViewModel.firstQuestionUnAns = 0
        // A fragment is added only while the index is still 0, so a later "firstAdd" does not
        // reset the screen.
        if ((checkListViewModel as CheckListViewModel).getCurrentQuestionNo() == 0) addFragment()
    }

    private fun addFragment() {
        // With no questions, nothing is shown and the index is left alone.
        if (checkListViewModel.questions == null || checkListViewModel.questions!!
                .isEmpty()
        ) return
        val checkListViewModel = (checkListViewModel as CheckListViewModel)
        val model = checkListViewModel.questions!![checkListViewModel.getCurrentQuestionNo()]
        val showHide = checkListViewModel.getShowHideForItem(
            checkListViewModel.triggerValues.showHideQuestion, model.isoId
        )
        val showGroup = checkListViewModel.getShowHideForItem(
            checkListViewModel.triggerValues.hiddenGroupIds, model.checklistGroupId
        )
        // Both lookups must return 1 for the question to be shown; any other value for the
        // question or its group falls through to saveResponse below.
        if (showHide == 1 && showGroup == 1) {
            FragmentUtil.openFragment(
                supportFragmentManager,
                CheckListViewUtil.getQuestionFragment(model.isoId),
                com.metrix.software.solutions.R.id.fragment,
                false
            )
            val title = checkListViewModel.getCurrentTitle(model.checklistGroupId)
            findViewById<View>(R.id.toolbar)
                .findViewById<CustomTextView>(R.id.titleTextView)
                .setText(title)
            updateViews(
                checkListViewModel.questions!!.size,
                checkListViewModel.setNextPosition(false)
            )
            updateBackButton(checkListViewModel.setBackQuestionPosition(false))
            return
        }
        // Hidden question or group: move on without showing it
        saveResponse()
    }

    override fun saveResponse() {
        // Runs saveLocalResponse with the mandatory check on. That ends by posting "nextAction",
        // which advances to the next question unless a required answer is missing.
        saveLocalResponse(true)
    }

    private fun addFragmentOrSaveAll() {
        (checkListViewModel as CheckListViewModel).setNextPosition(true)
        // After advancing, an index equal to or past the question count means the last question
        // was passed. For example, with 4 questions, moving from index 3 to 4 saves everything as
        // completed instead of opening a fragment.
        if ((checkListViewModel as CheckListViewModel).getCurrentQuestionNo() >= (checkListViewModel.questions?.size ?: 0)) saveResponseInDB(
            true
        ) else addFragment()
    }

    override fun saveResponseInDB(isCompleted: Boolean) {
        // When views are disabled, no result is set, but the activity still finishes.
        if (!checkListViewModel.isDisableViews) {
            // Skipped at index 0; for later questions, the answer on screen is stored without the
            // mandatory check.
            if ((checkListViewModel as CheckListViewModel).getCurrentQuestionNo() > 0) saveLocalResponse(
                false
            )
            val moduleDefinitionId = intent.getStringExtra("moduleDefinitionId")
            val data =
                checkListViewModel.getIntentForChecklist(moduleDefinitionId)
            // A completed run marks the result with the fixed status id. An unfinished run adds an
            // empty status only when isHasChanged is set, and otherwise carries no status extra.
            if (isCompleted) data.putExtra(
                "checklistStatus",
                "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536"
            ) else if (checkListViewModel.isHasChanged) data.putExtra(
                "checklistStatus",
                ""
            )
            setResult(RESULT_OK, data)
        }
        finish()
    }

    private fun saveLocalResponse(checkQuestion: Boolean) {
        // The fragment is looked up on the main thread before the IO coroutine starts, so the work
        // inside reads the question that was on screen when this was called.
        val fragment = supportFragmentManager
            .findFragmentById(com.metrix.software.solutions.R.id.fragment) as QuestionFragment?
        lifecycleScope.launch(Dispatchers.IO) {
            if (fragment != null && !checkListViewModel.isDisableViews) {
                val checklistValues = fragment.getCheckListValues(checkQuestion)
                // A null second value with checkQuestion set means a required answer is missing,
                // so the coroutine posts "mandatory" and returns without storing or advancing.
                // postValue is used because this runs off the main thread.
                if (checklistValues.second == null && checkQuestion) {
                    checkListViewModel.addFragments.postValue("mandatory")
                    return@launch
                }
                // Values are stored only when first is non-null and the index is not negative.
                if ((checkListViewModel as CheckListViewModel).getCurrentQuestionNo() >= 0 && checklistValues.first != null) checkListViewModel.addCheckListValuesForQuestion(
                    checklistValues.first!!, checklistValues.second
                )
            }
            // Posted even when there is no fragment or views are disabled, so navigation continues
            // without saving.
            if (checkQuestion) checkListViewModel.addFragments.postValue("nextAction")
        }
    }


    override fun onBackButton() {
        (checkListViewModel as CheckListViewModel).setBackQuestionPosition(true)
        // Stepping back from the first question gives a negative index, which ends the activity
        // with an incomplete result.
        if ((checkListViewModel as CheckListViewModel).getCurrentQuestionNo() < 0) saveResponseInDB(
            false
        ) else if (checkListViewModel.questions != null) {
            // The current answers are stored without the mandatory check before the earlier
            // question is shown, so going back never stops on a required field.
            saveLocalResponse(false)
            addFragment()
        }
    }

    override fun onBackPressed() {
        // The system back key cancels through onCancelButton instead of stepping to the previous
        // question.
        onCancelButton()
    }
}
