/*
 * Builds the input controls of a record or checklist form (labels, switches, edit texts,
 * drop-downs, sub-module and swipe-list views, time and date pickers) and adds them to a
 * LinearLayout. Each builder tags its view, usually with the module definition's iso id, so other
 * code can find it with findViewWithTag. User changes go back through a FieldChangeListener. When
 * the MainLinearLayout's isChecklist flag is set, changes are reported as question answers with
 * the new value; otherwise only a record-changed signal with the id is sent. Drop-down clicks are
 * posted to the view model instead. The static wrappers at the end expose each extension with the
 * receiver as an ordinary first argument.
 */
package com.android.isometrix.activities.records.recordview

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.subModuleControl.SubModelView
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.views.CustomControllersViewModel
import com.android.isometrix.activities.views.CustomDatePicker
import com.android.isometrix.activities.views.CustomEditText
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.MainLinearLayout
import com.android.isometrix.activities.views.UIUtils.addContentDescription
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ProcessFlowDefinition
import com.android.isometrix.core.models.RecordValue

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CustomViewUtil {

    /**
     * The result is always 5 times the density bucket, using integer division. For example, 480
     * dpi gives 480/160 = 3, so 15 px; 240 dpi gives 1, so 5 px, because the 1.5 is truncated; 120
     * dpi gives 0, so 0 px. It is used only as a left padding in the builders below.
     */
    private fun convertDpToPixel(context: Context): Int {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return 5 * (metrics.densityDpi / 160)
    }

    /** Prefixes the given text with a red asterisk and sets it as hint or as text */
    fun TextView.setRedHint(hintS: String, isHint: Boolean = true) {
        // "Name" becomes "*Name". The span covers index 0 to 1, so only the asterisk is red, and
        // INCLUSIVE_EXCLUSIVE lets text inserted before it take the colour too.
        val hint = SpannableString("*$hintS")
        hint.setSpan(
            ForegroundColorSpan(Color.RED),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // A hint is visible only while the view has no text, so callers pass isHint = false for
        // views that never take typed text, such as the switch below.
        if (isHint) {
            this.hint = hint
        } else {
            this.text = hint
        }
    }

    /** Adds a grey label */
    fun LinearLayout.addLabel(name: String?, contentDesc: String?, viewTag: String?): View {
        val view = CustomTextView(context)
        view.text = name
        view.textSize = 12.0f
        // The tag is the caller's viewTag rather than an iso id, so the label can be found
        // separately from the control it describes.
        view.tag = viewTag

        // Only the left padding scales with density; the top and bottom padding are 10 raw pixels.
        view.setPadding(convertDpToPixel(view.context), 10, 0, 10)

        view.setTextColor(ContextCompat.getColor(view.context, R.color.grey))
        view.addContentDescription(contentDesc, "Label")
        addView(view)
        return view
    }

    /** Adds the text view of an element, followed by a separator line */
    fun LinearLayout.addTextForElement(
        moduleDefinition: ModuleDefinition,
        type: String,
        recordValues: List<RecordValue>
    ): CustomTextView {

        // Only the first record value's text is shown; an empty list passes null to
        // setModuleDefinitionView.
        val textView = CustomTextView(context, true)
        var value: String? = null
        if (recordValues.isNotEmpty()) {
            value = recordValues[0].text
        }
        textView.setModuleDefinitionView(moduleDefinition, type, value)

        textView.setPadding(convertDpToPixel(textView.context), 30, 5, 30)

        addView(textView)
        // The separator is tagged "line" plus the iso id, so a null iso id gives the tag
        // "linenull".
        addLine(moduleDefinition.isoId)
        return textView
    }

    /** Represents the separate line for each element */
    private fun LinearLayout.addLine(isoId: String?) {
        val line = View(context)
        // The separator is full width and 2 pixels high at every density.
        line.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
        line.tag = "line$isoId"
        line.setPadding(0, 10, 0, 10)
        line.setBackgroundColor(ContextCompat.getColor(line.context, R.color.light_blue))
        addView(line)
    }


    fun MainLinearLayout.addSwitch(moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>,
        listener: FieldChangeListener): SwitchCompat {

        val isoId = moduleDefinition.isoId                                  // iso id of the current view
        // The switch is tagged with the iso id, which is also the id reported to the listener on
        // change.
        val checkbox = SwitchCompat(this.context).apply {
            tag = isoId                                                     // set tag to the iso id
            addContentDescription(moduleDefinition.name, "Checkbox")
        }
        // In checklist mode the switch has no label of its own, and a missing name becomes an
        // empty string.
        val name = if (isChecklist)
            ""
        else
            moduleDefinition.name ?: ""

        if (moduleDefinition.isRequired)                                    // add red asterisk if required
            // A switch shows its text rather than a hint, so the required marker is set as text.
            checkbox.setRedHint(name, false)

        else checkbox.text = name

        checkbox.textSize = 18f
        checkbox.layoutDirection = View.LAYOUT_DIRECTION_LTR
        checkbox.setTypeface(ResourcesCompat.getFont(checkbox.context, R.font.texta_regular), Typeface.BOLD)
        checkbox.setTextColor(ContextCompat.getColor(checkbox.context, R.color.blue))

        checkbox.setPadding(convertDpToPixel(checkbox.context), 30, 5, 30)

        // The switch starts checked only when the first record's value is exactly "1"; any other
        // value, including null, leaves it unchecked, as does an empty list. This runs before the
        // listener is attached, so the initial state triggers no callback.
        if (recordValues.isNotEmpty()) {
            val value = recordValues[0].value

            checkbox.isChecked = value == "1"
        }
        // The switch reports its state as "1" or "0" for a checklist, which is the same encoding
        // read above. Otherwise it only signals that the record changed.
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecklist) {
                listener.onQuestionFieldChangedListener(if (isChecked) "1" else "0", isoId)
            } else {
                listener.onRecordChangedListener(true, isoId)
            }
        }
        addView(checkbox)
        addLine(isoId)

        return checkbox
    }

    fun MainLinearLayout.addEditText(
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>?,
        userLanguageId: String?,
        listener: FieldChangeListener
    ): EditText {
        // Unlike the switch and the text element, no separator line is added after the edit text.
        // Change reporting depends on the listener and the isChecklist flag passed to
        // addTextWatcher.
        val editText = CustomEditText(context)
        editText.setPadding(convertDpToPixel(editText.context), 40, 0, 40)
        editText.setCustomArgs(moduleDefinition, recordValues, userLanguageId)
        editText.addContentDescription(moduleDefinition.name, "TextView")
        editText.addTextWatcher(
            listener, moduleDefinition.isoId,
            isChecklist
        )
        addView(editText)
        return editText
    }

    fun LinearLayout.addEditTextForRules(
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>?
    ) {
        // The rules variant gets no padding, no content description, no language id and no text
        // watcher, so edits here reach no listener.
        val editText = CustomEditText(context)
        editText.setCustomArgs(moduleDefinition, recordValues, null)
        addView(editText)
    }


    fun LinearLayout.addViewWithButtonAndNumber(
        recordViewModel: RecordViewModel,
        moduleDefinition: ModuleDefinition,
        disableViews: Boolean,
        questionId: String?
    ): View {
        // The sub-module view is tagged with the iso id before it is filled, so it can be found
        // like any other control.
        val customConstraintLayout = SubModelView(this.context)
        customConstraintLayout.tag = moduleDefinition.isoId
        customConstraintLayout.setValuesForView(disableViews, questionId)
        customConstraintLayout.setNameToSubModule(recordViewModel, moduleDefinition)
        addView(customConstraintLayout)
        return customConstraintLayout
    }

    fun LinearLayout.addSwipeListener(
        moduleDefinition: ModuleDefinition,
        customViewModel: CustomControllersViewModel,
        moduleInstanceValues: ArrayList<DataSourceItem>,
        displayMin: String?,
        disableViews: Boolean
    ): View {
        // The swipe list receives all its data through its constructor; only the tag is set
        // afterwards.
        val customConstraintLayout = ViewWithSwipeList(
            this.context, moduleDefinition,
            customViewModel, moduleInstanceValues, displayMin, disableViews
        )
        customConstraintLayout.tag = moduleDefinition.isoId
        addView(customConstraintLayout)

        return customConstraintLayout
    }


    fun LinearLayout.getDropDownView(
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>?,
        displayMin: String?
    ): CustomDropDownView {
        val country = CustomDropDownView(context, moduleDefinition, recordValues,
            displayMin)
        addView(country)
        return country
    }

    fun CustomDropDownView.dropDownListener(
        viewModel: CustomControllersViewModel,
        position: Int,
        moduleDefinition: ModuleDefinition?,
        parentRecId: Int,
        moduleInstanceId: String?,
        processId: String?

    ) {
        // A new DropDownAction is built on every click. The dataSourceId is read when the button
        // is clicked, while position, parentRecId and the ids are fixed when the listener is set.
        val button = this.findViewById<Button>(R.id.openListButton)
        button.setOnClickListener {
            val dropDownAction =
                DropDownAction(moduleDefinition, moduleInstanceId, processId)
            dropDownAction.parentRecordId = parentRecId
            if (dataSourceId != null) {
                dropDownAction.selectedSourceId = dataSourceId
            }
            // A position of -1 means "none", so the action keeps its own default position.
            if (position != -1) {
                dropDownAction.position = position
            }
            // LiveData.postValue delivers the action to observers on the main thread. If several
            // actions are posted before that thread runs, observers see only the last one.
            viewModel.dropDownAction.postValue(dropDownAction)
        }
    }

    /** Sets the label's visibility and, for question labels, its padding */
    fun View.setLabelDetails(
        isVisible: Boolean,
        isQuestionLbl: Boolean
    ) {
        // Only question labels get extra padding. A hidden label uses GONE, so it takes no space
        // in the layout.
        if (isQuestionLbl) {
            setPadding(convertDpToPixel(this.context), 20, 0, 10)
        }
        if (!isVisible) visibility = View.GONE
        else visibility = View.VISIBLE
    }

    /** Show the time picker when clicking on view */
    fun TextView.setTimePicker(
        moduleDefinitionId: String?,
        timeFormat: String?,
        listener: FieldChangeListener? = null,
        isChecklist: Boolean = false
    ) {
        this.setOnClickListener {
            // The dialog always opens at the current clock time, not at the time already shown in
            // the field.
            val c = Calendar.getInstance()
            val mHour = c[Calendar.HOUR_OF_DAY]
            val mMinute = c[Calendar.MINUTE]

            // The picker shows a 12-hour clock, but the callback's hour is 0 to 23. Only the
            // minute is zero-padded, so 9 h 5 min becomes "9:05" and 14 h 30 min becomes "14:30".
            // When the format contains "ss", ":00" is appended, giving "9:05:00".
            val timePickerDialog =
                TimePickerDialog(this.context, { _, hour, minute ->
                    text = "$hour:${if (minute < 10) {"0"} else {""}}$minute"
                    timeFormat?.let {
                        if (timeFormat.contains("ss")) append(":00")
                    }

                    // For a checklist the view's tag is the question id, and it must be a String
                    // or the cast throws. Otherwise a change is reported only when a module
                    // definition id was given.
                    if (isChecklist) {
                        listener?.onQuestionFieldChangedListener(text.toString(), this.tag as String)
                    } else {
                        if (moduleDefinitionId != null) {
                            listener?.onRecordChangedListener(true, moduleDefinitionId)
                        }
                    }

                }, mHour, mMinute, false)

            timePickerDialog.setTitle(timePickerDialog.context.getString(R.string.select_time))
            timePickerDialog.show()
            // show() does not wait for a choice, so onFocusField receives the text as it was
            // before the user picks a time.
            listener?.onFocusField(text.toString(), this.tag as String)
        }
    }

    /** Represents the date picker */
    fun TextView.setDatePicker(
        mainLinearLayout: MainLinearLayout,
        viewModel: CustomControllersViewModel,
        processFlow: ProcessFlowDefinition,
        listener: FieldChangeListener
    ) {

        // One calendar serves every click of this view. It is passed to each CustomDatePicker and
        // updated by the date listener.
        val myCalendar = Calendar.getInstance()

        // format type is getting from viewModel
        val formatType =
            viewModel.formatType
        // Locale.US fixes digits and month names in the formatted date regardless of the device
        // locale.
        val sdf = SimpleDateFormat(formatType, Locale.US)
        // The id is read from the tag when the picker is set up, so the tag must already hold a
        // String here.
        val modDefId = tag as String

        val date =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                // monthOfYear is 0-based, the same as Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(Calendar.MONTH, monthOfYear)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                text = sdf.format(myCalendar.time)

                if (mainLinearLayout.isChecklist) {
                    listener.onQuestionFieldChangedListener(
                        text.toString(),
                        modDefId
                    )
                } else {
                    listener.onRecordChangedListener(true, modDefId)
                }
            }

        // The linked control is looked up by tag in the whole form. Its text changes then update
        // processFlow.displayMin, which the click handler reads at click time, so the minimum
        // follows the linked field.
        if (processFlow.hasLinkedControl()) {
            val controlTextView =
                mainLinearLayout.findViewWithTag<TextView>(processFlow.linkedControl)
            setControlTextView(
                controlTextView,
                processFlow
            )
        }

        this.setOnClickListener {
            val frag = CustomDatePicker(this.context, date, myCalendar)

            formatType?.let { frag.setFormatControlDate(it) }

            // The minimum and maximum are applied only when validationDate is non-empty and
            // displayMin is not null; otherwise the picker has no limits.
            if (processFlow.validationDate?.isNotEmpty() == true) {
                processFlow.displayMin?.let {
                    frag.setMinMaxToDatePicker(
                        processFlow.validationDate,
                        it
                    )
                }
            }
            frag.show()
        }
    }

    /** Keeps the process flow's minimum date in sync with the linked control's text */
    private fun setControlTextView(controlTextView: TextView?, processFlow: ProcessFlowDefinition) {
        // A null control, for example when no view has the linked tag, is ignored. Each change
        // copies the whole text, even an empty one, into displayMin, and each call adds another
        // watcher.
        if (controlTextView != null) {
            controlTextView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val displayMin = s.toString()
                    processFlow.displayMin = displayMin
                }
            })
        }
    }

    // Static-form entry points: callers pass the receiver of the extension above as the first argument.
    @JvmName("setRedHintStatic")
    fun setRedHint(textView: TextView, hintS: String, isHint: Boolean = true) = textView.setRedHint(hintS, isHint)
    @JvmName("addLabelStatic")
    fun addLabel(layout: LinearLayout, name: String?, contentDesc: String?, viewTag: String?) = layout.addLabel(name, contentDesc, viewTag)
    @JvmName("addTextForElementStatic")
    fun addTextForElement(layout: LinearLayout, moduleDefinition: ModuleDefinition, type: String, recordValues: List<RecordValue>) =
        layout.addTextForElement(moduleDefinition, type, recordValues)
    @JvmName("addSwitchStatic")
    fun addSwitch(layout: MainLinearLayout, moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>, listener: FieldChangeListener) =
        layout.addSwitch(moduleDefinition, recordValues, listener)
    @JvmName("addEditTextStatic")
    fun addEditText(layout: MainLinearLayout, moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>?, userLanguageId: String?,
        listener: FieldChangeListener) = layout.addEditText(moduleDefinition, recordValues, userLanguageId, listener)
    @JvmName("addEditTextForRulesStatic")
    fun addEditTextForRules(layout: LinearLayout, moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>?) =
        layout.addEditTextForRules(moduleDefinition, recordValues)
    @JvmName("addViewWithButtonAndNumberStatic")
    fun addViewWithButtonAndNumber(layout: LinearLayout, recordViewModel: RecordViewModel, moduleDefinition: ModuleDefinition,
        disableViews: Boolean, questionId: String?) = layout.addViewWithButtonAndNumber(recordViewModel, moduleDefinition, disableViews, questionId)
    @JvmName("addSwipeListenerStatic")
    fun addSwipeListener(layout: LinearLayout, moduleDefinition: ModuleDefinition, customViewModel: CustomControllersViewModel,
        moduleInstanceValues: ArrayList<DataSourceItem>, displayMin: String?, disableViews: Boolean) =
        layout.addSwipeListener(moduleDefinition, customViewModel, moduleInstanceValues, displayMin, disableViews)
    @JvmName("getDropDownViewStatic")
    fun getDropDownView(layout: LinearLayout, moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>?, displayMin: String?) =
        layout.getDropDownView(moduleDefinition, recordValues, displayMin)
    @JvmName("dropDownListenerStatic")
    fun dropDownListener(dropDownView: CustomDropDownView, viewModel: CustomControllersViewModel, position: Int, moduleDefinition: ModuleDefinition?,
        parentRecId: Int, moduleInstanceId: String?, processId: String?) =
        dropDownView.dropDownListener(viewModel, position, moduleDefinition, parentRecId, moduleInstanceId, processId)
    @JvmName("setLabelDetailsStatic")
    fun setLabelDetails(view: View, isVisible: Boolean, isQuestionLbl: Boolean) = view.setLabelDetails(isVisible, isQuestionLbl)
    @JvmName("setTimePickerStatic")
    fun setTimePicker(textView: TextView, moduleDefinitionId: String?, timeFormat: String?, listener: FieldChangeListener? = null,
        isChecklist: Boolean = false) = textView.setTimePicker(moduleDefinitionId, timeFormat, listener, isChecklist)
    @JvmName("setDatePickerStatic")
    fun setDatePicker(textView: TextView, mainLinearLayout: MainLinearLayout, viewModel: CustomControllersViewModel,
        processFlow: ProcessFlowDefinition, listener: FieldChangeListener) = textView.setDatePicker(mainLinearLayout, viewModel, processFlow, listener)
}
