/*
 * Turns one filter-input view into a Filter, reading one or two values according to the operator
 * and, for other operators, the control type. The caller must pass a view of the kind each branch
 * casts to, or a ClassCastException follows. The result is null whenever the first value ends up
 * null or empty.
 */
package com.android.isometrix.activities.modules.rules

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.core.models.Filter

object SaveFieldsController {

    fun saveFilter(view: View, operator: String, controlType: String?): Filter? {
        val filter = Filter()

        when (operator) {
            "contains", "not_contain" -> {
                filter.filterValue1 = (view as EditText).text.toString()
            }

            "between", "date_range" -> {
                val value1EditText = view.findViewById<EditText>(R.id.valueText1)
                val value2EditText = view.findViewById<EditText>(R.id.valueText2)
                filter.filterValue1 = value1EditText.text.toString()
                filter.filterValue2 = value2EditText.text.toString()
                // Range operators need both values: an empty second value discards the filter, and
                // an empty first value is caught by the final check.
                if (filter.filterValue2!!.isEmpty()) return null
            }

            else -> {
                // Dropdown-style controls store the selected dataSourceId; calendar uses the text
                // for operators containing "specific" and the hint otherwise.
                when (controlType) {
                    "dropdown" -> filter.filterValue1 = (view as CustomDropDownView).dataSourceId
                    "calendar" -> filter.filterValue1 =
                        if (operator.contains("specific")) {
                            (view as TextView).text.toString()
                        } else {
                            (view as TextView).hint.toString()
                        }

                    "checkbox list" -> filter.filterValue1 =
                        (view as CustomDropDownView).dataSourceId

                    "checklist_dropdown" -> filter.filterValue1 =
                        (view as CustomDropDownView).dataSourceId

                    "checkbox" -> {
                        // Maps the label to "1" only when it is exactly "Checked", so a checkbox
                        // filter is never empty.
                        val finalValue =
                            if (view.findViewById<TextView>(com.metrix.software.solutions.R.id.customTextView).text.toString() == "Checked") "1" else "0"
                        filter.filterValue1 = finalValue
                    }

                    else -> filter.filterValue1 = (view as TextView).text.toString()
                }
            }
        }

        // For example, "contains" with a blank EditText gives "", so null is returned.
        return if (filter.filterValue1 != null && filter.filterValue1!!.isNotEmpty()) filter else null
    }

}
