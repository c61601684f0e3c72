package com.android.isometrix.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of one process flow rule; min and max bounds arrive as strings and are not parsed
 * here.
 */
class ProcessFlowDefinition {

    /**
     *  The id of the module definition
     */
    @SerializedName("moduledefinitionid")
    var moduleDefinitionId: String? = null

    /**
     *  The visibility of the process flow
     */
    var visible : Boolean = true

    /**
     *  THe process flow id from backend
     */
    @SerializedName("processflowid")
    var processId: String = ""

    /**
     *  The max value for csl/lvp
     */
    @SerializedName("display_max")
    var displayMax: String? = null
    /**
     *  The min value for csl/lvp
     */
    @SerializedName("display_min")
    var displayMin: String? = null

    /**
     *  The max value for csl/lvp
     */
    @SerializedName("select_max")
    var selectMax: String? = null

    /**
     *  The min value for csl/lvp
     */
    @SerializedName("select_min")
    var selectMin: String? = null

    /**
     *  The backend phase number
     */
    @SerializedName("phase_number")
    var phaseNumber: Int = 0



    /**
     *  Is the field mandatory or not
     */
    var mandatory: Boolean = false



    /**
     *  The control linked to this process flow
     */
    @SerializedName("linked_control")
    var linkedControl: String? = null

    /**
     * False for both null and empty, so an empty linked_control counts as no link.
     */
    fun hasLinkedControl(): Boolean {
        return if (linkedControl == null) false else linkedControl!!.isNotEmpty()
    }

    /**
     *  Used to check if the date validation is relative
     */
    @SerializedName("validation_date")
    var validationDate: String? = null

    /**
     * Case-sensitive substring match, so "Relative" does not count; null gives false.
     */
    fun isRelativeDate() :Boolean {
        return validationDate?.contains("relative", false) ?: false
    }

    /**
     * Deserialized from "moduleId" camel case, unlike the lowercase keys above.
     */
    @SerializedName("moduleId")
    var moduleId: String? = null

    @SerializedName("readonly")
    var readOnly: Boolean = false


    /**
     * Local-only id; Gson skips transient fields, so it is never read from or written to JSON.
     */
    @Transient
    @Expose(deserialize = false, serialize = false)
    var id: Int = 0
}
