/*
 * Holds one translated name with a fixed id, row version and default language. Only row and name
 * can change after construction.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Translation() {
    @SerializedName("translation_id")
    private val translationId: String = ""

    @SerializedName("name")
    private var name: String? = ""

    @SerializedName("row")
    var row: String = "1"

    @SerializedName("rv")
    private val rv: String = ""

    @SerializedName("languageid")
    private val languageId: String = "a50a7f35-56f8-451e-82d9-946bd9adedb4"

    /**
     * Outside code can change name only through this method.
     */
    fun setName(name: String?) {
        this.name = name
    }
}
