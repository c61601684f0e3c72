/*
 * Turns a radio button selection into a filter name and posts it to RecordsViewModel.filterType;
 * postValue lets the change come from any thread.
 */
package com.android.isometrix.activities.records.recordslist

import android.widget.RadioGroup

import com.metrix.software.solutions.R

class FilterRadioGroupListener(private val recordsViewModel: RecordsViewModel) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        radioGroup: RadioGroup,
        buttonId: Int
    ) {
        val filterType = when (buttonId) {
            R.id.unmodifiedRecRadioButton -> "unmodifiedRec"
            R.id.modifiedRecRadioButton -> "modifiedRec"
            R.id.failedRecRadioButton -> "failedRec"
            // Any other button id posts null rather than keeping the previous filter.
            R.id.allRecordsRadioButton -> "allRec"
            else -> null
        }

        recordsViewModel.filterType.postValue(filterType)
    }
}
