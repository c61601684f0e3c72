/*
 * Holds one checklist question's state: the question, an activity result, record values keyed by
 * iso id, submodule maps and module definitions. isMandatoryDone checks these in turn and reports
 * whether all required input is present.
 */
package com.android.isometrix.activities.records.customviews.checklist.models

import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.Question
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SubModuleMap

class QuestionInfo(var question: Question?) {
    var resultData: ResultData? = null
    var recordValuesMap: HashMap<String, List<RecordValue>> = hashMapOf()
    var subModuleMaps: List<SubModuleMap> = ArrayList()
    var moduleDefinitions: List<ModuleDefinition> = ArrayList()
    var isSupportInfoMandatory = false

    /**
     * A null question gives an empty id.
     */
    fun getQuestionId() = question?.isoId ?: ""

    /**
     * Returns false at the first gap: a missing file where files are mandatory and visible, a
     * missing answer to a mandatory question, or a missing value for a required module definition.
     * A null question skips only the first two checks.
     */
    fun isMandatoryDone(isFileVisible: Boolean, files: List<CustomFile>): Boolean {
        question?.let {
            if (it.fileUploadMandatory && files.isEmpty() && isFileVisible) return false
            if (it.mandatory) {
                val recordValuesMapList = recordValuesMap[it.isoId]
                if (recordValuesMapList.isNullOrEmpty()) return false
            }
        }
        moduleDefinitions.forEach { module ->
            if (module.isRequired) {
                val recordValues = recordValuesMap[module.isoId]
                if (recordValues.isNullOrEmpty()) return false
            }
        }
        return true
    }
}
