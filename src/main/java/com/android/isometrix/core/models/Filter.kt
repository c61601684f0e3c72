/*
 * Holds one filter condition that Gson reads from and writes to JSON, with each field tied to its
 * wire key by @SerializedName.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Filter {
    @SerializedName("date_filter_type")
    var dataFilerType: String? = null

    @SerializedName("is_system")
    var isSystem = false

    @SerializedName("id")
    var id: String? = null

    @SerializedName("filter_value_1_text")
    val filterValue1Text: String

    @SerializedName("module_definition_id")
    var moduleDefinitionIsoId: String? = null

    @SerializedName("rv")
    private val rv = ""

    @SerializedName("row")
    var row = "1"

    @SerializedName("control_name")
    var controlName: String? = null

    @SerializedName("operator")
    var operator: String? = null

    @SerializedName("control_type_id")
    var controlTypeId: String? = null

    /**
     * Reads of filterValue1 and filterValue2 never return null. Gson can set the backing field to
     * null when the key is null, and the getter then returns an empty string while the field keeps
     * its null.
     */
    @SerializedName("filter_value_1")
    var filterValue1: String? = ""
        get() = if (field != null) field else ""

    @SerializedName("filter_value_2")
    var filterValue2: String? = null
        get() = if (field != null) field else ""

    init {
        filterValue1Text = ""
    }
}
