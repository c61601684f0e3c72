/*
 * Language entry mapped from JSON by Gson, with audit fields, a term name, locale and collation.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.android.isometrix.core.models.BasicModel
import com.google.gson.annotations.SerializedName

class Language : BasicModel() {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("UserModified")
    var userModified: String? = null

    @SerializedName("DateCreated")
    var dateCreated: String? = null

    @SerializedName("DateModified")
    var dateModified: String? = null

    @SerializedName("UserCreated")
    var userCreated: String? = null

    @SerializedName("term_name")
    var termName: String? = null

    /**
     * These two have no SerializedName, so Gson matches them by their own field names.
     */
    var locale: String? = null
    var collation: String? = null
}
