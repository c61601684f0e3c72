/*
 * Drives a checklist one section at a time: each section gets its own fragment, and the user moves
 * forward and back between them. The activity swaps its view model for a CheckListViewModel before
 * the base setup runs, then watches the view model's LiveData to add the first section, refresh
 * the views, or open file, checkbox, submodule and drop-down screens. Saving reads the current
 * fragment's answers on the IO dispatcher, then advances on the main thread. Finishing returns a
 * result Intent only when the views are editable.
 */
package com.android.isometrix.activities.records.customviews.checklist.multiplequestions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.checklist.CheckListActivity
import com.android.isometrix.activities.records.customviews.checklist.CheckListViewUtil
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.UIUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultipleQCheckListActivity() :
    CheckListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything the base onCreate reads from
        // checkListViewModel sees this CheckListViewModel instance.
        checkListViewModel = ViewModelProvider(this)[CheckListViewModel::class.java]
        super.onCreate(savedInstanceState)
        setObservers()
        // The progress view stays visible until the "firstAdd" event has placed the first section
        // fragment.
        changeVisibilityProgressView(View.VISIBLE)
    }

    override fun setObservers() {
        super.setObservers()

        checkListViewModel.apply {
            addFragments.observe(this@MultipleQCheckListActivity) { data ->
                when (data) {
                    "firstAdd" -> {
                        addFirstFragment()
                        changeVisibilityProgressView(View.GONE)
                    }
                    "updateViews" -> {
                        // A missing model or section list counts as 0 sections.
                        val noOfSections = checkListModel?.sections?.size ?: 0
                        updateViews(
                            noOfSections,
                            (checkListViewModel as CheckListViewModel).setNextPosition(false)
                        )
                        updateBackButton(
                            (checkListViewModel as CheckListViewModel).setBackQuestionPosition(
                                false
                            )
                        )
                    }
                }
            }

            filesActions.observe(this@MultipleQCheckListActivity) { data ->
                data?.let {
                    (checkListViewModel as CheckListViewModel).questionPosition = data.position
                    openFileListener(data)
                }
            }

            checklistControllerListenerLiveData.observe(this@MultipleQCheckListActivity) { data ->
                data?.let {
                    (checkListViewModel as CheckListViewModel).questionPosition = data.position
                    val checkListBoxIntent = checkListViewModel.getCheckListBoxIntent(
                        checkListViewModel.moduleInstanceId,
                        data,
                        checkListViewModel.recordId
                    )
                    checkboxListLauncher.launch(checkListBoxIntent)
                }
            }

            subModuleAction.observe(this@MultipleQCheckListActivity) { data ->
                data?.let {
                    (checkListViewModel as CheckListViewModel).questionPosition = data.position
                    submoduleActionForQuestion(it)
                }
            }

            showHideQ.observe(this@MultipleQCheckListActivity) { data ->
                data?.let {
                    // The check is re-run only on the section fragment currently in the container;
                    // if there is none, nothing happens.
                    val fragment = supportFragmentManager.findFragmentById(com.metrix.software.solutions.R.id.fragment) as SectionFragment?
                    fragment?.showHideQuestions()
                }
            }

            dropDownAction.observe(this@MultipleQCheckListActivity) { data ->
                data?.let {
                    var drownDropDownIntent: Intent
                    (checkListViewModel as CheckListViewModel).questionPosition = data!!.position

                        drownDropDownIntent = Intent(
                            this@MultipleQCheckListActivity,
                            DropDownActivity::class.java
                        )

                    UIUtils.addExtraForDropDown(drownDropDownIntent, data)
                    dropDownLauncher.launch(drownDropDownIntent)
                }
            }
        }
    }

    override fun addFirstFragment() {
        // This runs before the first visible section is chosen, so saved answers for hidden
        // questions are removed before any section is shown.
        checkListViewModel.deleteChecklistValuesForHiddenQuestions()//Remove hidden section questions saved values

        val sections = checkListViewModel.checkListModel?.sections

        var pos = 0
        checkListViewModel.checkListModel?.let { checkList ->
            sections?.let { sectionModels ->
                // Index of the first visible section, or the number of sections if none is visible
                for (section in sectionModels) {
                    // Example: visibilities [0, 0, 1] give pos 2; if none is 1, pos equals the
                    // section count. If the model or its sections are null, pos stays 0.
                    if (checkListViewModel.getShowHideForItem(checkListViewModel.triggerValues.showHideSections, section.isoId) == 1) {
                        break
                    }
                    pos++
                }
            }
        }
        (checkListViewModel as CheckListViewModel).currentSectionNo = pos
        addFragment(false)
    }

    fun addFragment(addToBackStack: Boolean) {
        checkListViewModel.checkListModel?.let { checkListModel ->
            checkListModel.sections?.let { sections ->
                val size = sections.size
                val currentSectionNo = (checkListViewModel as CheckListViewModel).currentSectionNo
                // An index past the end adds no fragment and leaves the title unchanged, which is
                // what happens when addFirstFragment finds no visible section.
                if (currentSectionNo < size) {
                    val section = sections[currentSectionNo]
                    FragmentUtil.openFragment(
                        supportFragmentManager,
                        CheckListViewUtil.getSectionFragment(section.isoId) as Fragment,
                        com.metrix.software.solutions.R.id.fragment, addToBackStack
                    )
                    findViewById<CustomTextView>(R.id.titleTextView).apply {
                        text = section.name
                    }
                    updateViews(size, (checkListViewModel as CheckListViewModel).setNextPosition(false))
                }
            }
        }
    }

    override fun saveResponse() {
        lifecycleScope.launch(Dispatchers.IO) {
            // saveLocalResponse(false) enforces mandatory answers; it returns false when the
            // current section has unanswered mandatory fields.
            val canBeSaved = saveLocalResponse(false)
            withContext((Dispatchers.Main)){
                if (canBeSaved) {

                    (checkListViewModel as CheckListViewModel).setNextPosition(true)
                    val nextPosition = (checkListViewModel as CheckListViewModel).currentSectionNo
                    val size = (checkListViewModel as CheckListViewModel).getSections()?.size ?: 0

                    // Once the index passes the last section, the checklist is treated as
                    // completed and the activity finishes.
                    if (nextPosition >= size)
                        saveResponseInDB(true)
                    else {
                        val cancelButton = findViewById<Button>(com.metrix.software.solutions.R.id.cancelButton)

                        // Once a later section is pushed, the button reads "back" instead of
                        // "cancel"; the label is only changed when it still says "cancel".
                        if (cancelButton.text.toString() == checkListViewModel.getString(
                                "cancel",
                                R.string.cancel
                            )
                        ) {
                            cancelButton.text = checkListViewModel.getString(
                                "back",
                                R.string.back
                            )
                        }
                        addFragment(true)
                    }

                } else
                    DialogUtils.createAlertDialog(
                        this@MultipleQCheckListActivity,
                        checkListViewModel.getString("mandatory_fields", R.string.mandatory_fields),
                        checkListViewModel.getOkString()
                    )
            }

        }
    }

    override fun saveResponseInDB(isCompleted: Boolean) {
        if (!checkListViewModel.isDisableViews) {
            // This reads the activity's own Intent; from the next line on, the local intent hides
            // it.
            val moduleInstanceId = intent.getStringExtra("moduleDefinitionId")
            val intent = checkListViewModel.getIntentForChecklist(moduleInstanceId)

            if (isCompleted) {
                // Completed checklists carry a fixed status value. Incomplete ones carry an empty
                // status only if something changed; otherwise no status extra is added.
                intent.putExtra(
                    "checklistStatus",
                    "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536"
                ) //Checklist Status

            } else if (checkListViewModel.isHasChanged)
                intent.putExtra("checklistStatus", "")
            setResult(Activity.RESULT_OK, intent)
        }
        // finish runs even when views are disabled, but in that case no result is set.
        finish()
    }

    private fun saveLocalResponse(saveWithoutMandatory: Boolean): Boolean {
        // Defaults to true, so a missing fragment or disabled views never block saving.
        var saveData = true
        val fragment = supportFragmentManager.findFragmentById(com.metrix.software.solutions.R.id.fragment) as SectionFragment?
        fragment?.let {
            if (!checkListViewModel.isDisableViews)
                saveData = it.getQuestionsInfo(saveWithoutMandatory)

        }
        return saveData
    }

    override fun saveCurrentSectionsResponse() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Passing true saves the answers without enforcing mandatory fields, so partial
            // progress can be stored.
            saveLocalResponse(true)
            val moduleInstanceId = intent.getStringExtra("moduleDefinitionId")
            // The checklists are saved on the IO dispatcher; only the toast switches back to the
            // main thread.
            checkListViewModel.saveAllCheckLists(moduleInstanceId)
            withContext(Dispatchers.Main) {
                DialogUtils.makeToast(this@MultipleQCheckListActivity, checkListViewModel.getString(
                                                                "answers_saved",
                                                                R.string.answers_saved
                                                            ))
            }
        }
    }

    override fun onBackButton() {
        val currentPosition = (checkListViewModel as CheckListViewModel).currentSectionNo
        (checkListViewModel as CheckListViewModel).let { checkListViewModel ->
            val sections = checkListViewModel.getSections()
            // Moving back needs a section list and a position after the first section.
            if (sections != null && currentPosition > 0) {
                // The true call moves the position back; the following false call returns the
                // resulting position for the button and views.
                checkListViewModel.setBackQuestionPosition(true)
                val backPosition = checkListViewModel.setBackQuestionPosition(false)
                updateBackButton(backPosition)
                updateViews(sections.size, backPosition)
                val section =
                    sections[checkListViewModel.currentSectionNo]
                findViewById<CustomTextView>(R.id.titleTextView)?.text = section.name
            } else if (currentPosition == 0) {
                // On the first section, going back leaves the checklist as not completed and
                // finishes the activity.
                saveResponseInDB(false)
            }
        }
        // Runs in every branch. It calls the base class's onBackPressed, not this class's
        // override, so it does not loop back into onCancelButton.
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // The system back press goes through onCancelButton rather than straight to fragment
        // popping.
        onCancelButton()
    }
}
