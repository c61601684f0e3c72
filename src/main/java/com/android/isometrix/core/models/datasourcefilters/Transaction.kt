/*
 * Gson-mapped entry with a description, a language id, a name and an id read from the Id key.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.google.gson.annotations.SerializedName

class Transaction {
    @SerializedName("Description")
    var description: String? = null

    @SerializedName("LanguageId")
    var languageId: String? = null

    @SerializedName("Id")
    var isoId = ""

    @SerializedName("Name")
    var name: String? = null

}
