/*
 * Level record mapped by Gson from JSON, with audit fields, map settings such as centre point,
 * default zoom, basemap type and custom URL, and a parent id.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.android.isometrix.core.models.BasicModel
import com.google.gson.annotations.SerializedName

class Level : BasicModel() {
    @SerializedName("DateModified")
    var dateModified: String? = null

    @SerializedName("UserCreated")
    var userCreated: String? = null

    @SerializedName("DateCreated")
    var dateCreated: String? = null

    @SerializedName("UserModified")
    var userModified: String? = null

    var name: String? = null
    @SerializedName("level_centre_point")
    var levelCentrePoint: String? = null

    /**
     * The zoom level is kept as the string that was received and is not parsed to a number.
     */
    @SerializedName("level_default_zoom_level")
    var levelDefaultZoomLevel: String? = null

    @SerializedName("level_basemap_type")
    var levelBasemapType: String? = null

    @SerializedName("level_custom_url")
    var levelCustomUrl: String? = null

    @SerializedName("parent_id")
    var parentId: String? = null

    @SerializedName("User")
    var user: String? = null

    @SerializedName("UserGroup")
    var userGroup: String? = null

    @SerializedName("View")
    var view: String? = null

    var hierarchy: String? = null

    /**
     * This field has no annotation, so Gson reads it from an orderNumber key, and it stays 0 when
     * that key is absent.
     */
    var orderNumber = 0
}
