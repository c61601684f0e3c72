/*
 * Gson model describing a form control's name, label, type, source and display flags. Every
 * property has a private setter, so outside code only reads the values, while Gson fills the
 * fields from JSON. Equality ignores every property except the module definition id.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Control {
    @SerializedName("control_name")
    var controlName: String? = null
        private set

    @SerializedName("control_label")
    var controlLabel: String? = null
        private set

    @SerializedName("control_type")
    var controlType: String? = null
        private set

    @SerializedName("control_type_id")
    var controlTypeId: String? = null
        private set

    @SerializedName("module_definition_iso_id")
    var moduleDefIsoId: String? = null
        private set

    @SerializedName("source_id")
    var sourceId: String? = null
        private set

    @SerializedName("is_system")
    var isSystem: Boolean = false
        private set

    @SerializedName("is_system_other")
    var isSystemOther: Boolean = false
        private set

    @SerializedName("custom_url")
    var customUrl: String? = null
        private set

    @SerializedName("time_type")
    var timeType: String? = null
        private set

    @SerializedName("time_format")
    var timeFormat: String? = null
        private set

    @SerializedName("is_mobile_result_column")
    var isMobileResultColumn: Boolean = false
        private set

    @SerializedName("is_primary_result_column")
    var isPrimaryResultColumn: Boolean = false
        private set

    // Controls are equal when they belong to the same module definition
    override fun equals(other: Any?): Boolean {
        // Two controls whose moduleDefIsoId values are both null also compare equal.
        return moduleDefIsoId == (other as Control?)?.moduleDefIsoId
    }

    /**
     * Returning the same hash for every instance keeps equal controls hashing alike, whatever
     * their moduleDefIsoId.
     */
    override fun hashCode(): Int {
        return 3
    }
}
