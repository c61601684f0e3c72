/*
 * Collects checklist answers from the controls inside a layout and writes answers back into them,
 * one question and record at a time. saveCheckListValues finds each control by its module
 * definition's isoId tag and reads it according to its control type. Each answer becomes a
 * CheckListValue carrying the question id, the definition's ancestorId as support info and the
 * record id. setValueForControl goes the other way, pushing a trigger Value into a text, switch,
 * drop-down or swipe-list control. deleteChecklistValuesIfExists removes one control's answers
 * from the view model's stored list for a question, and getInstance hands out one shared instance.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.views.CustomEditText
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.triggerschecklist.Value

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class CheckListUtil {
    /**
     * Returns the answers in definition order, or null as soon as a required answer is missing
     * while checkMandatory is set. Empty text, an empty drop-down id or a control not found in the
     * layout all leave the answer null, so such a field fails the required check.
     */
    fun saveCheckListValues(
        moduleDefinitions: List<ModuleDefinition>, idRecord: Int, mainLayout: LinearLayout,
        questionId: String?, checkMandatory: Boolean
    ): ArrayList<CheckListValue>? {

        val checkListValues = ArrayList<CheckListValue>()
        for (moduleDefinition in moduleDefinitions) {
            val view = mainLayout.findViewWithTag<View>(moduleDefinition.isoId)
            var checkListValue: CheckListValue? = null
            // Only definitions with multiselect off take part in the required check below.
            val isRequired = !moduleDefinition.multiselect
            view?.let {
                when (moduleDefinition.controlType) {
                    "txb_n", "txb_d" -> {
                        val result = (it as CustomEditText).text.toString()
                        // Blank text yields no answer rather than an empty one.
                        checkListValue = if (!result.isNullOrEmpty()) getCheckListValue(
                            result,
                            questionId, moduleDefinition.ancestorId, idRecord
                        ) else null
                    }

                    "tim", "cal" -> {
                        val result = (it as TextView).text.toString()
                        checkListValue = if (!result.isNullOrEmpty()) getCheckListValue(
                            result,
                            questionId, moduleDefinition.ancestorId, idRecord
                        ) else null
                    }

                    "ddl" -> {
                        val value = (it as CustomDropDownView).dataSourceId
                        checkListValue = if (!value.isNullOrEmpty()) getCheckListValue(
                            value,
                            questionId, moduleDefinition.ancestorId, idRecord
                        ) else null
                    }

                    "cbl" -> {
                        val listChecks = getCheckListValueFromCheckboxList(
                            idRecord, it as ViewWithSwipeList, questionId,
                            moduleDefinition.ancestorId
                        )
                        // A checkbox list adds one value per selected item here; its first item
                        // stands in for the whole list in the required check.
                        checkListValues.addAll(listChecks)
                        checkListValue = if (listChecks.isNotEmpty()) listChecks[0] else null
                    }

                    "chk" -> {
                        val checkBox: SwitchCompat = it as SwitchCompat
                        // A switch always yields "1" or "0", so it never fails the required check.
                        val value = if (checkBox.isChecked) "1" else "0"
                        checkListValue = getCheckListValue(
                            value, questionId, moduleDefinition.ancestorId, idRecord
                        )
                    }

                    else -> {
                    }
                }
            }
            // cbl values were already added inside the switch, so they are skipped here to avoid
            // adding them twice.
            if (moduleDefinition.controlType != "cbl" && checkListValue != null) {
                checkListValues.add(checkListValue!!)
            }
            if (checkMandatory && isRequired && moduleDefinition.isRequired) {
                val value = if (checkListValue == null) null else checkListValue!!.value
                if (value.isNullOrEmpty()) {
                    return null
                }
            }
        }
        return checkListValues
    }

    private fun getCheckListValue(
        value: String?,
        questionId: String?, supportInfoId: String?, recordId: Int,
    ): CheckListValue {
        val checkListValue = CheckListValue(questionId, supportInfoId, value)
        checkListValue.recordId = recordId
        return checkListValue
    }

    /**
     * Maps each selected item's isoId to its own value; no selection gives an empty list.
     */
    private fun getCheckListValueFromCheckboxList(
        idRecord: Int,
        viewWithSwipeList: ViewWithSwipeList,
        questionId: String?,
        supportInfo: String?
    ): List<CheckListValue> {
        val checkListValues: MutableList<CheckListValue> = ArrayList()
        val itemsSelected: List<DataSourceItem> = viewWithSwipeList.moduleInstanceValues
        for (item: DataSourceItem in itemsSelected) {
            checkListValues.add(getCheckListValue(item.isoId, questionId, supportInfo, idRecord))
        }
        return checkListValues
    }

    /**
     * Data-source controls are filled from the value's id and text; other controls take
     * value.value as text.
     */
    fun setValueForControl(value: Value, isSourceType: Boolean, viewControl: View) {
        if (isSourceType) {
            setValueForDataSource(viewControl, value)
        } else {
            // A switch is left as it is, so no branch casts it to TextView.
            if (viewControl is SwitchCompat) {
                // Switch controls keep their current state
            } else {
                val viewText: TextView = viewControl as TextView
                // Text is assigned only when it differs from what is already shown.
                if (viewText.text.toString() != value.value) viewText.text = value.value
            }
        }
    }

    private fun setValueForDataSource(viewControl: View, value: Value) {
        if (viewControl is ViewWithSwipeList) {
            val listItemsId = ArrayList<String>()
            // A null id gives an empty list passed to updateList.
            value.id?.let { listItemsId.add(it) }
            // Each call builds a new scope on the IO dispatcher for the list update.
            viewControl.updateList(CoroutineScope(Dispatchers.IO), listItemsId, false)
        } else {
            if (viewControl is CustomDropDownView) {
                // The value's text is passed for both of the first two arguments, with its id
                // last.
                viewControl.addData(value.text, value.text, value.id)
            }
        }
    }

    /**
     * Drops every stored value for the question whose supportInfoId equals isoId, then stores the
     * rest back. Nothing happens when the question has no values or an empty list.
     */
    fun deleteChecklistValuesIfExists(
        checkListViewModel: DefaultCheckListViewModel,
        isoId: String,
        questionId: String?
    ) {
        val questionChecks: List<CheckListValue>? =
            checkListViewModel.getCurrentCheckListValues(questionId)
        if (questionChecks != null) {
            if (questionChecks.isNotEmpty()) {
                // Removal works on a copy, because removing from the list being iterated would
                // throw a ConcurrentModificationException.
                val newChecks: ArrayList<CheckListValue> = ArrayList(questionChecks)
                for (value in questionChecks) {
                    if (isoId == value.supportInfoId) {
                        newChecks.remove(value)
                    }
                }
                // The pruned list is stored only for a non-null question id, and it is stored even
                // when nothing was removed.
                if (questionId != null) {
                    checkListViewModel.addCheckListValuesForQuestion(questionId, newChecks)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var instance: CheckListUtil? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, and the lock is taken
         * only while it is still null, so one instance is created even when threads race.
         */
        fun getInstance(): CheckListUtil {
            return instance ?: synchronized(this) {
                instance ?: CheckListUtil().also { instance = it }
            }
        }
    }
}
