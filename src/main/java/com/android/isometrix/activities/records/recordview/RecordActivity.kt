/*
 * Shows one record as a form built from module definitions and saves it. It hands the user off to
 * child screens such as drop-downs, checklists, files, sub-modules and selective sync, then
 * applies what they return. On creation the ids come from the launching intent and the observers
 * are wired before the definitions are requested, so the definition LiveData builds the form
 * through setViews. RecordViewModel emits actions through LiveData, and the activity answers by
 * launching a screen through one of its result launchers. Saving runs on IO, and the saveResult
 * token decides what happens next: finish, sync, open a dialog or open a sub-module. The recordId
 * sign (negative means unsaved), isChanged and isDisableViews are the shared state that most
 * branches check.
 */
package com.android.isometrix.activities.records.recordview

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.android.isometrix.R
import com.android.isometrix.activities.records.MismatchedRecordListener
import com.android.isometrix.activities.records.SelectiveSyncHelper
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.simplelist.DropDownActivity
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ModuleDefinition

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the callback for its own buttons, for field edits in the generated controls, for the
 * "net" preference and for the mismatched-record dialog. Generated controls are found again by
 * view tag, and each tag is the control's module definition id.
 */
class RecordActivity : AppCompatActivity(), View.OnClickListener, FieldChangeListener,
    SharedPreferences.OnSharedPreferenceChangeListener, MismatchedRecordListener {
    /**
     * Holds the record ids, the change flag and the read-only flag, and publishes the actions the
     * observers below react to.
     */
    private val recordViewModel by viewModels<RecordViewModel>()
    /**
     * Holds the selected checklist id and the answered/total counts that drive the checklist
     * button.
     */
    private val checkListViewModel by viewModels<CheckListRecordViewModel>()
    /**
     * Takes the ids picked in the checkbox list screen and replaces the items of the swipe list
     * whose tag equals the returned moduleDefinitionId. Results are ignored when the record is
     * read-only.
     */
    private val checkboxListLauncher =
        registerForActivityResult<Intent, ActivityResult>(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK && !recordViewModel.isDisableViews) {
                result.data?.let {
                    val moduleDefinitionId = it.getStringExtra("moduleDefinitionId")
                    val swipeList =
                        findViewById<MainLinearLayout>(R.id.recordLayout)
                            .findViewWithTag<ViewWithSwipeList>(moduleDefinitionId)
                    val sourcesItemsIds =
                        it.getStringArrayListExtra("sourcesItemsId")
                    // If the id extra is missing, or no view carries that tag, the list is left as
                    // it was.
                    if (sourcesItemsIds != null && swipeList != null) {
                        swipeList.updateList(lifecycleScope, sourcesItemsIds, false)
                    }
                }
            }
        }

    private val dropDownLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK && !recordViewModel.isDisableViews) {
                result.data?.let { data ->
                    data.getStringExtra("moduleDefinitionId")?.let { moduleDefinitionId ->
                        val dataSourceId = data.getStringExtra("dataSourceId")
                        val dropDownView = findViewById<MainLinearLayout>(R.id.recordLayout)
                            .findViewWithTag<CustomDropDownView>(moduleDefinitionId)
                        dropDownView?.let { drop ->
                            val hasChanged = drop.hasChanged(dataSourceId)
                            // "isCL" is set only for "cld" controls when the drop-down is opened,
                            // so only checklist pickers change checklistId and refresh the
                            // checklist button.
                            if (data.getBooleanExtra("isCL", false)) {
                                checkListViewModel.checklistId = dataSourceId
                                updateStartChecklistButton()
                            }
                            drop.addData(
                                data.getStringExtra("name"),
                                data.getStringExtra("text"), dataSourceId
                            )
                            // The triggers read the picked value from the view on IO, so they
                            // start once it is there.
                            if (hasChanged)
                                onRecordChangedListener(true, moduleDefinitionId)
                        }
                    }
                }
            }
        }

    private val checkListLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == RESULT_OK && !recordViewModel.isDisableViews) {
                it.data?.let { data ->
                    val noAns = data.getIntExtra("noAns", 0)
                    val total = data.getIntExtra("total", 0)
                    if (data.hasExtra("checklistStatus")) {
                        val checklistStatus = data.getStringExtra("checklistStatus")
                        // The status is written to storage only for a saved record (positive id).
                        // For an unsaved record it lives only on the in-memory record until the
                        // next save.
                        if (recordViewModel.recordId > 0) {
                            recordViewModel.updateChecklistStatusOnRecord(checklistStatus)
                        }
                        recordViewModel.record?.checklistStatusId = checklistStatus

                        // The null module id marks the record dirty without re-running any field
                        // triggers.
                        onRecordChangedListener(true, null)
                    }
                    if (noAns >= 0) {
                        updateCheckListViews(noAns, total)
                        // Unlike the observer path in updateStartChecklistButton, this locks the
                        // checklist picker for a record without an isoId even when no question has
                        // been answered.
                        if (recordViewModel.record?.isoId.isNullOrEmpty()) {
                            disableChecklistField()
                        }
                    }
                    findViewById<MainLinearLayout>(R.id.recordLayout).updateSubRecordsNo(
                        recordViewModel
                    )
                }
            }

        }
    /**
     * Attaches the returned files to the module definition in every case. The record is flagged as
     * changed only when the list is not empty and the record is already saved.
     */
    private val addFilesLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == RESULT_OK && !recordViewModel.isDisableViews) {
                it.data?.let { data ->
                    data.getStringExtra("moduleDefinitionId")?.let { moduleDefinitionId ->
                        val files = data.getParcelableArrayListExtra<CustomFile>("files")
                        files?.let { listFiles ->
                            if (listFiles.isNotEmpty() && recordViewModel.recordId > 0)
                                onRecordChangedListener(true, moduleDefinitionId)

                            recordViewModel.addFilesToModDefinition(
                                listFiles, moduleDefinitionId
                            )
                        }
                    }
                }
            }
        }
    /**
     * Unlike the other launchers, this one does not check isDisableViews, so counters update on
     * read-only records too.
     */
    private val addSubModuleLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.let { data ->
                    val moduleDefinitionId = data.getStringExtra("moduleDefinitionId")
                    val viewToUpdate =
                        findViewById<MainLinearLayout>(R.id.recordLayout)
                            .findViewWithTag<View>(moduleDefinitionId)
                    if (viewToUpdate != null) {
                        val numberTextView = viewToUpdate.findViewById<TextView>(
                            com.metrix.software.solutions.R.id.numberTextView
                        )
                        // Without an explicit count, the shown count is increased by one
                        val no = data.hasExtra("no").let { value ->
                            if (value)
                                data.getIntExtra("no", 0)
                            else {
                                // With no "no" extra, a shown "3" becomes 4, and an empty counter
                                // becomes 1.
                                val value = numberTextView.text.toString()
                                (if (value.isNotEmpty()) {
                                    numberTextView.text.toString().toInt()
                                } else 0)
                                    .plus(1)
                            }
                        }
                        numberTextView.text = no.toString()
                    }
                }
            } else if (it.resultCode == SelectiveSyncHelper.DELETED_RECORDS_RESULT && it.data != null) {
                // The returned id list may include this record. If it does, checkIfRecordIsDeleted
                // closes the screen.
                val deletedRecords = it.data?.getIntegerArrayListExtra("deletedIds")
                checkIfRecordIsDeleted(deletedRecords)
            } else {
                // Any other result, cancel included, recounts the sub-records from the view model
                // and asks for updates when the record is mismatched.
                findViewById<MainLinearLayout>(R.id.recordLayout).updateSubRecordsNo(recordViewModel)
                if (recordViewModel.isMismatched) {
                    recordViewModel.checkForUpdates()
                }
            }
        }
    /**
     * Restarts location updates when the launched screen returns OK on an editable record.
     */
    var locationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && !recordViewModel.isDisableViews)
                CoreLocation.startLocationUpdates(this)
        }
    /**
     * Dispatches on the sync screen's result code: full slot, deleted records, failed records, and
     * a reload of the form for every other code.
     */
    private val selectiveSyncLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == SelectiveSyncHelper.SLOT_FULL_RESULT)
                setSyncLimitPopUp()
            else if (it.resultCode == SelectiveSyncHelper.DELETED_RECORDS_RESULT && it.data != null) {
                val deletedRecords = it.data?.getIntegerArrayListExtra("deletedIds")
                checkIfRecordIsDeleted(deletedRecords)
            } else if (it.resultCode == SelectiveSyncHelper.FAILED_RECORD_RESULT) {
                onFailedRecords(it.data)
            } else {
                // This covers RESULT_OK and cancel alike, so the form is rebuilt from storage
                // after any plain return.
                resultFromSelectiveSync()
            }
        }
    /**
     * Collects the field triggers. setViews registers them for the whole layout with a null id,
     * and onRecordChangedListener registers them again for each changed module definition.
     */
    private val triggersDisposable = TriggersDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        initViews()
    }

    /**
     * The ids are copied from the intent before setObservers and getModuleDefinitionsForRecord
     * run, so the definition load and the observers see them.
     */
    private fun initViews() {
        findViewById<View>(R.id.toolbar).findViewById<AppCompatImageButton>(R.id.backButton)
            .setOnClickListener(this)
        recordViewModel.moduleTemplateId = intent.getStringExtra("moduleTemplateId")
        recordViewModel.moduleInstanceId = intent.getStringExtra("moduleInstanceId")
        // A missing extra gives -1. Across this class a negative id means unsaved: saves come
        // first at 262 and 461, and no result is returned at 327 and 581.
        recordViewModel.recordId = intent.getIntExtra("recordId", -1)
        recordViewModel.referenceModuleInstanceId = intent.getStringExtra("referenceModuleInstanceId")
        recordViewModel.setSystemMapId(intent.getStringExtra("systemMapId"))
        setRecordTitle(intent.getStringExtra("title"))
        // A reference module instance id marks this screen as a sub-record of another record.
        if (recordViewModel.referenceModuleInstanceId != null) {
            if (intent.hasExtra("parentId"))
                recordViewModel.parentRecordId = intent.getIntExtra("parentId", -1)
            else if (recordViewModel.recordId < 0) {
                // An unsaved sub-record gets its own temporary negative id
                recordViewModel.parentRecordId = recordViewModel.recordId
                // View.generateViewId returns a positive value, so negating it keeps the id
                // negative. If it returns 12, recordId becomes -12 and the parent keeps the
                // incoming -1.
                recordViewModel.recordId = (-1) * View.generateViewId()
            }
        }
        recordViewModel.isFilterChecklistOn = intent.getBooleanExtra("isFilterChecklist", false)
        setObservers()
        recordViewModel.getModuleDefinitionsForRecord()
    }

    /**
     * Each LiveData from the view models is turned into a UI step here. The observers are bound to
     * this activity's lifecycle.
     */
    private fun setObservers() {
        recordViewModel.moduleDefinitionsListLiveData.observe(this) {
            setViews(it)
        }
        // A null value is ignored and keeps the current banner. An empty string hides it, and any
        // other text is shown.
        recordViewModel.mismatchedAction.observe(this) {
            it?.let {
                if (it.isNotEmpty()) {
                    findViewById<CustomTextView>(R.id.errorTextView).setCustomText(it)
                    findViewById<CustomTextView>(R.id.errorTextView).visibility = View.VISIBLE
                } else
                    findViewById<CustomTextView>(R.id.errorTextView).visibility = View.GONE
            }
        }
        // Opens the checkbox list for a field. The process id is attached when one is known, and
        // the current form values are attached so that lists can filter on them.
        recordViewModel.checklistControllerListenerLiveData.observe(this) {
            it?.let {
                (recordViewModel.getCheckListBoxIntent(
                    recordViewModel.moduleInstanceId, it, recordViewModel.parentRecordId
                )).let { intent ->
                    val processIdForField =
                        recordViewModel.getProcessIdForField(it.modDefIsoId)
                    if (processIdForField != null)
                        intent.putExtra("processId", processIdForField)
                    intent.putExtra(
                        "recValuesForLists",
                        findViewById<MainLinearLayout>(R.id.recordLayout).getRecordsValuesForLists(
                            recordViewModel
                        ) as Serializable
                    )
                    checkboxListLauncher.launch(intent)
                }
            }
        }
        // Sub-modules open only when canOpenSubModuleView allows it. Otherwise a mandatory-fields
        // alert is shown.
        recordViewModel.subModuleAction.observe(this) {
            it?.let {
                if (findViewById<MainLinearLayout>(R.id.recordLayout).canOpenSubModuleView(
                        recordViewModel
                    )
                ) {
                    // Ids below 1 cover both the new-record -1 and the temporary negative
                    // sub-record ids. Those records are saved first, and the "openSubModule"
                    // branch of saveResult then re-reads this action's current value.
                    if (recordViewModel.isChanged || recordViewModel.recordId < 1)
                        saveRecordListener("openSubModule")
                    else
                        submoduleAction(it)
                } else
                    DialogUtils.createAlertDialog(
                        this@RecordActivity, recordViewModel.getString(
                            "mandatory_fields",
                            R.string.mandatory_fields
                        ), recordViewModel.getOkString()
                    )
            }
        }
        recordViewModel.dropDownAction.observe(this) {
            it?.let { action ->
                val intent = Intent(this, DropDownActivity::class.java)
                intent.putExtra(
                    "recValuesForLists",
                    findViewById<MainLinearLayout>(R.id.recordLayout).getRecordsValuesForLists(
                        recordViewModel
                    ) as Serializable
                )
                UIUtils.addExtraForDropDown(intent, action)
                // A "cld" control is a checklist picker. The filter extras are added only when
                // checklist filtering was requested by the launching intent.
                if (action.moduleDefinition?.controlType == "cld") {
                    intent.putExtra("isCL", true)
                    if (recordViewModel.isFilterChecklistOn) {
                        intent.apply {
                            putExtra("isFilterChecklist", true)
                            putExtra("systemMapId", recordViewModel.getSystemMapId())
                            putExtra("isSubmodule", recordViewModel.referenceModuleInstanceId!=null)
                        }
                    }
                }
                dropDownLauncher.launch(intent)
            }
        }
        // Opens the files screen for a field's files. Position 0 opens it with "disable" set to
        // true.
        recordViewModel.filesActions.observe(this) {
            it?.let {
                it.action?.let { action ->
                    val files = recordViewModel.getFilesForModuleDefinition(action)
                    val intent = UIUtils.createImageIntent(
                        this,
                        it.action,
                        questionId = null, customFiles = files,
                        recordId = recordViewModel.recordId
                    )
                    intent.putExtra("disable", it.position == 0)
                    addFilesLauncher.launch(intent)
                }
            }
        }
        // Each token is one step after a save. The branch names match the action strings passed to
        // saveRecordListener in this class, and any token without a branch, such as
        // "openChecklist" or "ok", goes to actionAfterSave.
        recordViewModel.saveResult.observe(this) {
            it?.let {
                when (it) {
                    "openRVDialog" -> {
                        openMismatchedDialog()
                    }
                    "backSave" -> saveRecordListener(null)
                    "sync" -> openSelectiveSyncScreen(null)
                    "openSubModule" -> {
                        recordViewModel.subModuleAction.value?.let {
                            submoduleAction(it)
                        }
                    }
                    "back" -> {
                        // Only a saved record reports an id back. An unsaved one just closes.
                        if (recordViewModel.recordId > 0)
                            setResult(RESULT_OK, getIntentForResult())
                        finish()
                    }
                    "required_fields" -> {
                        DialogUtils.createAlertDialog(
                            this, recordViewModel.getString(
                                "mandatory_fields", R.string.mandatory_fields
                            ), recordViewModel.getOkString()
                        )
                    }
                    else -> actionAfterSave(it)
                }
            }
        }
    }

    /**
     * Sends a one-element id list. mismatchedAction is null for a plain sync, and the last flag is
     * true for sub-records.
     */
    private fun openSelectiveSyncScreen(mismatchedAction: String?) {
        val ids: ArrayList<Int> = ArrayList()
        ids.add(recordViewModel.recordId)
        var intent = SelectiveSyncHelper.getSelectiveSyncIntent(
            this,
            ids,
            mismatchedAction, recordViewModel.referenceModuleInstanceId != null
        )
        selectiveSyncLauncher.launch(intent)
    }

    /**
     * Builds the controls into recordLayout and then registers triggers for all of them. After
     * that it sets up the save and save-and-sync buttons according to whether the record is
     * editable.
     */
    private fun setViews(moduleDefinitions: List<ModuleDefinition>) {
        val questionId = intent.getStringExtra("questionId")
        ControlFactory.createControl(this, moduleDefinitions,
            findViewById(R.id.recordLayout),
            recordViewModel, checkListViewModel, questionId
        )
        // A checklist id may already be set while the controls are created, so the checklist
        // button is prepared right away.
        if (checkListViewModel.checklistId != null)
            updateStartChecklistButton()
        triggersDisposable.add(recordViewModel, null, findViewById(R.id.recordLayout))
        // Save-and-sync is offered only when selective sync is on and the screen was not opened
        // for a question. The preference listener then keeps the button in step with the "net"
        // flag.
        if (questionId == null && recordViewModel.isSelectiveSyncOn) {
            changeSaveAndSyncButton(InternetConnectionUtil.isNetworkConnected(this))
            // The button captions are cut to 18 and 10 characters by setTextWithLimit.
            UIUtils.setTextWithLimit(
                findViewById(R.id.saveAndSyncButton),
                recordViewModel.getStringForView("save_sync"), 18
            )
            PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this)
        }
        UIUtils.setTextWithLimit(
            findViewById(R.id.saveButton),
            recordViewModel.getStringForView("save"), 10
        )
        // On an editable record the buttons are wired and location is requested. Save starts
        // disabled at half opacity until the first change re-enables it in
        // onRecordChangedListener.
        if (!recordViewModel.isDisableViews) {
            findViewById<AppCompatButton>(R.id.saveAndSyncButton).setOnClickListener(
                this
            )
            findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener(this)
            CoreLocation.locationRequest(this)
            setAlphaToSaveButton(false, 0.5f)
        } else
            findViewById<AppCompatButton>(R.id.saveButton).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.saveButton).contentDescription = "saveButton"
        findViewById<AppCompatButton>(R.id.saveAndSyncButton).contentDescription = "saveAndSyncButton"
    }

    /**
     * The button is visible only when both conditions hold. Going offline or being read-only hides
     * it.
     */
    private fun changeSaveAndSyncButton(isNetworkConnected: Boolean) {
        if (isNetworkConnected &&
            !recordViewModel.isDisableViews
        )
            findViewById<AppCompatButton>(R.id.saveAndSyncButton).visibility = View.VISIBLE
        else
            findViewById<AppCompatButton>(R.id.saveAndSyncButton).visibility = View.GONE
    }

    /**
     * This is called from setViews and after every checklist pick. The hasObservers guard
     * registers the two observers only once, while the trigger check runs again on each call.
     */
    private fun updateStartChecklistButton() {
        if (!checkListViewModel.ansQuestions.hasObservers()) {
            checkListViewModel.ansQuestions.observe(this) {
                it?.let {
                    // The pair is answered/total. For example (0,5) shows the button with the
                    // start label, while (-1,5) or (2,0) hides it.
                    if (it.first > -1 && it.second > 0) {
                        findViewById<AppCompatButton>(R.id.checklistButton).visibility =
                            View.VISIBLE
                        findViewById<AppCompatButton>(R.id.checklistButton).setOnClickListener(this)
                        findViewById<AppCompatButton>(R.id.checklistButton).contentDescription =
                            "openChecklistButton"
                        val first = it.first
                        updateCheckListViews(first, it.second)
                        // The picker is locked only when at least one question is answered and the
                        // record has no isoId.
                        if (recordViewModel.record?.isoId.isNullOrEmpty()
                            && first > 0
                        ) {
                            disableChecklistField()
                        }
                    } else
                        findViewById<AppCompatButton>(R.id.checklistButton).visibility = View.GONE
                }
            }
            checkListViewModel.checklistIntent.observe(this) {
                it?.let {
                    checkListLauncher.launch(it)
                }
            }
        }
        checkListViewModel.checkForChecklistTriggers(
            recordViewModel.recordId, recordViewModel.moduleInstanceId
        )
    }

    /**
     * The label is chosen before the progress is appended. A record with one fixed checklist
     * status id gets the view label, 0 answered gets start, and anything else gets continue, so 3
     * and 10 give the continue text followed by " 3/10".
     */
    private fun updateCheckListViews(first: Int, second: Int) {
        val progress = " $first/$second"
        var text = if (recordViewModel.record?.checklistStatusId == "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536")
            recordViewModel.getString("view", R.string.view)
        else if (first == 0) recordViewModel.getString("start", R.string.start)
        else recordViewModel.getString("continue", R.string.text_continue)
        text += progress
        findViewById<AppCompatButton>(R.id.checklistButton).text = text
    }

    /**
     * Sets the enabled state and the opacity together, so a disabled save button always looks
     * dimmed.
     */
    private fun setAlphaToSaveButton(value: Boolean, float: Float) {
        findViewById<AppCompatButton>(R.id.saveButton).isEnabled = value
        findViewById<AppCompatButton>(R.id.saveButton).alpha = float
    }

    /**
     * Does nothing when there is no moduleResult, or when the view model returns no intent in the
     * pair's first slot.
     */
    private fun submoduleAction(subModuleAction: SubModuleAction) {
        subModuleAction.moduleResult ?: return
        recordViewModel.getIntentForSubModule(
            subModuleAction, false, 1, recordViewModel.isFilterChecklistOn
        ).let {
            it.first?.let { content ->
                addSubModuleLauncher.launch(content)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.metrix.software.solutions.R.id.backButton -> backButtonListener()
            com.metrix.software.solutions.R.id.checklistButton -> {
                // An unsaved record is saved first. The "openChecklist" token then reaches
                // actionAfterSave, which opens the checklist.
                if (recordViewModel.recordId < 0)
                    saveRecordListener("openChecklist")
                else
                    checkListViewModel.createIntentForChecklist(recordViewModel)
            }
            com.metrix.software.solutions.R.id.saveAndSyncButton -> saveAndSyncListener()
            com.metrix.software.solutions.R.id.saveButton -> saveRecordListener(null)
        }
    }

    /**
     * Both paths save first. A mismatched record then gets the resolution dialog instead of the
     * sync screen.
     */
    private fun saveAndSyncListener() {
        if (!recordViewModel.isMismatched)
            saveRecordListener("sync")
        else
            saveRecordListener("openRVDialog")
    }

    /**
     * The add permission is read on IO and the dialog is shown on the main thread. This activity
     * is passed in as the listener that receives onMismatchedActionClick.
     */
    private fun openMismatchedDialog() {
        lifecycleScope.launch(Dispatchers.IO) {
            val add = recordViewModel.getAddPermission()
            withContext(Dispatchers.Main) {
                val dialog = MismatchRecordDialog(
                    recordViewModel as BasicViewModel, recordViewModel.record, this@RecordActivity,
                    add
                )
                dialog.show(supportFragmentManager, "error")
            }
        }
    }

    /**
     * The intent title is used when it is present. Otherwise the module instance name is loaded on
     * IO and set on the main thread.
     */
    private fun setRecordTitle(string: String?) {
        string?.let {
            findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(
                R.id.titleTextView
            ).text = string
        } ?: run {
            lifecycleScope.launch(Dispatchers.IO) {
                val title = recordViewModel.getModuleInstanceName()
                withContext(Dispatchers.Main) {
                    findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(
                        R.id.titleTextView
                    ).text = title
                }
            }
        }
    }

    /**
     * Collects the values from the generated views and saves them on IO. What happens next is
     * decided by the saveResult observer and the token it receives.
     */
    private fun saveRecordListener(action: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            val values =
                findViewById<MainLinearLayout>(R.id.recordLayout).saveRecordsValues(recordViewModel)
            recordViewModel.saveRecordToDB(values, action)
        }
    }

    /**
     * Only the first change sets isChanged and enables save. Every change with a module id
     * registers that field's triggers again, and false is ignored, so the flag is never cleared
     * here.
     */
    override fun onRecordChangedListener(isChanged: Boolean, moduleDefinitionId: String?) {
        if (isChanged) {
            if (!recordViewModel.isChanged) {
                recordViewModel.isChanged = isChanged
                if (!findViewById<AppCompatButton>(R.id.saveButton).isEnabled)
                    setAlphaToSaveButton(true, 1.0f)
            }
            moduleDefinitionId?.let {
                triggersDisposable.add(
                    recordViewModel, it, findViewById(R.id.recordLayout)
                )
            }
        }
    }

    /**
     * A null action is ignored. "delete" removes the record and leaves through the normal back
     * path, and any other action reopens selective sync with that action.
     */
    override fun onMismatchedActionClick(action: String?, recordId: Int) {
        action?.let {
            if (action == "delete") {
                recordViewModel.deleteRecord()
                backButtonListener()
            } else {
                openSelectiveSyncScreen(action)
            }
        }
    }

    /**
     * A missing intent or a missing "conflicts" extra reloads the form in place.
     */
    private fun onFailedRecords(data: Intent?) {
        if (data == null || !data.hasExtra("conflicts"))
            resultFromSelectiveSync()
        else {
            // FAILED_RECORD_RESULT hands the conflict data back to the caller; without a
            // "conflicts" extra the screen reloads instead of finishing.
            setResult(SelectiveSyncHelper.FAILED_RECORD_RESULT, data)
            finish()
        }
    }

    /**
     * Acts only when this record's id is in the list. For example, [5, 7] with recordId 5 closes
     * the screen and returns [7].
     */
    private fun checkIfRecordIsDeleted(deletedRecords: ArrayList<Int>?) {
        if (deletedRecords != null) {
            // The record is removed from the list before it is returned, so the caller gets only
            // the other deleted ids together with DELETED_RECORDS_RESULT.
            if (deletedRecords.contains(recordViewModel.recordId) && deletedRecords.size > 0) {
                // On a list of Int, Kotlin resolves this call to removal by value, not by index.
                deletedRecords.remove(recordViewModel.recordId)
                val intent = Intent().apply {
                    putExtra("deletedIds", deletedRecords as Serializable)
                }
                setResult(SelectiveSyncHelper.DELETED_RECORDS_RESULT, intent)
                finish()
            }
        }
    }

    /**
     * Clears the form and the error banner, then resets the view model and reloads the
     * definitions. The definition observer then rebuilds every control through setViews.
     */
    private fun resultFromSelectiveSync() {
        findViewById<MainLinearLayout>(R.id.recordLayout).removeAllViews()
        findViewById<CustomTextView>(R.id.errorTextView).visibility = View.GONE
        recordViewModel.resetData()
        recordViewModel.getModuleDefinitionsForRecord()
    }

    /**
     * Unsaved edits on an editable record open the save prompt. Otherwise the screen closes,
     * returning the id only for a saved record.
     */
    private fun backButtonListener() {
        if (recordViewModel.isChanged && !recordViewModel.isDisableViews)
            AlertDialogForRecord(
                this, recordViewModel
            ).addDetails()
        else {
            if (recordViewModel.recordId > 0)
                setResult(RESULT_OK, getIntentForResult())
            finish()
        }
    }

    /**
     * The path depends on whether a checklist is selected: without one the screen finishes,
     * "openChecklist" opens the checklist, and otherwise the screen stays open with save disabled
     * again.
     */
    private fun actionAfterSave(actionAfterSave: String?) {
        val message =
            recordViewModel.getString("record_save_success", R.string.record_save_success)
        if (checkListViewModel.checklistId == null) {
            val intent = getIntentForResult()
            if (recordViewModel.referenceModuleInstanceId != null) {
                var action = actionAfterSave
                // For a sub-record, "ok" is replaced by the module instance id. A
                // moduleDefinitionId extra from the launching intent still takes precedence over
                // the action.
                if (action == "ok")
                    action = recordViewModel.moduleInstanceId.toString()
                if (this@RecordActivity.intent.hasExtra("moduleDefinitionId")) {
                    intent.putExtra(
                        "moduleDefinitionId",
                        this@RecordActivity.intent?.getStringExtra("moduleDefinitionId")
                    )
                } else
                    intent.putExtra("moduleDefinitionId", action)
            }
            setResult(RESULT_OK, intent)
            finish()
            // The toast is shown after finish, using this activity as its context.
            DialogUtils.makeToast(this, message)
        } else if (actionAfterSave == "openChecklist") {
            checkListViewModel.createIntentForChecklist(recordViewModel)
        } else {
            setAlphaToSaveButton(false, 0.5f)
            DialogUtils.makeToast(this, message)
        }
    }

    /**
     * The result always carries "id". "moduleDefinitionId" is copied from the launching intent
     * when present, and sub-records also get "subRecId" with the same id.
     */
    private fun getIntentForResult(): Intent {
        return Intent().apply {
            putExtra("id", recordViewModel.recordId)
            if (this@RecordActivity.intent.hasExtra("moduleDefinitionId")) {
                putExtra(
                    "moduleDefinitionId",
                    this@RecordActivity.intent?.getStringExtra("moduleDefinitionId")
                )
            }
            if (recordViewModel.referenceModuleInstanceId != null)
                putExtra("subRecId", recordViewModel.recordId)
        }
    }

    /**
     * The system back button follows the same unsaved-changes check as the toolbar back button.
     */
    override fun onBackPressed() {
        backButtonListener()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Only a granted first result is handled. Request code 39 repeats the location request,
        // other granted codes go to super, and denied results are dropped.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (requestCode == 39)
                CoreLocation.locationRequest(this)
            else
                super.onRequestPermissionsResult(
                    requestCode, permissions, grantResults
                )
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A missing "net" value counts as offline, which hides save-and-sync.
        if (key == "net")
            changeSaveAndSyncButton(sharedPreferences.getBoolean(key, false))
    }

    /**
     * Shown when the sync screen reports that no sync slot is free.
     */
    private fun setSyncLimitPopUp() {
        DialogUtils.createAlertDialog(
            this, message = recordViewModel.getConcurrentSyncString(),
            okText = recordViewModel.getOkString()
        )
    }

    /**
     * Finds the checklist field by its module definition id tag and disables the open-list button
     * inside it, if that button exists and is still enabled.
     */
    private fun disableChecklistField() {
        recordViewModel.getChecklistModuleDefId()?.let {
            findViewById<MainLinearLayout>(R.id.recordLayout).findViewWithTag<View>(it)
                .findViewById<View>(com.metrix.software.solutions.R.id.openListButton)?.let {
                    if (it.isEnabled) it.isEnabled = false
                }
        }
    }
}
