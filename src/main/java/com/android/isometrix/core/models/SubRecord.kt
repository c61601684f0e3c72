/*
 * Extends Record with links to a parent question, record and module instance.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

open class SubRecord() : Record() {

    @SerializedName("parent_question_iso_id")
    var parentQuestionIsoId: String? = null

    /**
     * -1 stays when the JSON has no parent_module_instance_record_id.
     */
    @SerializedName("parent_module_instance_record_id")
    var parentRecordId = -1

    @SerializedName("parent_module_instance_record_iso_id")
    var parentRecordIsoId: String? = null

    @SerializedName("parent_module_instance_iso_id")
    var parentModuleIsoId: String? = null
}
