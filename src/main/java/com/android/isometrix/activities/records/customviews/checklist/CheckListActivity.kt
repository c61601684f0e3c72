/*
 * Hosts a checklist screen whose question data and answers live in a DefaultCheckListViewModel
 * that must be assigned before onCreate runs. onCreate reads the launch extras into the view model
 * and asks it to load questions; setObservers then rebuilds the buttons and sends each question
 * list down one of three trigger paths. Child screens for drop-downs, checkboxes, files, the
 * camera and submodules are opened through launchers registered at construction, and every result
 * is posted back to the view model tagged with an integer code. Button clicks route to open hooks
 * that subclasses override, and answers, files and show/hide state survive recreation through the
 * instance-state bundle.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatTextView
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.records.customviews.action.FileAction
import com.android.isometrix.activities.records.customviews.action.SubModuleAction
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.MultipleQCheckListActivity
import com.android.isometrix.activities.records.customviews.checklist.submodulesquestion.SubModulesListQuestionsActivity
import com.android.isometrix.activities.records.customviews.image.CameraUtil
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.triggerschecklist.GlobalTrigger
import java.util.HashMap
import java.util.Locale
import kotlin.Pair

open class CheckListActivity : BaseActivity(), View.OnClickListener{
    /**
     * Declared lateinit and read throughout, including from launcher callbacks, so any access
     * before assignment throws UninitializedPropertyAccessException; the protected setter limits
     * assignment to this class and subclasses.
     */
    lateinit var checkListViewModel: DefaultCheckListViewModel
        protected set
    protected var dropDownLauncher: ActivityResultLauncher<Intent>
    protected var checkboxListLauncher: ActivityResultLauncher<Intent>
    private var imageLauncher: ActivityResultLauncher<Intent>
    private var cameraLauncher: ActivityResultLauncher<Intent>
    private var multiSubModuleListLauncher: ActivityResultLauncher<Intent>
    private var subModuleLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checklist)
        initActionBar()
        getObjectsForView()
    }

    // Each launcher forwards its result to the view model tagged with a request code
    init {
        dropDownLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(32, result)
            )
        }
        checkboxListLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(78, result)
            )
        }
        imageLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(23, result)
            )
        }
        cameraLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(11, result)
            )
        }
        multiSubModuleListLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(
                    97,
                    result
                )
            )
        }
        // The tag is read from the view model when the result arrives, not fixed here, so it
        // echoes whatever code submoduleAction stored just before launching.
        subModuleLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            checkListViewModel.resultFromAnotherScreen.postValue(
                Pair<Int, ActivityResult>(
                    checkListViewModel.subModuleRequestCode, result
                )
            )
        }
    }

    /**
     * Runs on every emission. initViews is always re-run first, and a null list stops there.
     * Non-empty global triggers take priority; otherwise an empty triggerChecklists posts
     * "firstAdd" to addFragments, and anything else runs the checklist trigger pass over all
     * current values.
     */
    protected open fun setObservers() {
        checkListViewModel.questionsLiveData.observe(
            this
        ) { questionViewModels: List<Question>? ->
            initViews()
            if (questionViewModels != null) {
                val globalTriggersList: List<GlobalTrigger>? = checkListViewModel.globalTriggers
                if (globalTriggersList != null && !globalTriggersList.isEmpty()) {
                    GlobalTriggersDisposable(checkListViewModel, null).runForInitView(questionViewModels)
                } else if (checkListViewModel.triggerChecklists.isEmpty()) {
                    checkListViewModel.addFragments.postValue("firstAdd")
                } else {
                    ChecklistTriggersDisposable(
                        checkListViewModel,
                        checkListViewModel.getAllCheckListValuesForTriggers()
                    ).run()
                }
            }
        }
    }

    /**
     * Can run once per question emission, so it re-sets listeners and labels each time. The
     * content descriptions are the lowercased resource text plus "Button", so a label of "Next"
     * gives "nextButton".
     */
    protected fun initViews() {
        findViewById<View>(R.id.buttons).findViewById<Button>(R.id.saveButton)
            .setOnClickListener(this)
       (findViewById<View>(R.id.buttons).findViewById<Button>(R.id.saveButton)
            .setText(checkListViewModel.getString("next", R.string.next)))
        findViewById<View>(R.id.buttons).findViewById<Button>(R.id.cancelButton)
            .setOnClickListener(this)
           UIUtils.addTranslatedText(findViewById<View>(R.id.buttons).findViewById<Button>(R.id.cancelButton),
                checkListViewModel.getStringForView("cancel"));
        if (this is MultipleQCheckListActivity) initSaveSectionButton()
        findViewById<View>(R.id.buttons).findViewById<Button>(R.id.saveButton)
            .contentDescription=getString(R.string.next).lowercase(Locale.ROOT) +
                "Button"
       findViewById<View>(R.id.buttons).findViewById<Button>(R.id.cancelButton)
            .contentDescription= getString(R.string.cancel).lowercase(Locale.ROOT) +
                    "Button"

    }

    /**
     * Acts only while the toolbar save view is still GONE and the screen is editable, so later
     * initViews calls neither rewire it nor show it on a disabled screen. The label is capped at
     * 10 characters.
     */
    private fun initSaveSectionButton() {
        if (findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(R.id.saveTextView)
                .visibility == View.GONE && !checkListViewModel.isDisableViews
        ) {
            findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(R.id.saveTextView).visibility =
                View.VISIBLE
            findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(R.id.saveTextView)
                .contentDescription="saveSectionButton"
            findViewById<View>(R.id.toolbar).findViewById<AppCompatTextView>(R.id.saveTextView)
                .setOnClickListener(this)
            UIUtils.setTextWithLimit(
                findViewById<View>(R.id.toolbar).findViewById(R.id.saveTextView),
                checkListViewModel.getStringForView("save"), 10
            )
        }
    }

    /**
     * Both ids are lowercased before use, recordId falls back to -1 when absent, and all extras
     * are copied into the view model before the question load starts, so the load sees the full
     * context.
     */
    private fun getObjectsForView() {
        val moduleInstanceId = intent.getStringExtra("moduleInstanceId")?.lowercase(Locale.ROOT)
        checkListViewModel.recordId = intent.getIntExtra("recordId", -1)
        checkListViewModel.setSystemMapId(intent.getStringExtra("systemMapId"))
        checkListViewModel.documentControl = intent.getStringExtra("documentControl")
       checkListViewModel.isDisableViews = intent.getBooleanExtra("disableViews", false)
        val sourceItemId = intent.getStringExtra("sourceItemId")?.lowercase(Locale.ROOT)
        val isSubModuleId = intent.getBooleanExtra("isSubmodule", false)

        checkListViewModel.getQuestionsFromDB(sourceItemId, moduleInstanceId, isSubModuleId)
    }

    private fun initActionBar() {
        setActionBar(false)
        (findViewById<View>(R.id.toolbar).findViewById<CustomTextView>(R.id.titleTextView)).maxLines = 1
        findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.backButton).visibility =
            View.VISIBLE
        findViewById<View>(R.id.toolbar).findViewById<ImageButton>(R.id.backButton)
            .setOnClickListener(this)
    }

    protected open fun onBackButton() {
    }

    protected fun onCancelButton() {
        saveResponseInDB(false)
    }


    /**
     * The action string does double duty: the literal "files" opens the camera, and any other
     * value is passed on as the question id for the file list screen.
     */
    protected fun openFileListener(fileAction: FileAction) {
        val action: String = fileAction.action
        if (action == "files") cameraButtonListener()
        else openFilesActivity(action, fileAction.customFiles)
    }

    /**
     * A present moduleResult opens the submodule directly; without one, the list of submodule
     * answers for the question is shown.
     */
    protected fun submoduleActionForQuestion(subModuleAction: SubModuleAction) {
        if (subModuleAction.moduleResult != null) submoduleAction(subModuleAction)
        else openSubModuleMultipleList(subModuleAction.questionId)
    }

    /**
     * The view model returns the intent paired with its request code. The code is stored before
     * launch so the subModuleLauncher callback tags the result with it, and a null intent launches
     * nothing.
     */
    private fun submoduleAction(subModuleAction: SubModuleAction) {
        val subModuleIntent = checkListViewModel.getIntentForSubModule(subModuleAction, false, 0, false)
        if (subModuleIntent.first != null) {
            checkListViewModel.subModuleRequestCode = subModuleIntent.second!!
            subModuleLauncher.launch(subModuleIntent.first!!)
        }
    }

    protected open fun addFirstFragment() {
    }

    protected open fun saveResponse() {
    }

    protected open fun saveCurrentSectionsResponse() {
    }

    protected open fun saveResponseInDB(isCompleted: Boolean) {
    }

    /**
     * Writes only when the visibility actually changes, so repeated calls with the same value
     * leave the layout untouched.
     */
    protected fun changeVisibilityProgressView(visibility: Int) {
        if (findViewById<View>(R.id.progressLayout).visibility != visibility) findViewById<View>(R.id.progressLayout).visibility =
            visibility
    }

    private fun openSubModuleMultipleList(questionId: String?) {
        val intent = Intent(this, SubModulesListQuestionsActivity::class.java)
        intent.putExtra("recordId", checkListViewModel.recordId)
        intent.putExtra("questionId", questionId)
        intent.putExtra("moduleInstanceId", checkListViewModel.moduleInstanceId)
        intent.putExtra("systemMapId", checkListViewModel.getSystemMapId())
        multiSubModuleListLauncher.launch(intent)
    }

    private fun openFilesActivity(questionId: String, customFiles: ArrayList<CustomFile>?) {
        val intent = UIUtils.createImageIntent(
            this, checkListViewModel.documentControl,
            questionId.lowercase(Locale.ROOT), checkListViewModel.recordId, customFiles
        )
        intent.putExtra("disable", checkListViewModel.isDisableViews)
        imageLauncher.launch(intent)
    }

    /**
     * Disabled screens ignore the request. Permissions are requested one at a time, write storage
     * first and then camera, each returning early; onRequestPermissionsResult re-enters here after
     * a grant. With neither granted: request 3 is granted, re-entry requests 2, that is granted,
     * and the camera finally launches.
     */
    private fun cameraButtonListener() {
        if (checkListViewModel.isDisableViews) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasCameraPermission: Int =
                checkSelfPermission(Manifest.permission.CAMERA)
            val hasWritePermission: Int =
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    3
                )
                return
            }
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.CAMERA),
                    2
                )
                return
            }
        }
        cameraLauncher.launch(CameraUtil.getTakePicIntent(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, @NonNull permissions: Array<String?>,
        @NonNull grantResults: IntArray
    ) {
        // Only the first grant result is checked. A grant for codes 2 or 3 retries the camera
        // flow, while an empty or denied result shows the access-denied toast whatever the request
        // code.
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) when (requestCode) {
            2, 3 -> cameraButtonListener()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        else DialogUtils.makeToast(
            this, checkListViewModel.getString(
                "access_denied", R.string.access_denied
            )
        )
    }

    /**
     * Clicks are routed by view id: the toolbar back button goes to onCancelButton, which saves as
     * not completed, and the bottom cancel button goes to the onBackButton hook.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.backButton -> onCancelButton()
            R.id.cancelButton -> onBackButton()
            R.id.saveButton -> saveResponse()
            R.id.saveTextView -> saveCurrentSectionsResponse()
            else -> {}
        }
    }

    /**
     * Shows "done" once the position reaches the item count and switches back to "next" only if
     * the label currently reads "done". With 5 items, position 5 gives "done"; moving back to
     * position 3 restores "next".
     */
    protected fun updateViews(checkboxRecyclerViewSize: Int, adapterPosition: Int) {
        val title: String = checkListViewModel.getString("done", R.string.done)
        if (adapterPosition >= checkboxRecyclerViewSize) findViewById<View>(R.id.buttons).findViewById<Button>(
            R.id.saveButton
        ).text = title
        else if (findViewById<View>(R.id.buttons).findViewById<Button>(R.id.saveButton)
                .text == title
        ) findViewById<View>(R.id.buttons).findViewById<Button>(R.id.saveButton)
            .setText(checkListViewModel.getString("next", R.string.next))
    }

    /**
     * A negative size shows "cancel"; any other value replaces "cancel" with "back" and leaves
     * other labels alone.
     */
    protected fun updateBackButton(checkboxRecyclerViewSize: Int) {
        val title: String = checkListViewModel.getString("cancel", R.string.cancel)
        if (checkboxRecyclerViewSize < 0) findViewById<View>(R.id.buttons).findViewById<Button>(
            R.id.cancelButton
        ).text = title
        else if (findViewById<View>(R.id.buttons).findViewById<Button>(R.id.cancelButton)
                .text == title
        ) findViewById<View>(R.id.buttons).findViewById<Button>(R.id.cancelButton)
            .setText(checkListViewModel.getString("back", R.string.back))
    }

    /**
     * Stores the answer map, files map and show/hide map so in-progress answers survive activity
     * recreation.
     */
    override fun onSaveInstanceState(@NonNull outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("values", checkListViewModel.checkListValues)
        outState.putSerializable("files", checkListViewModel.filesHashMap)
        outState.putSerializable("showHideQuestions", checkListViewModel.showHideQuestions)
    }

    /**
     * The view model's maps are replaced only when a non-null "values" entry exists. The files and
     * show/hide entries are then cast without checks, so they are expected to have been saved
     * together in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(@NonNull savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey("values")) {
            val values: HashMap<*, *>? =
                savedInstanceState.getSerializable("values") as HashMap<*, *>?
            if (values != null) {
                checkListViewModel.checkListValues = values as HashMap<String, ArrayList<CheckListValue>>
                checkListViewModel.filesHashMap = (savedInstanceState.getSerializable("files") as HashMap<String, ArrayList<CustomFile>>)
                checkListViewModel.triggerValues.showHideQuestion =
                    (savedInstanceState.getSerializable("showHideQuestions")) as HashMap<String, Int>
            }
        }
    }

    companion object {
        const val CHECKLIST_STATUS_COMPLETE: String = "2d0dc5d1-a7bb-4df1-8dab-1794ad6da536"
    }
}
