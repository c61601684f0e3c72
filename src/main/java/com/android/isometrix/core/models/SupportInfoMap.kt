/*
 * Holds display flags and optional default answers for a checklist support item.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class SupportInfoMap() : BasicModel() {
    var visible = false
    var mandatory = false
    var readOnly = false
    var checklistQuestionId: String? = null
    var checklistSupportInfoId: String? = null

    @SerializedName("supportInfoDefaults")
    var defaultValues: List<QuestionDefault>? = null

    /**
     * Returns false when defaultValues is null or empty.
     */
    fun hasDefaultValues() = defaultValues?.isNotEmpty() ?: false
}
