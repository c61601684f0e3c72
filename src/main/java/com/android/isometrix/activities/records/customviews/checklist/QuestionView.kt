/*
 * Binds one checklist question, passed in as a QuestionInfo, to its row layout. It builds the
 * answer control and the support-info controls through ControlFactory, adds round sub-module
 * buttons, and sets up the camera and attach-file buttons. It also replays activity results into
 * the matching controls. Edits flow back through the FieldChangeListener callbacks: the question's
 * recordValuesMap is updated, the values are collected again into the shared
 * DefaultCheckListViewModel, and then the global or checklist triggers run. init must be called
 * first, and the areQuestionViewsAdded flag decides whether a call creates controls or only
 * updates controls that already exist.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.FileAction
import com.android.isometrix.activities.records.customviews.checklist.models.QuestionInfo
import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models.QuestionModuleId
import com.android.isometrix.activities.records.customviews.image.CameraUtil
import com.android.isometrix.activities.records.customviews.image.PathUtil
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.records.recordview.ControlFactory
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.activities.records.recordview.FieldChangeListener
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SubModuleMap
import com.android.isometrix.core.models.triggerschecklist.Value
import com.android.isometrix.core.util.CustomFileFromResult

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements FieldChangeListener so that controls created with `listener = this` report edits and
 * focus changes back to this object. Apart from its own fields, all state is read from or written
 * to activityViewModel and the QuestionInfo supplied to init.
 */
class QuestionView(private val activityViewModel: DefaultCheckListViewModel) : FieldChangeListener {

    /**
     * The row view given to init; it can be read from outside but is replaced only by init.
     */
    var view: ViewGroup? = null
        private set
    /**
     * Found by id inside the row, either in initViews or lazily in checkViews. The answer and
     * support-info controls live here.
     */
    private var mainLayout: MainLinearLayout? = null
    private var questionInfo: QuestionInfo? = null
    /**
     * Row position passed to ControlFactory, CustomSubModuleView and FileAction. It is also the
     * fallback index when the question has no position of its own.
     */
    private var position: Int = 0

    /**
     * Becomes true after the first addSupportInfoIfExists pass. From then on, initViews and
     * addSupportInfoIfExists look up existing controls by tag instead of creating new ones.
     */
    var areQuestionViewsAdded = false

    /**
     * Stores the inputs, then either builds the views or, if a stored activity result is pending,
     * only replays that result without building views.
     */
    fun init(view: ViewGroup?, questionInfo: QuestionInfo, position: Int) {
        this.view = view
        this.questionInfo = questionInfo
        this.position = position
        if (questionInfo.resultData == null) {
            showViews()
        } else {
            applyChanges()
        }
    }

    /**
     * The order matters: initViews checks areQuestionViewsAdded before showSupportInfoViews sets
     * it. On the first call the question control and the support-info controls are therefore both
     * created, and on later calls both are only updated.
     */
    private fun showViews() {
        initViews(view, questionInfo?.question)
        showSupportInfoViews(true)
        if (questionInfo?.moduleDefinitions != null) {
            addSubModuleViews()
        }
    }

    /**
     * Rebuilds the sub-module buttons from the trigger state: hiddenSubmodule and
     * visibleSubmodules hold, per question id, the sub-module instance ids to hide or force
     * visible.
     */
    fun addSubModuleViews() {
        val questionId = questionInfo?.question?.isoId
        val removeCounters =
            activityViewModel.triggerValues.hiddenSubmodule[questionId]
        val addCounters =
            activityViewModel.triggerValues.visibleSubmodules[questionId]

        // When the button row already holds custom buttons and this question has an entry in
        // hiddenSubmodule, those buttons are removed and the flag is cleared so the filtered set
        // below is added again.
        var areButtonsVisible = areButtonsAdded()
        if (areButtonsVisible && activityViewModel.triggerValues.hiddenSubmodule.containsKey(
                questionId
            )
        ) {
            // if it has custom add buttons, but is hidden, it will hide the sub-modules
            removeCustomSubModulesViews()
            areButtonsVisible = false
        }
        questionInfo?.subModuleMaps?.let { subModuleList ->
            if (!areButtonsVisible && subModuleList.isNotEmpty()) {
                // Filtering works on a copy because removing items from the list being iterated
                // would fail.
                val allSubModules = ArrayList(subModuleList)
                for (child in subModuleList) {
                    // For example, with children A (visible), B (not visible) and C (visible),
                    // removeCounters [C] and addCounters [B], the result is A and B: C is hidden
                    // by the trigger and B is forced visible by one.
                    if (removeCounters != null && removeCounters.contains(child.moduleInstanceId)) {
                        allSubModules.remove(child)
                    } else if (!child.visible && (addCounters == null || !addCounters.contains(
                            child.moduleInstanceId
                        ))
                    ) {
                        allSubModules.remove(child)
                    }
                }
                // The threshold for individual buttons is 4 in expanded mode and 3 otherwise; see
                // addSubmoduleViews.
                val uiSize =
                    if (activityViewModel.isMobileExpend()) 4 else 3
                addSubmoduleViews(allSubModules, uiSize)
            }
        }
    }


    /**
     * Marks each support-info definition listed under this question in hiddenControls by setting
     * its multiselect flag, which addSupportInfoIfExists and checkExtraInfoMandatory read as
     * "hidden". It then adds or refreshes the controls and shows the support-info button only in
     * non-expanded mode while at least one definition is not hidden.
     */
    fun showSupportInfoViews(updateValues: Boolean) {
        val isExpand = activityViewModel.isMobileExpend()
        var allFilesHidden = 0
        val allSupportInfoMods = questionInfo?.moduleDefinitions
        if (allSupportInfoMods != null) {
            val multiselectList = activityViewModel.triggerValues.hiddenControls
            val questionId = questionInfo?.question?.isoId
            val hiddenList: Set<String>? =
                multiselectList[questionId]

            // multiselect is reset to false for each unlisted definition, so a definition hidden
            // earlier becomes visible again on the next call.
            for (supportInfo in allSupportInfoMods) {
                if (hiddenList != null && hiddenList.contains(supportInfo.isoId)) {
                    supportInfo.multiselect = true
                    allFilesHidden++
                } else {
                    supportInfo.multiselect = false
                }
            }

            addSupportInfoIfExists(allSupportInfoMods, isExpand, updateValues)
            // For example, with 3 definitions and 3 hidden the button is removed. With 3
            // definitions and 2 hidden, it is added in compact mode and removed in expanded mode.
            // An empty list also ends with the button removed, because 0 equals 0.
            if (allFilesHidden != allSupportInfoMods.size) {
                if (!isExpand) {
                    addSupportInfoButton(allSupportInfoMods)
                } else {
                    view?.findViewById<View>(R.id.supportInfoButton)?.visibility = View.GONE
                }
            } else {
                view?.findViewById<View>(R.id.supportInfoButton)?.visibility = View.GONE
            }
        }
    }


    /**
     * Replays the stored result through onActivityResult and then clears resultData so that a
     * later init does not replay it again.
     */
    private fun applyChanges() {
        questionInfo?.resultData?.let {
            onActivityResult(it.requestCode, it.resultCode, it.data)
            questionInfo?.resultData = null
        }
    }


    /**
     * Add Submodules in the top bar of view
     * @param allSubModuleMaps: [SubModuleMap] all submodules of question
     * @param uiSize : Int the limit of sub-modules are allowed on the UI
    */
    private fun addSubmoduleViews(
        allSubModuleMaps: List<SubModuleMap>,
        uiSize: Int,
    ) {
        // Uses the question's own position and falls back to the row position only when no
        // question is set.
        val questionPosition = question?.position ?: position
        var lastViewId = R.id.supportInfoButton
        // For example, with uiSize 3, two sub-modules give two separate buttons, while three or
        // more give one summary button whose count covers all sub-module maps.
        if (allSubModuleMaps.size < uiSize) {
            for (subModuleMap in allSubModuleMaps) {
                lastViewId = addSubModuleRoundView(
                    subModuleMap = subModuleMap,
                    lastViewId = lastViewId,
                    questionPosition = questionPosition,
                    isMandatory = subModuleMap.mandatory
                )
            }
        } else {
            // A null subModuleMap makes CustomSubModuleView act as the summary button; its record
            // counts are filled in by addSubModuleRoundView.
            addSubModuleRoundView(
                subModuleMap = null,
                lastViewId = lastViewId,
                questionPosition = questionPosition,
                isMandatory = false
            )
        }
    }

    /**
     * Add CustomSubModuleView in the top bar of view
     * @param subModuleMap: [SubModuleMap]
     * @param lastViewId: Int the last Id of View added in conditional Layout
     * @param questionPosition: Int the position of question
     * @param isMandatory: Boolean Is Submodule mandatory
     * @return Int the CustomSubModuleView Id
     * */
    private fun addSubModuleRoundView(
        subModuleMap: SubModuleMap?,
        lastViewId: Int,
        questionPosition: Int,
        isMandatory: Boolean
    ): Int {
        // Returns the new view's id when the row exists. Otherwise it returns lastViewId
        // unchanged, which is the only use this method makes of that argument.
        view?.let {
            var addedViewId = lastViewId
            val questionId = questionInfo?.question?.isoId
            val extraInfoLayout = it.findViewById<LinearLayout>(R.id.extra_buttons_layout);
            val subModuleView = CustomSubModuleView(
                context = it.context,
                checkListViewModel = activityViewModel,
                subModule = subModuleMap,
                questionId = questionId,
                position = position,
                questionPos = questionPosition,
                isMandatory = isMandatory
            )
            // The summary button counts records over every sub-module map of the question, not
            // only the filtered list passed to addSubmoduleViews.
            if (subModuleMap == null) {
                questionInfo?.subModuleMaps?.let { allSubModules ->
                    subModuleView.addCountForRecords(
                        checkListViewModel = activityViewModel,
                        subModuleMaps = allSubModules,
                        questionId = questionId
                    )
                }
            }
            // Each button is inserted at index 0, so buttons appear in reverse order of the loop
            // in addSubmoduleViews.
            extraInfoLayout?.addView(subModuleView, 0)
            addedViewId = subModuleView.id
            return addedViewId
        } ?: kotlin.run {
            return lastViewId
        }

    }

    /**
     * Sets up the compact-mode button that toggles the support-info controls. With an empty list,
     * the button is removed instead.
     */
    private fun addSupportInfoButton(moduleDefinitionsForInfo: List<ModuleDefinition>) {
        view?.let {
            val supportInfoActionBar = it.findViewById<View>(R.id.supportInfoButton)
            if (moduleDefinitionsForInfo.isNotEmpty()) {
                CheckListViewUtil.addStringCodeImg(
                    supportInfoActionBar,
                    it.context.assets,
                    "E802",
                    activityViewModel.getString("extra_info", R.string.extra_info)
                )
                supportInfoActionBar.contentDescription = "extra${question?.position}Button"

                // The listener keeps its own isExpand state, starting at true. The first click
                // therefore shows the controls that were created hidden in compact mode, the
                // second hides them, and so on. Because the controls already exist by then, each
                // click only changes visibility.
                supportInfoActionBar.setOnClickListener(object : View.OnClickListener {
                    var isExpand = true
                    override fun onClick(view: View) {
                        addSupportInfoIfExists(
                            moduleDefinitionsForInfo,
                            isExpand,
                            false
                        )
                        isExpand = !isExpand
                    }
                })
                // Tints the new button at once, ruby while a required visible support-info field
                // is empty.
                checkExtraInfoMandatory()
            } else {
                supportInfoActionBar.visibility = View.GONE
            }
        }
    }

    /**
     * Tints the background of the subrecordTextView found inside mandatoryView with the given
     * colour resource. The same helper marks the attach button and the support-info button.
     */
    private fun setMandatoryColor(mandatoryView: View, color: Int) {
        val textView =
            mandatoryView.findViewById<AppCompatTextView>(com.metrix.software.solutions.R.id.subrecordTextView)
        ViewCompat.setBackgroundTintList(
            textView,
            ContextCompat.getColorStateList(textView.context, color)
        )
    }

    /**
    * On the first call the support info controls are added to the layout,
    * afterwards the already-added controls are shown/hidden.
    * */
    private fun addSupportInfoIfExists(
        moduleDefinitionsForInfo: List<ModuleDefinition>,
        isExpand: Boolean,
        updateValues: Boolean
    ) {
        // Each control is hidden when its definition is marked hidden (multiselect) or when the
        // section is collapsed (isExpand false).
        val questionPosition = question?.position ?: 0
        var count = 0
        for (moduleDefinition in moduleDefinitionsForInfo) {
            val hide = moduleDefinition.multiselect || !isExpand
            val disableControl = activityViewModel.isDisableViews || moduleDefinition.readOnly
            val recordValues = getRecordValuesForAView(moduleDefinition)

            // Existing controls are found by tag. The control uses the isoId, its label "l" plus
            // the isoId and its separator "line" plus the isoId. The label tag matches the viewTag
            // that addLabel sets.
            if (areQuestionViewsAdded) {
                //If the view has changed the visibility, it is showed (hidden has false)
                if (moduleDefinition.moduleTemplateIsoId != null) {
                    mainLayout?.findViewWithTag<View>("l${moduleDefinition.isoId}")?.visibility =
                        if (hide) View.GONE else View.VISIBLE
                    mainLayout?.findViewWithTag<View>("line${moduleDefinition.isoId}")?.visibility =
                        if (hide) View.GONE else View.VISIBLE
                }

                mainLayout?.findViewWithTag<View>(moduleDefinition.isoId)?.let {
                    it.visibility = if (hide) View.GONE else View.VISIBLE

                    // Values are pushed only when asked, and never into "chk" or "cbl" controls.
                    if (updateValues && moduleDefinition.controlType != "chk" && moduleDefinition.controlType != "cbl") {
                        setValuesOnViews(
                            viewControl = it,
                            moduleDefinition = moduleDefinition,
                            recordValues = recordValues
                        )
                    }
                }
            } else {
                // Gives each support-info control a positional name, for example "SupportInfo2-1"
                // for the second definition of the question at position 2.
                moduleDefinition.name = "SupportInfo${questionPosition}-$count"
                if (moduleDefinition.moduleTemplateIsoId != null) {
                    addLabel(moduleDefinition, false)
                }

                mainLayout?.let {
                    ControlFactory.switchControlType(
                        viewModel = activityViewModel,
                        listener = this,
                        mainLayout = it,
                        moduleDefinition = moduleDefinition,
                        recordValues = recordValues,
                        disableViews = disableControl,
                        position = position,
                        isVisible = !hide
                    )

                }
            }
            count++
        }
        // Set after the loop, so initViews and addSupportInfoIfExists switch to update mode on
        // every later call.
        areQuestionViewsAdded = true
    }


    /**
     * Treats the sub-module buttons as present when the button row holds more than three children.
     * A missing row counts as zero children and gives false.
     */
    private fun areButtonsAdded(): Boolean {
        val layout = view?.findViewById<ViewGroup>(R.id.extra_buttons_layout)
        return (layout?.childCount ?: 0) > 3
    }

    /**
     * Clears the control area but keeps the question text, then removes the sub-module buttons.
     */
    fun removeAllViews() {
        mainLayout?.let {
            var i = 0
            while (i < it.childCount) {
                val child = it.getChildAt(i)
                if (child !is TextView || child.id != R.id.questionTextView) {
                    it.removeViewAt(i)
                    // After a removal the next child moves into slot i, so the index is stepped
                    // back to check that slot again.
                    i--
                }
                i++
            }
            removeCustomSubModulesViews()
        }
    }

    /**
     * Removes only CustomSubModuleView children, so the other buttons in the row stay. It uses the
     * same step-back-after-removal indexing as removeAllViews.
     */
    private fun removeCustomSubModulesViews() {
        view?.let {
            val layout = it.findViewById<LinearLayout>(R.id.extra_buttons_layout)
            if (layout != null) {
                var i = 0
                while (i < layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (child is CustomSubModuleView) {
                        layout.removeViewAt(i)
                        i--
                    }
                    i++
                }
            }
        }
    }

    /**
     * Shows the question text with "*" appended when the question is mandatory, and finds
     * mainLayout. It then creates or refreshes the question's own answer control from a
     * ModuleDefinition built from the question, and finally refreshes the file buttons.
     */
    private fun initViews(view: View?, question: Question?) {
        question?.let {
            view?.findViewById<TextView>(R.id.questionTextView)?.text = it.question
            if (it.mandatory)
                view?.findViewById<TextView>(R.id.questionTextView)?.append("*")
            mainLayout = view?.findViewById(R.id.question_view_base_layout)
            mainLayout?.isChecklist = true

            val moduleDefinition = ModuleDefinition(it)
            val recordValues = getRecordValuesForAView(moduleDefinition)
            val disableControl = it.readOnly || activityViewModel.isDisableViews


            // First pass: an answer-group label is added only when the view model returns one for
            // the question's checklist group. After that the control is created visible.
            if (!areQuestionViewsAdded) {
                val answersGroupId = activityViewModel.getAnswerLabelForGroup(it.checklistGroupId ?: "")
                if (answersGroupId != null) {
                    moduleDefinition.moduleTemplateIsoId = answersGroupId
                    addLabel(moduleDefinition, true)
                }

                view?.findViewById<TextView>(R.id.questionTextView)?.let { txtView ->
                    UIUtils.addContentDescription(txtView, moduleDefinition.name, "Label")
                }

                mainLayout?.let { mLayout ->
                    ControlFactory.switchControlType(
                        viewModel = activityViewModel,
                        listener = this,
                        mainLayout = mLayout,
                        moduleDefinition = moduleDefinition,
                        recordValues = recordValues,
                        disableViews = disableControl,
                        position = position,
                        isVisible = true
                    )
                }

            } else {
                // Later passes reuse the control tagged with the question's isoId and push the
                // current record values into it.
                mainLayout?.findViewWithTag<View>(moduleDefinition.isoId)?.let {
                    setValuesOnViews(
                        viewControl = it,
                        moduleDefinition = moduleDefinition,
                        recordValues = recordValues
                    )
                }
            }

            updateFilesControllers(it)
        }
    }


    /**
     * Works out whether file upload applies. A non-null value from getShowHideForFile overrides
     * the question flag: 1 enables upload and any other value disables it. For example,
     * fileUploadEnabled false with an override of 1 gives enabled.
     */
    fun updateFilesControllers(question: Question) {
        val cameraButton = view?.findViewById<View>(R.id.cameraButton)
        val attachFileButton = view?.findViewById<View>(R.id.attachFileButton)
        var isFileUploadEnabled = question.fileUploadEnabled
        val hideForFile =
            activityViewModel.getShowHideForFile(question.isoId)
        if (hideForFile != null) {
            isFileUploadEnabled = hideForFile == 1
        }
        if(isFileUploadEnabled) {
            // The buttons are configured only while the attach button is GONE; when it is already
            // visible, this branch is skipped.
            if (attachFileButton?.visibility == View.GONE) {
                cameraButton?.let {
                    CheckListViewUtil.addStringCodeImg(
                        it,
                        it.context.assets,
                        "cameratff",
                        activityViewModel.getString("camera", R.string.camera)
                    )
                    it.contentDescription = "camera${question.position}Button"
                }

                attachFileButton?.let {
                    CheckListViewUtil.addStringCodeImg(
                        it,
                        it.context.assets,
                        "E819",
                        activityViewModel.getString("attach", R.string.attach)
                    )
                    val allFiles =
                        activityViewModel.getFilesForQuestion(questionInfo?.getQuestionId() ?: "")
                    // A mandatory upload with no saved files is tinted ruby; getFile and the
                    // result for request code 23 later switch the tint.
                    if (question.fileUploadMandatory && allFiles.isEmpty()) {
                        setMandatoryColor(it, R.color.ruby)
                    }

                    // Listeners are attached only once, and the attach button's listener is the
                    // guard for both buttons.
                    if (!it.hasOnClickListeners()) {
                        attachFileButton.contentDescription =
                            "attachFile${question.position}Button"
                        // Posts a FileAction carrying this question's current files; the observer
                        // of filesActions is expected to start the file screen, whose result comes
                        // back as request code 23.
                        attachFileButton.setOnClickListener {
                            //Adds the saved attached files from user
                            val selectedFiles = activityViewModel.getFilesForQuestion(
                                questionInfo?.getQuestionId() ?: ""
                            )
                            activityViewModel.filesActions.value = FileAction(
                                question.isoId,
                                selectedFiles,
                                position
                            )
                        }

                        // The camera action carries the action string "files" and no files; the
                        // photo result is handled by getFile under request code 11.
                        cameraButton?.setOnClickListener {
                            activityViewModel.filesActions.value = FileAction(
                                action = "files",
                                customFiles = null,
                                position
                            )
                        }
                    }
                }
            }
        } else {
            // When upload is off, both buttons are hidden, but only if the attach button is
            // currently visible.
            if (attachFileButton?.visibility == View.VISIBLE) {
                cameraButton?.visibility = View.GONE
                attachFileButton.visibility = View.GONE
            }
        }
    }

    /**Sets the first record value on the control and refreshes the question's checklist values*/
    private fun setValuesOnViews(
        viewControl: View,
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>
    ) {
        // An empty list leaves the control and the stored values unchanged.
        if (recordValues.isNotEmpty()) {
            val value = Value(recordValues[0])
            CheckListUtil.getInstance().setValueForControl(
                value,
                moduleDefinition.sourceId != null && moduleDefinition.sourceId!!.isNotEmpty(),
                viewControl
            )

            val questionId = questionInfo?.question?.isoId
            var allValues: ArrayList<CheckListValue>? = null
            // Collects again the values of the question and all its support-info controls from the
            // layout and replaces the question's entry in the view model.
            mainLayout?.let {
                allValues = CheckListUtil.getInstance().saveCheckListValues(
                    getModuleDefForQuestion(),
                    activityViewModel.recordId,
                    it,
                    questionId,
                    false
                )
            }
            questionId?.let { qId ->
                activityViewModel.addCheckListValuesForQuestion(qId, allValues)
            }
        }
    }

    /**
     * Returns the stored record values for a control. If the trigger state holds a pending value
     * for this question and control, that value replaces the list and is also added to the view
     * model's trigger values.
     */
    private fun getRecordValuesForAView(moduleDefinition: ModuleDefinition): List<RecordValue> {
        var recordValues =
            questionInfo?.recordValuesMap?.get(moduleDefinition.isoId) as ArrayList<RecordValue>?

        //Loads the recordValues from the TriggerValues for the control
        val questionId = questionInfo?.question?.isoId
        val moduleDefinitionId = moduleDefinition.isoId
        val questionModule =
            QuestionModuleId(questionId, moduleDefinitionId)

        // The pending entry becomes one RecordValue. Its value is the id, and its text is the
        // trigger text when that is non-empty, or else the trigger value (or an empty string). For
        // example, an id of "7", empty text and a value of "Yes" give value "7" and text "Yes".
        activityViewModel.triggerValues.valuesForTriggers[questionModule]?.let {
            val recordValue = RecordValue()
            recordValue.value = it.id
            if (it.text.isNotEmpty()) {
                recordValue.text = it.text
                recordValue.fullText = it.text
            } else {
                recordValue.text = it.value ?: ""
            }

            val currentValues = recordValues ?: ArrayList()
            // The stored list is cleared and refilled in place, so the list already held in
            // recordValuesMap is changed as well.
            currentValues.clear()
            currentValues.add(recordValue)
            recordValues = currentValues

            questionModule.questionId?.let { qId ->
                val checkListValue = CheckListValue()
                checkListValue.apply {
                    // The checklist value prefers the id, then the value, then the text.
                    setValue(it.id ?: (it.value ?: it.text))
                    this.questionId = qId
                    recordId = activityViewModel.recordId
                    // supportInfoId stays empty when the control is the question itself.
                    supportInfoId =
                        if (this.questionId != questionModule.moduleDefinitionId) questionModule.moduleDefinitionId else ""
                }
                activityViewModel.addTriggerValueOnList(checkListValue, qId)
            }

            questionInfo?.recordValuesMap?.put(moduleDefinition.isoId, currentValues)
            // The pending trigger entry is removed, so it is applied only once.
            activityViewModel.triggerValues.valuesForTriggers.remove(questionModule)
        }
        // Returns an empty list when neither the map nor the trigger state has values.
        return recordValues ?: ArrayList()
    }

    private fun addLabel(
        moduleDefinition: ModuleDefinition,
        isQuestionLbl: Boolean
    ) {
        val moduleTempId = moduleDefinition.moduleTemplateIsoId
        val moduleTempName = moduleDefinition.isoId
        // hasMultipleValues is the inverse of the multiselect flag, which showSupportInfoViews
        // uses as the hidden marker.
        val hasMultipleValues = !moduleDefinition.multiselect
        mainLayout?.let {
            val label = CustomViewUtil.addLabel(
                layout = it,
                name = moduleTempId,
                contentDesc = moduleDefinition.name,
                viewTag = "l$moduleTempName"
            )
            label?.let { lbl ->
                CustomViewUtil.setLabelDetails(lbl, hasMultipleValues, isQuestionLbl)
            }
        }
    }

    /**
     * Turns a picked or captured file into a CustomFile for this question, stores it in the view
     * model, marks the record as changed and, for a mandatory upload, tints the attach button
     * green.
     */
    private fun getFile(data: Intent?) {
        view?.context?.let {
            val contentResolver = it.contentResolver
            val  file = CustomFileFromResult.getFileFromResult(it, data, contentResolver)
            file?.let { selectedFile ->
                val documentPath = selectedFile.path
                val originalName = selectedFile.name

                saveImageToCamera(selectedFile)
                // The size is in whole kilobytes and rounded down by integer division; for
                // example, 2500 bytes gives 2.
                val fileSize = selectedFile.length() / 1024
                val size = fileSize.toString().toInt()
                questionInfo?.getQuestionId()?.let { qId ->
                    val customFile = CameraUtil.createFile(activityViewModel.documentControl, originalName, documentPath, qId, size)
                    activityViewModel.addNewFileForQ(qId, customFile)
                }

                activityViewModel.isHasChanged = true
                val isMandatory = questionInfo?.question?.fileUploadMandatory == true
                if (isMandatory) {
                    view?.findViewById<View>(R.id.attachFileButton)?.let { btn ->
                        setMandatoryColor(
                            btn,
                            R.color.acacia_green
                        )
                    }
                }
            }
        }
    }


    /**Saves the file to the device gallery when the user setting allows it
     * @param selectedFile File the selected file */
    private fun saveImageToCamera(selectedFile: File) {
        // Runs on the IO dispatcher in the view model's scope and saves to the gallery only when
        // the user setting savePhotoToDevice is true.
        activityViewModel.viewModelScope.launch(Dispatchers.IO) {
            view?.context?.let {
                val saveToDevice =
                    AppDatabaseUser.getAppDatabase(it).settingsDao().savePhotoToDevice()
                if (saveToDevice) {
                    PathUtil.saveBitmapToGallery(
                        it,
                        selectedFile,
                        selectedFile.name
                    )
                }
            }
        }
    }


    /**
     * Routes a returned activity result to the control that started it. Most branches also require
     * the intent and the "moduleDefinitionId" extra naming that control; results are ignored
     * before the question or layouts are set.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val question = questionInfo?.question ?: return
        val questionId = question.isoId
        // A cancelled or failed result is reported to the triggers as a "focus" event. A
        // successful one passes no event name.
        val trigger = if (resultCode == Activity.RESULT_OK) null else "focus"

        if (mainLayout != null && view != null) {
            // 11: camera
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                getFile(data)
            } else if (data != null) {
                // supportInfo stays null when the result belongs to the question's own control.
                val moduleDefinitions = data.getStringExtra("moduleDefinitionId")
                val supportInfo =
                    if (moduleDefinitions != null && moduleDefinitions != questionId) moduleDefinitions else null


                // 32: drop down data source
                if (requestCode == 32) {
                    // For the drop-down, a successful result adds the chosen item. Otherwise the
                    // control keeps its current dataSourceId, or null when the control cannot be
                    // found.
                    if (moduleDefinitions != null) {
                        var dataSourceId = data.getStringExtra("dataSourceId")
                        val viewControl =
                            mainLayout?.findViewWithTag<CustomDropDownView>(moduleDefinitions)
                        if (resultCode == Activity.RESULT_OK) {
                            viewControl?.addData(
                                data.getStringExtra("name"),
                                data.getStringExtra("text"), dataSourceId
                            )
                        } else {
                            if (viewControl == null) {
                                dataSourceId = null
                            } else {
                                dataSourceId = viewControl.dataSourceId
                            }
                        }

                        //Save the CheckListValue
                        val checkListValue = CheckListValue(
                            questionId = questionId,
                            supportInfoId = supportInfo,
                            value = dataSourceId
                        )

                        val recordValues = ArrayList<RecordValue>()
                        val recordValue = RecordValue()
                        recordValue.text = viewControl?.getText()
                        recordValue.fullText = viewControl?.getText()
                        recordValue.value = dataSourceId
                        recordValues.add(recordValue)

                        // The map and the changed flag are updated only on success. A null id
                        // removes the entry.
                        if (resultCode == Activity.RESULT_OK) {
                            if (dataSourceId == null) {
                                questionInfo?.recordValuesMap?.remove(moduleDefinitions)
                            } else {
                                questionInfo?.recordValuesMap?.put(moduleDefinitions, recordValues)
                            }
                            activityViewModel.isHasChanged = true
                        }

                        // Triggers run on both success and cancel, and a cancel carries the
                        // "focus" event.
                        checkTriggersForView(listOf(checkListValue), supportInfo, trigger)
                    }
                } else if (requestCode == 78) {
                    // 78: swipe list items
                    val viewControl =
                        mainLayout?.findViewWithTag<ViewWithSwipeList>(moduleDefinitions)
                    viewControl?.let {
                        val sourcesItemsId = data.getStringArrayListExtra("sourcesItemsId")
                        // The swipe list is updated and marked changed only on success; a null
                        // item list skips the update but still sets the flag.
                        if (resultCode == Activity.RESULT_OK) {
                            sourcesItemsId?.let {
                                viewControl.updateList(
                                    activityViewModel.viewModelScope,
                                    sourcesItemsId,
                                    true
                                )
                            }

                            activityViewModel.isHasChanged = true
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    // The remaining request codes are handled only on success.
                    when (requestCode) {
                        // attached files
                        23 -> {
                            val selectedFiles =
                                data.getParcelableArrayListExtra<CustomFile>("files") as ArrayList<CustomFile>

                            if (selectedFiles.isNotEmpty()) {
                                activityViewModel.addFilesForQuestion(
                                    questionId,
                                    selectedFiles
                                )

                                activityViewModel.isHasChanged = true
                            }


                            val isMandatory = question.fileUploadMandatory
                            if (isMandatory) {
                                // For a mandatory upload, the attach button turns green when files
                                // came back and ruby when the list is empty.
                                val backgroundColor = if (selectedFiles.isNotEmpty())
                                    R.color.acacia_green else R.color.ruby
                                view?.findViewById<View>(R.id.attachFileButton)?.let {
                                    setMandatoryColor(it, backgroundColor)
                                }
                            }
                        }

                        // sub records list
                        39, 97 -> {
                            // "no" is the returned record count, defaulting to 0, and it hides the
                            // outer position field inside this branch.
                            val position = data.getIntExtra("no", 0)
                            val viewControl =
                                view?.findViewWithTag<CustomSubModuleView>(moduleDefinitions)
                            viewControl?.let {
                                if (data.hasExtra("isMandatory")) {
                                    viewControl.setMandatoryForList(
                                        data.getBooleanExtra(
                                            "isMandatory", false
                                        )
                                    )
                                }
                                // The record is marked changed only when the sub-module view
                                // reports that records were added for that count.
                                if (viewControl.areSubmodulesAdded(position)) {
                                    activityViewModel.isHasChanged = true
                                }
                                viewControl.setCountRec(position)
                            }
                        }

                        // single sub record
                        54 -> {
                            val subRecordId = data.getIntExtra("subRecId", 0)
                            //Update the counter in order to allow calculate values
                            val viewControl =
                                view?.findViewWithTag<CustomSubModuleView>(moduleDefinitions)
                            // The count is set to 1 because one sub-record was returned.
                            viewControl?.setCountRec(1)
                            getSubRecordsResult(subRecordId)
                        }
                    }
                }
            }
        }
    }

    /**
     * On the IO dispatcher, loads the sub-record by id and links it to this record and question.
     * Nothing happens when no sub-record with that id exists.
     */
    private fun getSubRecordsResult(subRecordId: Int) {
        activityViewModel.viewModelScope.launch(Dispatchers.IO) {
            val applicationContext: Context = activityViewModel.getApplication()
            AppDatabase.getAppDatabase(applicationContext).subRecord().getSubRecord(subRecordId)
                ?.let { subRecord ->
                    subRecord.parentRecordId = activityViewModel.recordId
                    subRecord.parentQuestionIsoId = questionInfo?.question?.isoId
                    AppDatabase.getAppDatabase(applicationContext).subRecord()
                        .updateSubRecord(subRecord)
                }
        }
    }


    /**
     * Collects the question's values again from the layout and stores them in the view model, then
     * runs triggers for the changed values.
     */
    private fun checkTriggersForView(
        values: List<CheckListValue>,
        supportInfoId: String?,
        triggerEvent: String?
    ) {
        val questionId = questionInfo?.question?.isoId
        //Update CheckListValue List
        var allValues: ArrayList<CheckListValue>? = null
        mainLayout?.let {
            allValues = CheckListUtil.getInstance().saveCheckListValues(
                getModuleDefForQuestion(),
                activityViewModel.recordId,
                it,
                questionId,
                false
            )
        }
        questionId?.let {
            activityViewModel.addCheckListValuesForQuestion(it, allValues)
        }

        //Required field for Extra Info
        if (supportInfoId != null && !activityViewModel.isMobileExpend()) {
            checkExtraInfoMandatory()
        }

        // A question-level change with a non-empty globalTriggers list runs only the global
        // triggers and returns, so the checklist triggers below are skipped.
        if (supportInfoId == null) {
            activityViewModel.globalTriggers?.let {
                if (it.isNotEmpty()) {
                    val question = questionInfo?.question ?: return
                    GlobalTriggersDisposable(activityViewModel, this)
                        .run(values, question)
                    return
                }
            }
        }

        ChecklistTriggersDisposable(
            activityViewModel, values, this, questionId, supportInfoId, triggerEvent
        ).run()
    }

    /**
     * Sets isSupportInfoMandatory when any visible required support-info control has no value, or
     * an empty text in its first value, and tints the support-info button ruby or green to match.
     */
    private fun checkExtraInfoMandatory() {
        var hasNotFilledMandatoryES = false
        questionInfo?.moduleDefinitions?.forEach {
            // Definitions marked hidden through multiselect are never counted as missing.
            if (!it.multiselect && it.isRequired) {
                val values = questionInfo?.recordValuesMap?.get(it.isoId)
                if (values == null || values.isEmpty() || values[0].text.isNullOrEmpty()) {
                    hasNotFilledMandatoryES = true
                    return@forEach
                }
            }
        }

        questionInfo?.let {
            if (hasNotFilledMandatoryES != it.isSupportInfoMandatory)
                it.isSupportInfoMandatory = hasNotFilledMandatoryES
        }

        view?.findViewById<View>(R.id.supportInfoButton)?.let {
            val color =
                if (hasNotFilledMandatoryES) R.color.ruby else R.color.acacia_green
            setMandatoryColor(it, color)
        }
    }

    /**
     * An edit with no support-info id is treated as a change to the question's own answer; the
     * empty string is used only when there is no question.
     */
    override fun onQuestionFieldChangedListener(text: String, supportInfoId: String?) {
        checkTriggersOnEvent(text, supportInfoId ?: questionInfo?.question?.isoId ?: "", "change")

        if (!activityViewModel.isHasChanged)
            activityViewModel.isHasChanged = true
    }


    /**
     * Turns each checked item into a CheckListValue holding its text, stores the full list in
     * recordValuesMap and runs triggers with the "change" event.
     */
    override fun onCheckboxListListener(
        recordValues: List<RecordValue>,
        supportInfoId: String
    ) {
        val questionId = questionInfo?.question?.isoId
        questionId?.let {
            // An id equal to the question id refers to the question's own control and is
            // normalised to null.
            val moduleDefinitionId = if (supportInfoId == questionId) null else supportInfoId
            val values = ArrayList<CheckListValue>()
            for (recordValue in recordValues) {
                values.add(
                    CheckListValue(
                        questionId = questionId,
                        supportInfoId = moduleDefinitionId,
                        value = recordValue.text
                    )
                )
            }

            addRecordValuesInMap(moduleDefinitionId, questionId, recordValues)
            checkTriggersForView(
                values,
                moduleDefinitionId,
                "change"
            )
        }

        if (!activityViewModel.isHasChanged)
            activityViewModel.isHasChanged = true
    }

    /**
     * Stores the values under the support-info id when present; otherwise they are stored under
     * the question id.
     */
    private fun addRecordValuesInMap(
        supportInfoId: String?,
        questionId: String,
        recordValues: List<RecordValue>
    ) {
        var addedInMap = false
        supportInfoId?.let {
            questionInfo?.recordValuesMap?.put(
                it,
                recordValues
            )
            addedInMap = true
        }
        if (!addedInMap) {
            questionInfo?.recordValuesMap?.put(
                questionId,
                recordValues
            )
        }
    }


    /**
     * Handles a single-value edit or focus. A non-empty value becomes one CheckListValue and one
     * RecordValue whose value and text are both set to it.
     */
    private fun checkTriggersOnEvent(value: String, supportInfoId: String, event: String) {
        val questionId = questionInfo?.question?.isoId
        questionId?.let {
            val moduleDefinitionId = if (supportInfoId == questionId) null else supportInfoId

            val values = ArrayList<CheckListValue>()

            if (value.isNotEmpty()) {
                val checkListValue = CheckListValue(
                    questionId = questionId,
                    supportInfoId = moduleDefinitionId,
                    value = value
                )
                values.add(checkListValue)

                //Updates the recordValuesMap
                val recordValues = arrayListOf(RecordValue(value, value))
                addRecordValuesInMap(moduleDefinitionId, questionId, recordValues)
            } else {
                // An empty value removes the map entry. The key here is the raw supportInfoId,
                // which equals the question id for the question's own control.
                questionInfo?.recordValuesMap?.remove(supportInfoId)
            }
            // Triggers still run when the value was cleared, with an empty value list.
            checkTriggersForView(values, moduleDefinitionId, event)
        }


    }

    /**
     * Same path as a text change, but the triggers receive the "focus" event.
     */
    override fun onFocusField(value: String, supportInfoId: String) {
        checkTriggersOnEvent(value, supportInfoId, "focus")
    }


    /**
     * Get Question and sub-module done values, to be updated in database
     * @param checkMandatory checks if is mandatory
     * */
    fun getCheckListValues(checkMandatory: Boolean): Pair<String?, ArrayList<CheckListValue>?> {
        // Returns (null, null) without a question. It returns (questionId, null) when a mandatory
        // check fails, and otherwise (questionId, collected values).
        val question = this.question ?: return Pair(null, null)
        val questionId = question.isoId
        // The file check fails only when the view model reports missing mandatory files and the
        // files control is visible, with a visibility value of 1.
        if (checkMandatory) {
            if (activityViewModel.noFilesOnMandatoryControl(question)) {
                val isFileVisible = activityViewModel.getShowHideForItem(
                    activityViewModel.triggerValues.filesVisibility,
                    questionId
                )
                // files are mandatory and there is no file but the files controller is visible
                if (isFileVisible == 1) {
                    return Pair(questionId, null)
                }
            }

            //Check mandatory Submodules
            val allSubmodules = questionInfo?.subModuleMaps
            if (allSubmodules != null) {
                for (childSub in allSubmodules) {
                    if (childSub.mandatory) {
                        // A mandatory sub-module counts only when the trigger state leaves it
                        // visible; its record count is read from the database directly in this
                        // call.
                        val isVisible =
                            activityViewModel.triggerValues.isMandatorySubModuleVisible(
                                questionId,
                                childSub.moduleInstanceId,
                                childSub.visible
                            )
                        if (isVisible) {
                            val noOfRecordsForASubModule =
                                AppDatabase.getAppDatabase(activityViewModel.getApplication())
                                    .subRecord()
                                    .getNoOfSubRecordForAQuestion(
                                        activityViewModel.recordId,
                                        questionId,
                                        childSub.moduleInstanceId
                                    )
                            // One visible mandatory sub-module with no sub-records is enough to
                            // fail, and the remaining ones are not checked.
                            if (noOfRecordsForASubModule == 0) {
                                return Pair(question.isoId, null)
                            }
                        }
                    }
                }
            }
        }

        // checkMandatory is also passed on, so saveCheckListValues can apply its own mandatory
        // handling; allValues stays null when mainLayout is not set.
        var allValues: ArrayList<CheckListValue>? = null
        mainLayout?.let {
            allValues = CheckListUtil.getInstance().saveCheckListValues(
                getModuleDefForQuestion(),
                activityViewModel.recordId,
                it,
                question.isoId,
                checkMandatory
            )
        }

        return Pair(question.isoId, allValues)
    }

    /**
     * Lists the question's own definition first, then its support-info definitions. The list is
     * empty when no question is set.
     */
    private fun getModuleDefForQuestion(): List<ModuleDefinition> {
        val question = this.question ?: return ArrayList()
        val moduleDefinition = ArrayList<ModuleDefinition>()
        moduleDefinition.add(ModuleDefinition(question))
        questionInfo?.moduleDefinitions?.let {
            moduleDefinition.addAll(it)
        }
        return moduleDefinition
    }

    /**
     * Finds mainLayout only when it is still null, so a layout already found is never replaced.
     */
    fun checkViews(view: View) {
        if (mainLayout == null) {
            mainLayout = view.findViewById(R.id.question_view_base_layout)
            mainLayout?.isChecklist = true
        }
    }

    /**
     * The question from the current QuestionInfo; null before init.
     */
    val question: Question?
        get() {
            return questionInfo?.question
        }

    /**
     * Makes sure mainLayout has been looked up in the current row before returning it; it can
     * still be null when no row is set.
     */
    fun getMainLayout(): LinearLayout? {
        view?.let {
            checkViews(it)
        }
        return mainLayout
    }
}
