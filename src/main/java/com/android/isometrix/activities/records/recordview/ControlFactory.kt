/*
 * Builds the input view for each ModuleDefinition into a MainLinearLayout, picking a
 * CustomViewUtil builder by the definition's controlType code. createControl works from a
 * RecordViewModel: for each definition it merges process-flow rules into a read-only flag, loads
 * the saved values, builds and wires the control, and hides it when the process flow marks it
 * invisible. switchControlType builds a single control from values, a disable flag, a list
 * position and a visibility flag supplied by the caller instead of process-flow rules. Edits reach
 * the caller through the FieldChangeListener, and link controls publish a FileAction through the
 * view model's filesActions.
 */
package com.android.isometrix.activities.records.recordview

import android.view.View
import android.widget.TextView
import com.android.isometrix.activities.records.customviews.action.FileAction
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ProcessFlowDefinition
import com.android.isometrix.core.models.RecordValue

object ControlFactory {
    /**
     * Handles definitions in list order, with no shared state between them beyond the view models,
     * except that the checklist id and the definitions' isRequired flags are written as side
     * effects.
     */
    fun createControl(
        listener: FieldChangeListener,
        moduleDefinitionList: List<ModuleDefinition>,
        mainLayout: MainLinearLayout,
        recordViewModel: RecordViewModel,
        checkListViewModel: CheckListRecordViewModel,
        questionId: String?
    ) {
        val moduleInstanceId = recordViewModel.moduleInstanceId
        val recordId = recordViewModel.recordId
        var recordValues: List<RecordValue>

        moduleDefinitionList.forEach {

            // The process-flow entry is looked up by isoId; when present, its mandatory flag is
            // copied onto the ModuleDefinition itself, so the list passed in is changed. When
            // absent, a default ProcessFlowDefinition stands in, read-only exactly when the whole
            // view is disabled.
            val processFlowDefinition =
                recordViewModel.processFlowDefinitionHashMap[it.isoId]?.also { pfd ->
                    it.isRequired = pfd.mandatory
                } ?: ProcessFlowDefinition().apply {
                    readOnly = recordViewModel.isDisableViews
                }

            // Any one of the three sources makes the control read-only; for example process flow
            // false, view enabled, definition readOnly true gives true.
            val isReadOnly = processFlowDefinition.readOnly || recordViewModel.isDisableViews ||
                it.readOnly

            // Reset for each definition so values from the previous control are never reused.
            recordValues = mutableListOf()

            // Saved values are read only for an existing record (recordId above -1) or a
            // definition with default values; otherwise the control gets an empty list.
            if (recordId > -1 || it.hasDefaultValues()) {
                recordViewModel.recordValues?.let { recList ->
                    recList.get(it.isoId)?.let { vals ->
                        recordValues = vals
                    }
                }
            }
            // Text boxes are built after the when, through this flag, so they share one creation
            // path.
            var addInputText = false
            var c: View? = null
            when (it.controlType) {
                "cal" -> {
                    c = CustomViewUtil.addTextForElement(
                        mainLayout,
                        it,
                        "Calendar",
                        recordValues
                    )
                    // For relative dates the earliest selectable date becomes the record's
                    // creation date; nothing changes when dateCreated is null.
                    recordViewModel.dateCreated?.apply {
                        if (processFlowDefinition.isRelativeDate())
                            processFlowDefinition.displayMin = recordViewModel.dateCreated
                    }
                    CustomViewUtil.setDatePicker(
                        c as TextView,
                        mainLayout,
                        recordViewModel,
                        processFlowDefinition,
                        listener
                    )
                    // Read-only pickers are disabled rather than hidden, so the value stays
                    // readable.
                    if (isReadOnly) c!!.setEnabled(false)
                }
                "cld" -> {

                    c = CustomViewUtil.getDropDownView(
                        mainLayout,
                        it,
                        recordValues,
                        processFlowDefinition.displayMin
                    )
                    // The first saved value, lowercased, becomes the checklist id on the checklist
                    // view model.
                    if (recordValues.isNotEmpty()) {
                        checkListViewModel.checklistId =
                            recordValues[0].value?.lowercase()
                    }
                    // The checklist picker is wired only when editable and when the record is null
                    // or has an empty isoId, so the choice can't be changed on a record that
                    // already has one.
                    if (!isReadOnly && (recordViewModel.record?.isoId.isNullOrEmpty())) {
                        CustomViewUtil.dropDownListener(
                            c,
                            recordViewModel,
                            -1,
                            it,
                            recordViewModel.parentRecordId,
                            moduleInstanceId,
                            processFlowDefinition.processId
                        )
                    }
                }
                "ddl" -> {
                    val dropDownView = CustomViewUtil.getDropDownView(
                        mainLayout,
                        it,
                        recordValues,
                        processFlowDefinition.displayMin
                    )
                    if (!isReadOnly) {
                        CustomViewUtil.dropDownListener(
                            dropDownView,
                            recordViewModel,
                            -1,
                            it,
                            recordViewModel.parentRecordId,
                            moduleInstanceId,
                            processFlowDefinition.processId
                        )
                    }
                    c = dropDownView
                }
                "chk" -> {
                    c = CustomViewUtil.addSwitch(mainLayout, it, recordValues, listener)
                    if (isReadOnly) c!!.setClickable(false)
                }
                "cbl" -> {
                    // Items are keyed by DataSourceItem.isoId, so saved values with the same id
                    // collapse to the last one; fullText is used as the display text here.
                    val items: MutableMap<String, DataSourceItem> = HashMap()

                    recordValues.forEach { rv ->
                        var code = rv.factor
                        var displayText = rv.fullText
                        var value: String = rv.value.orEmpty().lowercase()
                        var dsi = DataSourceItem(code, displayText, value)
                        items[dsi.isoId] = dsi
                    }

                    val swipeList = CustomViewUtil.addSwipeListener(
                        mainLayout,
                        it,
                        recordViewModel,
                        ArrayList(items.values),
                        processFlowDefinition.displayMin,
                        isReadOnly
                    ) as ViewWithSwipeList?
                    c = swipeList
                    // Safe call because the cast above yields null when addSwipeListener returns
                    // null.
                    swipeList?.setRecordChangeListener(listener)
                }
                "lbl" -> {
                    c = CustomViewUtil.addLabel(mainLayout, it.name, it.name, it.isoId)
                }
                "lnk" -> {
                    c = CustomViewUtil.addTextForElement(
                        mainLayout,
                        it,
                        "Link",
                        recordValues
                    )

                    (c as TextView?)?.let { ctr ->
                        openImageListener(
                            recordViewModel,
                            ctr,
                            it.isoId,
                            isReadOnly
                        )
                    }
                }
                "smc" -> {
                    // The combined read-only flag is passed here, like for the other controls.
                    c = CustomViewUtil.addViewWithButtonAndNumber(
                        mainLayout,
                        recordViewModel,
                        it,
                        isReadOnly,
                        questionId
                    )
                }
                "tim" -> {
                    c = CustomViewUtil.addTextForElement(
                        mainLayout,
                        it,
                        "Time",
                        recordValues
                    )
                    CustomViewUtil.setTimePicker(
                        c as TextView,
                        it.isoId,
                        it.timeFormat,
                        listener,
                        false
                    )
                    if (isReadOnly) c!!.setEnabled(false)
                }
                "txb_d", "txb_n" -> {
                    addInputText = true
                }
                else -> {
                }
            }

            if (addInputText) {
                c = CustomViewUtil.addEditText(
                    mainLayout,
                    it,
                    recordValues,
                    recordViewModel.userLanguageId,
                    listener
                )
                if (isReadOnly) c!!.setEnabled(false)
            }


            // Only a built control is hidden; its companion view tagged "line" plus isoId is
            // hidden with it when found.
            if (c != null && !processFlowDefinition.visible) {
                c.setVisibility(View.GONE)
                (mainLayout.findViewWithTag<View>("line" +
                        it.isoId))?.visibility = View.GONE
            }
        }
    }


    /**
     * Unlike createControl, no process-flow lookup or read-only merge happens; position is handed
     * to the dropdown listener and the swipe list, and isVisible decides the visibility of the
     * control and its tagged companions.
     */
    fun switchControlType(
        viewModel: CustomControllersViewModel,
        listener: FieldChangeListener,
        mainLayout: MainLinearLayout,
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>,
        disableViews: Boolean,
        position: Int,
        isVisible: Boolean
    ) {
        var c: View? = null
        when (moduleDefinition.controlType) {
            "cal" -> {
                c = CustomViewUtil.addTextForElement(
                    mainLayout,
                    moduleDefinition,
                    "Calendar",
                    recordValues
                )
                // A default ProcessFlowDefinition is passed, so no process-flow limits such as a
                // minimum date apply.
                CustomViewUtil.setDatePicker(
                    c as TextView,
                    mainLayout,
                    viewModel,
                    ProcessFlowDefinition(),
                    listener
                )
            }
            "ddl" -> {
                c = CustomViewUtil.getDropDownView(
                    mainLayout,
                    moduleDefinition,
                    recordValues,
                    null,
                )
                // Here the view model's recordId is passed where createControl passes
                // parentRecordId, along with the caller's position.
                if (!disableViews) {
                    CustomViewUtil.dropDownListener(
                        c,
                        viewModel,
                        position,
                        moduleDefinition,
                        viewModel.recordId,
                        viewModel.moduleInstanceId,
                        null
                    )
                }
            }
            "chk" -> {
                c = CustomViewUtil.addSwitch(mainLayout, moduleDefinition, recordValues, listener)
                // A visible switch with no saved value reports "0" at once, so the answer is
                // recorded as off instead of left empty.
                if (recordValues.isEmpty() && isVisible) {
                    listener.onQuestionFieldChangedListener(
                        "0",
                        moduleDefinition.isoId
                    )
                }
            }
            "cbl" -> {
                val items: MutableMap<String, DataSourceItem> = HashMap()
                // Values with a null value are skipped, and text rather than fullText becomes the
                // display text.
                for (recordValue in recordValues) {
                    val rawValue = recordValue.value ?: continue
                    var code = recordValue.factor
                    var displayText = recordValue.text
                    var value: String = rawValue.lowercase()
                    var dsi = DataSourceItem(code, displayText, value)
                    items[dsi.isoId] = dsi
                }

                // Cast without a null check, unlike createControl, so a null result from
                // addSwipeListener fails here.
                val swipeList = CustomViewUtil.addSwipeListener(
                    mainLayout,
                    moduleDefinition,
                    viewModel,
                    ArrayList(items.values),
                    null,
                    disableViews
                ) as ViewWithSwipeList
                swipeList.setPosition(position)
                swipeList.setRecordChangeListener(listener)
                c = swipeList
            }
            "tim" -> {
                c =
                    CustomViewUtil.addTextForElement(
                        mainLayout,
                        moduleDefinition,
                        "Time",
                        recordValues
                    )
                CustomViewUtil.setTimePicker(
                    c as TextView,
                    moduleDefinition.isoId,
                    moduleDefinition.timeFormat,
                    listener,
                    true
                )
            }
            "lbl" -> {
                // The label is not assigned to c, so the visibility and clickability handling
                // below leaves it untouched.
                CustomViewUtil.addLabel(
                    mainLayout,
                    moduleDefinition.name,
                    moduleDefinition.name,
                    moduleDefinition.isoId
                )
            }

            "txb_d", "txb_n" -> {
                c = CustomViewUtil.addEditText(
                    mainLayout,
                    moduleDefinition, recordValues,
                    viewModel.userLanguageId,
                    listener
                )
                if (disableViews) c!!.setEnabled(false)
            }
            else -> {
            }
        }
        // Only a built control is affected; it and its companions tagged "l" and "line" plus isoId
        // are shown or hidden together.
        if (c != null) {
            if (disableViews) c.setClickable(false)
            c.visibility = if (isVisible) View.VISIBLE else View.GONE
            (mainLayout.findViewWithTag<View>("l" + moduleDefinition.isoId))?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            (mainLayout.findViewWithTag<View>("line" + moduleDefinition.isoId))?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }


    /**
     * Clicking the link view sends a FileAction for the definition id with mode 0 when read-only
     * and 1 otherwise; for example, a read-only link with id "x" posts FileAction("x", 0).
     */
    private fun openImageListener(
        customControllersViewModel: CustomControllersViewModel,
        imageTextView: TextView,
        moduleDefId: String,
        isReadOnly: Boolean
    ) {
        imageTextView.setOnClickListener {
            customControllersViewModel.filesActions.value =
                FileAction(
                    moduleDefId,
                    if (isReadOnly) 0 else
                        1
                )

        }
    }
}
