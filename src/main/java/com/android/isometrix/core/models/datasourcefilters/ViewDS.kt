/*
 * View record mapped by Gson, with audit fields, a level, name, user and user group.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.google.gson.annotations.SerializedName

class ViewDS {
    @SerializedName("DateModified")
    var dateModified: String? = null

    @SerializedName("UserCreated")
    var userCreated: String? = null

    @SerializedName("DateCreated")
    var dateCreated: String? = null

    @SerializedName("Level")
    var level: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("UserModified")
    var userModified: String? = null

    @SerializedName("User")
    var user: String? = null

    @SerializedName("UserGroup")
    var userGroup: String? = null

    /**
     * Unlike Transaction and UserGroup, the id here comes from a lowercase id key, and it stays
     * empty when that key is absent.
     */
    @SerializedName("id")
    var isoId = ""
}
