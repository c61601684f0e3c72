/*
 * User group record mapped by Gson, with audit fields, a level, user, view, an id from the Id key
 * and its translations.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.google.gson.annotations.SerializedName

class UserGroup {
    @SerializedName("DateModified")
    var dateModified: String? = null

    @SerializedName("UserCreated")
    var userCreated: String? = null

    @SerializedName("DateCreated")
    var dateCreated: String? = null

    @SerializedName("UserModified")
    var userModified: String? = null

    @SerializedName("Level")
    var level: String? = null

    /**
     * The Translations key fills this list of Transaction entries, and it stays null when that key
     * is absent.
     */
    @SerializedName("Translations")
    var transactions: List<Transaction>? = null

    @SerializedName("User")
    var user: String? = null

    @SerializedName("Id")
    var isoId = ""

    @SerializedName("View")
    var view: String? = null
}
