package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one checklist question; position is transient and set locally, never taken from
 * JSON.
 */
class Question : BasicModel() {

    /**
     * The control type for this question
     */
    var answerControlType: String? = null

    /**
     * The position of this question/record.
     */
    @Transient
    var position: Int = 0

    /**
     * The id of tha group it is belonged to.
     */
    var checklistGroupId: String? = null

    /**
     * The question that will be displayed
     */
    var question: String? = null

    /**
     * This is the id of the module definition this question belongs.
     */
    var sourceId: String? = null

    /**
     * The order of the question.
     */
    var order: String? = null

    /**
     * Is the question visible or hidden.
     */
    @SerializedName("visible")
    var visible: Boolean = false

    /**
     * It means this question will be used as grouping source
     */
    var isGroupedDataSource: Boolean = false

    /**
     * Is the file input enabled on this question
     */
    @SerializedName("fileUploadEnabled")
    var fileUploadEnabled: Boolean = false

    /**
     * Is the file input mandatory on this question or not
     */
    @SerializedName("fileUploadMandatory")
    var fileUploadMandatory: Boolean = false

    /**
     * Is the question mandatory when submit or not
     */
    @SerializedName("mandatory")
    var mandatory: Boolean = false

    /**
     * Is the question is in read only mode or not
     */
    @SerializedName("readOnly")
    var readOnly: Boolean = false

    /**
     * The defaults list that will be used for this question if exist
     */
    @SerializedName("QuestionDefault")
    var defaultValues: List<QuestionDefault>? = null

    /**
     * Backing field for subModuleMaps; holds whatever list the caller passes, including null.
     */
    private var subModuleMap: List<SubModuleMap>? = null

    /**
     * The setter's new ArrayList is overwritten at once, so assigning null leaves the field null,
     * not empty.
     */
    var subModuleMaps: List<SubModuleMap>?
        get() = subModuleMap
        set(subModuleMaps) {
            subModuleMap = ArrayList()
            subModuleMap = subModuleMaps
        }
    /**
     * Null when the payload has no support info; not defaulted to an empty list.
     */
    var supportInfoMap: List<SupportInfoMap>? = null

    /**
     * True only when defaults exist and contain at least one item.
     */
    fun hasDefaultValues(): Boolean {
        return if (defaultValues == null) {
            false
        } else !defaultValues!!.isEmpty()
    }

    /**
     * Not annotated, so Gson maps it by the field name "sectionId".
     */
    var sectionId: String? = null

    /**
     * Format for time
     */
    var timeFormat: String? = null
}
