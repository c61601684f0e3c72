/*
 * Evaluates form conditions against field values and applies show, hide and set-value actions to
 * views found by tag inside a form layout. isConditionType compares a field's text with a
 * condition by match type, and leaves ordered comparisons to getDif, which compares dates for
 * "cal" controls and numbers otherwise. checkAction changes visibility directly, while "setvalue"
 * runs setValueAction on an IO coroutine. That coroutine loads the field definition from the
 * database, resolves today placeholders, works out date or time offsets through getSum or
 * sumForTime, then writes the result on Main through setValueOnView. Dropdown values need a second
 * database lookup before their view is updated.
 */
package com.android.isometrix.activities.records.recordview

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.Action
import com.android.isometrix.core.models.Condition
import com.android.isometrix.core.models.ModuleDefinition

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TriggersUtil(dateFormatFromServer: String?, val appDatabase: AppDatabase) {
    /**
     * Pattern used to parse and format dates in getDif, getValueForToday and getSum; a null server
     * format keeps this default.
     */
    private var dateFormat = "yyyy-MM-dd"

    init {
        if (dateFormatFromServer != null)
            dateFormat = dateFormatFromServer
    }

    /**
     * Shared by setValueAction and setValueForDropDown, and passed on to
     * ViewWithSwipeList.updateList.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    fun isConditionType(condition: Condition, moduleDefValue: String, controlType: String): Boolean {
        val type = condition.matchType
        // A null condition value becomes "", so for field "abc" both "contains" and "starts_with"
        // return true, since every string contains and starts with "".
        val condValue = condition.value ?: ""
        when (type) {
            "contains" -> {
                return moduleDefValue.contains(condValue)
            }
            "equal_to" -> {
                return moduleDefValue == condValue
            }
            "not_equal_to" -> {
                return moduleDefValue != condValue
            }

            "greater_than_and_equal" -> {
                // Ordered types go through getDif, so for a non-"cal" control "10" against "9"
                // compares 10.0 with 9.0 and "greater_than" is true, where a text comparison would
                // say false.
                return getDif(moduleDefValue, condValue, controlType) >= 0
            }
            "less_than_and_equal" -> {
                return getDif(moduleDefValue, condValue, controlType) <= 0
            }
            "not_contain" -> {
                return !moduleDefValue.contains(condValue)
            }
            "is_filled" -> {
                return moduleDefValue.isNotEmpty()
            }
            "is_blank" -> {
                return moduleDefValue.isEmpty()
            }
            "starts_with" -> {
                return moduleDefValue.startsWith(condValue)
            }
            "ends_with" -> {
                return moduleDefValue.endsWith(condValue)
            }
            "greater_than" -> {
                return getDif(moduleDefValue, condValue, controlType) > 0
            }
            "less_than" -> {
                return getDif(moduleDefValue, condValue, controlType) < 0
            }
            "between" -> {
            }
        }

        // Reached by any match type with no returning branch, including a null matchType.
        return false
    }

    // Only the sign of the result is meaningful: dates for "cal" controls, numbers otherwise
    private fun getDif(val1: String, val2: String, controlType: String): Int {
        var date1: Long = 0
        var date2: Long = 0
        if (controlType == "cal") {
            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())

            // If val1 fails to parse, the catch also skips val2, so both stay 0 and the result is
            // 0, which makes "greater_than_and_equal" and "less_than_and_equal" both true; if only
            // val2 fails, date2 stays 0.
            try {
                val date = sdf.parse(val1)
                date1 = date?.time ?: 0
                val secondDate = sdf.parse(val2)
                date2 = secondDate?.time ?: 0

            } catch (e: java.text.ParseException) {
            }

        } else {
            // Non-"cal" values compare as numbers, decimals included; like an unparseable date,
            // an empty or non-numeric value counts as 0.
            return (val1.toDoubleOrNull() ?: 0.0).compareTo(val2.toDoubleOrNull() ?: 0.0)
        }
        return date1.compareTo(date2)
    }

    fun checkAction(action: Action, mainLayout: LinearLayout) {
        // Controls are tagged with their moduleDefId, and their separator view with "line" plus
        // that id; either may be absent.
        val controlView = mainLayout.findViewWithTag<View>(action.moduleDefId)
        val actionType = action.actionType
        val line = mainLayout.findViewWithTag<View>("line" + action.moduleDefId)
        // GONE removes the control and its line from layout entirely; unknown action types do
        // nothing.
        when (actionType) {
            "setvalue" -> {
                setValueAction(mainLayout, action)
            }
            "show" -> {
                controlView?.visibility = View.VISIBLE
                line?.visibility = View.VISIBLE
            }
            "hide" -> {
                controlView?.visibility = View.GONE
                line?.visibility = View.GONE
            }

        }
    }

    private fun setValueAction(mainLayout: LinearLayout, action: Action) {
        coroutineScope.launch(Dispatchers.IO) {


            // Stays "" when a "+" or "-" action matches no definition or control type, so the view
            // is then set to an empty or unchecked state.
            var newValue: String? = ""
            var moduleDef: ModuleDefinition? = null
            if (action.moduleDefId != null) {
                moduleDef = appDatabase.moduleDefinitionDao().getModuleDef(action.moduleDefId!!)
            }
            val value = action.value
            // The resolved date or time is written back into the Action itself, so later runs of
            // the same action see the concrete value instead of the placeholder.
            if (value != null && value.contains("calculateCalOrTimeValue"))
                action.value = getValueForToday(action.value)

            if (action.calcType == "+" || action.calcType == "-") {
                if (moduleDef != null) {

                    if (moduleDef.controlType == "cal") {
                        // The offset starts from the date currently shown in the field; getSum
                        // falls back to today when that text does not parse.
                        val recordValue = UIUtils.getRecordValueFromView(mainLayout, moduleDef, arrayListOf(), -1, false)
                        newValue = getSum(action, recordValue?.value)

                    } else {
                        if (moduleDef.controlType == "tim") {
                            if (action.calcValue != null) {
                                // Time offsets are added to the current clock time, not to the
                                // field's own value.
                                newValue = sumForTime(action.calcValue!!, action.calcType)
                            }
                        }
                    }
                }

            } else {
                if (action.value != null)
                    newValue = action.value
            }

            withContext(Dispatchers.Main) {
                // The view is looked up again on Main because the layout may have changed while
                // the lookup ran; an action on a control the form does not hold is skipped.
                val controlView = mainLayout.findViewWithTag<View>(action.moduleDefId)
                if (controlView != null) setValueOnView(controlView, newValue, moduleDef)
            }
        }
    }


    // Replaces a 'cal' or 'tim' placeholder with the current date or time
     fun getValueForToday(value: String?): String? {
        // 'cal' is checked before 'tim', so a value holding both yields a date.
        if (value != null && value.contains("'cal'")) {
            var cal = Calendar.getInstance()
            var sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            return sdf.format(cal.time)
        } else if (value != null && value.contains("'tim'")) {
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            return sdf.format(cal.time)
        }
        return value
    }

     fun sumForTime(valToAdd: String, calcType: String?): String {
        // Expects "H:MM", e.g. "1:30" gives h1 = 1 and m1 = 30; with no colon indexOf returns -1
        // and substring throws.
        var h1 = valToAdd.substring(0, valToAdd.indexOf(":")).toInt()
        var m1 = valToAdd.substring(valToAdd.indexOf(":") + 1).toInt()
        if (calcType == "-") {
            // Both parts are negated, so "-" with "1:30" moves the clock back 90 minutes.
            h1 *= -1
            m1 *= -1
        }
        val cal = Calendar.getInstance()
        cal.add(Calendar.HOUR, h1)
        cal.add(Calendar.MINUTE, m1)
        // Calendar wraps past midnight, e.g. 23:00 plus "2:00" gives "01:00".
        return SimpleDateFormat("HH:mm", Locale.ROOT).format(cal.time)
    }

    internal fun setValueOnView(controlView: View, newValue: String?, moduleDef: ModuleDefinition?) {

        // SwitchCompat is tested before TextView because it is itself a TextView subclass and
        // would otherwise take the text branch.
        if (controlView is SwitchCompat) {
            // Only "1" checks the switch; any other value, including null, unchecks it.
            controlView.isChecked = newValue == "1"
        } else if (controlView is TextView) {
            // Skipping an equal value avoids calling setText, which would notify the view's text
            // listeners again.
            if (controlView.text.toString() != newValue)
                controlView.text = newValue

        } else if (controlView is CustomDropDownView) {
            if (newValue != null && moduleDef != null)
                setValueForDropDown(controlView, newValue, moduleDef)
        } else if (controlView is ViewWithSwipeList) {
            if (newValue != null)
                controlView.updateList(coroutineScope, arrayListOf(newValue), false)
        }
    }

    private fun setValueForDropDown(dropDownView: CustomDropDownView, value: String, moduleDef: ModuleDefinition) {
        coroutineScope.launch(Dispatchers.IO) {
            // The value is used as the item id within the field's data source; if no item is found
            // the dropdown is left unchanged.
            val dataSourceItem =
                appDatabase.dataSourceItem().loadDataSourceItemById(value, moduleDef.sourceId)
            if (dataSourceItem != null) {
                withContext(Dispatchers.Main) {
                    dropDownView.addData(dataSourceItem.fullText, dataSourceItem.text, dataSourceItem.isoId)
                }
            }
        }
    }

     fun getSum(action: Action, value: String?): String {
        var days = 0
        // A missing or non-numeric calcValue leaves days at 0, so the date is only reformatted.
        try {
            if (action.calcValue != null) days = action.calcValue!!.toInt()
        } catch (e: NumberFormatException) {
        }

        val cal = Calendar.getInstance()
        var field = Calendar.DAY_OF_YEAR
        // Days and weeks add to DAY_OF_YEAR, e.g. 2 "weeks" becomes 14 days; months and years keep
        // the count and change the field; any other unit counts as days.
        when (action.calcUnit) {
            "days" -> days *= 1
            "weeks" -> days *= 7
            "months" -> field = Calendar.MONTH
            "years" -> field = Calendar.YEAR
        }
        val dateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        try {
            // An empty or unparseable value keeps the calendar at now, so the offset is counted
            // from today.
            val date = dateFormat.parse(value ?: "")
            cal.time = date
        } catch (e: ParseException) {
        }

        // Any calcType other than "-" adds the amount.
        if (action.calcType == "-")
            cal.add(field, -1 * days)
        else
            cal.add(field, days)
        return dateFormat.format(cal.time)
    }
}
