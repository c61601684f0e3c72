/*
 * Builds the input widget for one rule control inside mainLayout, choosing the widget from the
 * operator first and then from the control type. When a saved Filter is given, its operator
 * overrides the passed operator and its values prefill the widget. Calendar controls go through
 * addCalendarView. "between" and "date_range" go through addBetween, which inflates a pair of
 * value fields. Dropdowns with a module instance id post a DropDownAction to the view model's
 * dropDownAction when their list button is clicked, so the activity observing that LiveData opens
 * the list.
 */
package com.android.isometrix.activities.modules.rules

import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Control
import com.android.isometrix.core.models.Filter
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.request.DataSourceItemRequest
import com.metrix.software.solutions.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class FieldsController {

    fun addViews(
        activity: SetUpRulesActivity,
        mainLayout: LinearLayout,
        control: Control,
        filter: Filter?,
        viewModel: SetUpRulesViewModel,
        moduleInstanceId: String?,
        operator: String?
    ) {

        // Wraps the control in a ModuleDefinition because the CustomViewUtil builders take that
        // type; a null id becomes an empty string.
        val moduleDefinition = ModuleDefinition().apply {
            isoId = control.moduleDefIsoId ?: ""
            controlType = control.controlType
            name = control.controlLabel
            sourceId = control.sourceId
        }

        val controlOperator: String
        if (operator != null) {
            controlOperator =operator
        } else {
            controlOperator = ""
        }

        if(control.controlType == "calendar"){

            addCalendarView(activity, mainLayout, control, filter,moduleDefinition,controlOperator)

        }else{
            val recordValues = ArrayList<RecordValue>()
            // This local shadows the one above. In this branch the filter's operator wins, and the
            // argument is used only when there is no filter.
            var controlOperator: String

            if (filter != null) {
                controlOperator = filter.operator ?: ""
                // Prefills the widget with the filter's first saved value, using -1 as the last
                // constructor argument.
                val item = RecordValue(
                    filter.filterValue1,
                    filter.filterValue1,
                    filter.filterValue1,
                    -1
                )
                item.moduleDefinitionId = filter.moduleDefinitionIsoId
                recordValues.add(item)
            } else {
                controlOperator = operator ?: ""
            }

            // The operator is checked before the type. A decimal control with "contains" gets an
            // edit text typed "txb_d", and any control with "between" gets two fields.
            when (controlOperator) {
                "contains", "not_contain" -> {
                    val controlType = when (control.controlType) {
                        "textbox_decimal" -> "txb_d"
                        else -> moduleDefinition.controlType
                    }

                    moduleDefinition.controlType = controlType
                    CustomViewUtil.addEditTextForRules(mainLayout, moduleDefinition, recordValues)
                    return
                }
                "between" -> {
                    addBetween(activity, mainLayout, control, filter)
                    return
                }
            }

            when (control.controlType) {

                "textbox_decimal" -> {
                    // "txb_d" is the control type that CustomViewUtil receives for decimal text
                    // boxes, as in the contains branch.
                    moduleDefinition.apply { controlType = "txb_d" }

                    CustomViewUtil.addEditTextForRules(mainLayout, moduleDefinition, recordValues)
                    return
                }
                "time" -> {
                    val textView = CustomViewUtil.addTextForElement(
                        mainLayout,
                        moduleDefinition,
                        "Time",
                        recordValues
                    ) as TextView

                    CustomViewUtil.setTimePicker(
                        textView,
                        moduleDefinition.isoId,
                        moduleDefinition.timeFormat,
                        null,
                        false
                    )
                    return
                }

                "checkbox" -> {
                    // To have wysiwyg the filter value
                    val checkBoxValue = if (filter != null) {
                        filter.filterValue1
                    } else {
                        null
                    }

                    mainLayout.addView(activity.addCheckBoxView(control.moduleDefIsoId, checkBoxValue))
                    return
                }
                "dropdown", "checkbox list", "checklist_dropdown" -> {

                    //To have wysiwyg the filter value
                    if (filter != null) {
                        // Replaces the generic prefill so that the dropdown shows filterValue1Text
                        // as its label while keeping filterValue1 as its value.
                        recordValues.clear()
                        val item = RecordValue(
                            filter.filterValue1,
                            filter.filterValue1Text,
                            filter.filterValue1Text,
                            -1
                        )
                        item.moduleDefinitionId = filter.moduleDefinitionIsoId
                        recordValues.add(item)
                    }

                    val dropDownView: CustomDropDownView =
                        CustomViewUtil.getDropDownView(
                            mainLayout,
                            moduleDefinition,
                            recordValues,
                            null
                        )

                    // Without a module instance id the dropdown is shown but its button gets no
                    // click listener.
                    if(moduleInstanceId == null){
                        return
                    }else{
                        dropDownListener(viewModel, dropDownView, moduleDefinition, moduleInstanceId)
                    }
                    return
                }
            }
            // Any other control type falls back to a plain edit text.
            CustomViewUtil.addEditTextForRules(mainLayout, moduleDefinition, recordValues)
        }
    }

    private fun dropDownListener(
        viewModel: SetUpRulesViewModel,
        customView: CustomDropDownView,
        moduleDefinition: ModuleDefinition,
        moduleInstanceId: String
    ) {

        // A new action is built on every click. A dataSourceId already held by the dropdown
        // replaces the action's selected source. postValue delivers the action to observers on the
        // main thread.
        customView.findViewById<Button>(R.id.openListButton).setOnClickListener {
            val action = DropDownAction(moduleDefinition, moduleInstanceId, null)
            customView.dataSourceId?.let { action.selectedSourceId = it }
                viewModel.dropDownAction.postValue(action)
        }
    }

    private fun addCalendarView(
        activity: SetUpRulesActivity,
        mainLayout: LinearLayout,
        control: Control,
        filter: Filter?,
        moduleDefinition: ModuleDefinition,
        operator: String?
    ) {

        // Here the operator is the argument given to addViews, not the filter's, so a saved
        // date_range filter reaches addBetween only if the caller passes that operator.
        if(operator == "date_range")
        {
            addBetween(activity, mainLayout, control, filter)
        }else{
            val recordValues = ArrayList<RecordValue>()
            var controlOperator: String

            if(filter != null){
                controlOperator = filter.operator ?: ""
                val item = RecordValue(
                    filter.filterValue1,
                    filter.filterValue1,
                    filter.filterValue1,
                    -1
                )
                item.moduleDefinitionId = filter.moduleDefinitionIsoId
                recordValues.add(item)
            }else{
                controlOperator = operator ?: ""
            }

            val textView = CustomViewUtil.addTextForElement(
                mainLayout,
                moduleDefinition,
                "Time",
                recordValues
            ) as TextView

            // Only "specific_date" gets a date picker. With a saved filter, any other operator
            // leaves the field empty and shows the operator's display name as the hint.
            if (controlOperator == "specific_date") {

                setCalendarListener(activity, textView)

            }else{
                if(filter != null){
                    textView.text = ""
                    textView.hint = activity.getOperatorName(filter.operator ?: "")
                }

            }
        }
    }

    private fun addBetween(
        context: Context,
        mainLayout: LinearLayout,
        control: Control,
        filter: Filter?
    ){

        val view =
            LayoutInflater.from(mainLayout.context)
                .inflate(com.android.isometrix.R.layout.between_layout, mainLayout, false)
        // The tag carries the control's id, so this pair of fields can be matched to its control
        // later.
        view.tag = control.moduleDefIsoId
        val editText1 = view.findViewById<EditText>(com.android.isometrix.R.id.valueText1)
        val editText2 = view.findViewById<EditText>(
            com.android.isometrix.R.id.valueText2
        )

        // The double-bang throws if controlType is null. Control types without "decimal", such as
        // calendar and time, get fields that cannot be focused and take their values from pickers.
        if (!control.controlType!!.contains("decimal")) {
            makeEditFalse(editText1)
            makeEditFalse(editText2)
        } else {
            // Types containing "decimal" get a numeric keyboard that allows a decimal point.
            editText1.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            editText2.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        mainLayout.addView(view)

        // The view is added before prefilling, and both bounds come from the filter's first and
        // second values.
        if (filter != null) {
            UIUtils.setTextWSpecialChars(editText1, filter.filterValue1)
            UIUtils.setTextWSpecialChars(editText2, filter.filterValue2)
        }

        when (control.controlType) {

            "calendar" -> {
                setCalendarListener(context, editText1)
                setCalendarListener(context, editText2)
            }
            "time" -> {
                CustomViewUtil.setTimePicker(
                    editText1,
                    null,
                    control.timeFormat,
                    null,
                    false
                )
                CustomViewUtil.setTimePicker(
                    editText2,
                    null,
                    control.timeFormat,
                    null,
                    false
                )
            }
            "textbox_decimal" -> {
            }
        }
    }


    /**
     * Blocks focus, touch focus and long press, so the keyboard and the paste menu cannot change
     * the field.
     */
    private fun makeEditFalse(editText: EditText){
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isLongClickable = false
    }

    private fun setCalendarListener(context: Context, calendarTextView: TextView) {
        // One Calendar is shared by the listener and the click handler, so the dialog opens on
        // today's date the first time and on the last picked date after that.
        val myCalendar = Calendar.getInstance()
        val date =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                // Set calendar.
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, monthOfYear)
                // Months from the dialog are zero-based, and Calendar uses the same scheme, so
                // month index 2 is formatted as "03".
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                val dateFormat = "yyyy-MM-dd"
                val sdf =
                    SimpleDateFormat(dateFormat, Locale.US)
                calendarTextView.text = sdf.format(myCalendar.time)
            }

        calendarTextView.setOnClickListener {
            DatePickerDialog(
                context,
                date,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
                .show()
        }
    }

    /**
     * Suspends while the request object fetches items for sourceId, using an API service built
     * from the user's URL in this context. Nothing is returned here.
     */
    suspend fun getDataSourceItems(context: Context, dataSourceItemRequest: DataSourceItemRequest, sourceId: JSONObject) {
        dataSourceItemRequest.getDataSourceItems(ApiClient.getApiServiceForUserUrl(context), sourceId)

    }
}
