/*
 * Describes one field definition of a module as Gson reads it from camel-case keys. It covers
 * control type, ordering, result-column settings, sorting, scale, default values and source
 * filters. It can also be built from a Question, which copies the question's id, answer control
 * type, source, time format, mandatory flag and grouping flag, and names the definition after the
 * question's position.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class ModuleDefinition {

    @SerializedName("moduleDefinitionId")
    var isoId = ""

    @SerializedName("ancestorId")
    var ancestorId: String? = null

    @SerializedName("controlType")
    var controlType: String? = ""

    @SerializedName("mobileOrder")
    var mobileOrder: Int = 0

    @SerializedName("title")
    var name: String? = null

    @SerializedName("isSystem")
    var isSystem: Boolean = false

    @SerializedName("isSystemOther")
    var isSystemOther: Boolean = false

    @SerializedName("moduleId")
    var moduleTemplateIsoId: String? = null

    @SerializedName("sourceId")
    var sourceId: String? = null

    @SerializedName("sortDir")
    var sortDir: Int = 0

    @SerializedName("multiselect")
    var multiselect: Boolean = false

    @SerializedName("isMobileResultColumn")
    var isMobileResultColumn: Boolean = false

    @SerializedName("resultColumnOrder")
    var resultColumnOrder: Int = 0

    @SerializedName("isPrimaryResultColumn")
    var isPrimaryResultColumn: Boolean = false

    @SerializedName("mobileGroupingSourceFilterActive")
    var groupingSourceFilterActive: Boolean = false

    @SerializedName("apply_security")
    var applySecurity: Boolean = false

    /**
     * When the JSON has no scale key the value stays -1, and sortOrder below does the same.
     */
    @SerializedName("scale")
    var scale = -1

    @SerializedName("defaultValue")
    var defaultValues: List<DefaultValue>? = null

    @SerializedName("sortOrder")
    var sortOrder = -1

    @SerializedName("source_filter")
    var sourceFilters: List<SourceFilter>? = null

    @SerializedName("timeFormat")
    var timeFormat: String? = null

    @Transient
    var isRequired: Boolean = false

    var readOnly: Boolean = false

    var isTranslatable: Boolean = false

    var multiline: Boolean = false

    @SerializedName("isGroupedDataSource")
    var isGroupedDataSource = false

    fun hasDefaultValues(): Boolean {
        // Returns false both for a null list and for an empty one.
        return defaultValues != null && !defaultValues!!.isEmpty()
    }

    constructor() {}

    constructor(question: Question) {
        this.isoId = question.isoId
        // A question at position 3 gives the name Question3.
        name = "Question" + question.position
        controlType = question.answerControlType
        sourceId = question.sourceId
        timeFormat = question.timeFormat
        // The ancestor id is set to an empty string here and is not left null.
        ancestorId = ""
        isRequired = question.mandatory
        isGroupedDataSource = question.isGroupedDataSource
    }


}
