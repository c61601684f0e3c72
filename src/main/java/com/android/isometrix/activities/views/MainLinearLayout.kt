/*
 * A vertical or horizontal container whose field views are found by tag, each tag being a module
 * definition's isoId. Every method starts from the current value of the view model's module
 * definition list and walks it in order. UIUtils.getRecordValueFromView reads each field's value
 * back out of this layout. The results are used to check required fields, to refresh sub-module
 * counts, to build the values to save and to group list and text-box values by field.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.android.isometrix.activities.records.customviews.subModuleControl.SubModelView
import com.android.isometrix.activities.records.recordview.RecordViewModel
import com.android.isometrix.activities.records.recordview.RecordViewUtil
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.ProcessFlowDefinition
import com.android.isometrix.core.models.RecordValue

class MainLinearLayout : LinearLayout {

    var isChecklist = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Refreshes every "smc" field whose SubModelView is tagged with the definition's isoId.
     * Definitions with no matching view are skipped, and a null definition list does nothing.
     */
    fun updateSubRecordsNo(recordViewModel: RecordViewModel) {
        val moduleDefinitionList = recordViewModel.moduleDefinitionsListLiveData.value
        moduleDefinitionList?.let {
            for (moduleDef in moduleDefinitionList) {
                if (moduleDef.controlType == "smc") {
                    val subModelView = findViewWithTag<SubModelView>(moduleDef.isoId)
                    if (subModelView == null) continue
                    subModelView.updateNoForChecklist(recordViewModel)
                }
            }
        }
    }

    /**
     * Returns false when there is no definition list or when a required field's value is null or
     * empty; otherwise it returns true, so an empty list gives true. "lnk" fields are never
     * checked, and their values are read into a throwaway list.
     */
    fun canOpenSubModuleView(recordViewModel: RecordViewModel): Boolean {
        val moduleDefinitionList = recordViewModel.moduleDefinitionsListLiveData.value
        val fileList = ArrayList<RecordValue>()
        if (moduleDefinitionList == null) return false
        for (moduleDef in moduleDefinitionList) {
            if (moduleDef.controlType == "lnk") continue
            val recordValue = UIUtils.getRecordValueFromView(
                this,
                moduleDef,
                fileList,
                recordViewModel.recordId,
                false
            )
            // Stops at the first failing field: with A optional and empty and B required with "",
            // A passes and B returns false.
            if (moduleDef.isRequired && recordValue?.value.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Returns an empty list when there are no definitions, null when a required field is empty,
     * and otherwise the collected values followed by the location values.
     */
    fun saveRecordsValues(recordViewModel: RecordViewModel): List<RecordValue>? {
        val recordValueList: MutableList<RecordValue> = ArrayList()
        val moduleDefinitionList = recordViewModel.moduleDefinitionsListLiveData.value ?: return recordValueList
        for (moduleDef in moduleDefinitionList) {
            if (moduleDef.controlType == "lbl") continue
            // The process-flow entry overwrites isRequired on the shared definition object itself,
            // so the new value stays for later calls on the same list.
            val processFlowDefinition = recordViewModel.processFlowDefinitionHashMap[moduleDef.isoId]
            processFlowDefinition?.let { moduleDef.isRequired = processFlowDefinition.mandatory }
            // The list being built is passed in, together with whether the record has files.
            val recordValue = UIUtils.getRecordValueFromView(
                this,
                moduleDef,
                recordValueList,
                recordViewModel.recordId,
                recordViewModel.hasFiles()
            )
            // For translatable "txb" fields, the value is tagged with the user's language and
            // every language's value from the text box is appended.
            if (moduleDef.controlType != null && moduleDef.controlType!!.contains("txb") && moduleDef.isTranslatable) {
                recordValue?.languageId = recordViewModel.userLanguageId
                recordValueList.addAll(
                    addAllRecordValuesForTextView(
                        moduleDef.isoId,
                        moduleDef.isTranslatable
                    )
                )
            }
            // The check runs after this field's values were appended, so returning null drops
            // everything collected so far.
            if (moduleDef.isRequired && (recordValue?.value == null || recordValue.value.isNullOrEmpty())) {
                return null
            }
        }
        // Location values are looked up with the first definition's moduleTemplateIsoId; if the
        // lookup returns null, the list is returned without them.
        if (moduleDefinitionList.isNotEmpty()) {
            val records = RecordViewUtil.getRecordValuesForLocation(
                context,
                moduleDefinitionList[0].moduleTemplateIsoId,
                recordViewModel.recordId
            ) ?: return recordValueList
            recordValueList.addAll(records)
        }
        return recordValueList
    }

    /**
     * For text boxes, add all their language record values.
     */
    private fun addAllRecordValuesForTextView(
        moduleDefId: String,
        translatable: Boolean
    ): List<RecordValue> {
        // The view tagged with the field id is used as a CustomEditText.
        val tv = findViewWithTag<View>(moduleDefId)
        return (tv as CustomEditText).getAllRecordValues(translatable)
    }

    /**
     * Collect the record values of list-type fields and text boxes, keyed by field id.
     */
    fun getRecordsValuesForLists(recordViewModel: RecordViewModel): HashMap<String, ArrayList<RecordValue>> {
        val allFieldsRecordValues: HashMap<String, ArrayList<RecordValue>> = HashMap()
        val moduleDefinitionList = recordViewModel.moduleDefinitionsListLiveData.value ?: return allFieldsRecordValues
        for (moduleDef in moduleDefinitionList) {
            val fieldRecordValue = ArrayList<RecordValue>()
            val controlType = moduleDef.controlType ?: ""
            // Only these control types are collected; a null controlType becomes "" and matches
            // none of them.
            if (controlType == "ddl" || controlType == "cbl" || controlType == "cld"
                || controlType.contains("txb")
            ) {
                val processFlowDefinition =
                    recordViewModel.processFlowDefinitionHashMap[moduleDef.isoId]
                // The same mandatory override as in saveRecordsValues, applied before the view is
                // read.
                processFlowDefinition?.let { moduleDef.isRequired = processFlowDefinition.mandatory }
                UIUtils.getRecordValueFromView(
                    this,
                    moduleDef,
                    fieldRecordValue,
                    recordViewModel.recordId,
                    false
                )
                // A field gets an entry only when its view produced values, so a missing key means
                // no values were collected.
                if (fieldRecordValue.isNotEmpty()) {
                    allFieldsRecordValues[moduleDef.isoId] = fieldRecordValue
                }
            }
        }
        return allFieldsRecordValues
    }
}
