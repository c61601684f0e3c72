/*
 * Names a sub-module instance and its parent for Gson. The id, row, rv and includeRecord fields
 * are private, so they travel only through serialization.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

open class SubModule() {
    @SerializedName("id")
    private val id: String = ""

    @SerializedName("row")
    private val row: String = "1"

    @SerializedName("rv")
    private val rv: String = ""

    @SerializedName("instance_name")
    var name: String = ""

    @SerializedName("module_instance_iso_id")
    var moduleInstanceId: String? = null

    @SerializedName("include_records")
    private var includeRecord: Boolean = false

    @SerializedName("parent_module_instance_iso_id")
    var parentModuleInstanceId: String? = null

    @Transient
    var hasChildren: Boolean = false
}
