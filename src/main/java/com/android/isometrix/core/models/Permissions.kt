package com.android.isometrix.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model of a module instance's permissions; view and add default to true, so a payload
 * missing either key grants it.
 */
class Permissions {

    /**
     * Is this moduleinstance view type or not
     */
    @SerializedName("has_view")
    var hasView: Boolean = true

    /**
     * Is additional assessment (duplication) is restricted/allowed
     */
    @SerializedName("has_add")
    var hasAdd: Boolean = true

    /**
     * The record of moduleInstance that belongs to moduleInstanceId
     */
    @Transient
    @Expose(serialize = false, deserialize = false)
    var id: Int = 0

    /**
     * The id of the moduleInstance
     */
    @SerializedName("moduleinstanceid")
    var moduleInstanceId: String? = null
}
