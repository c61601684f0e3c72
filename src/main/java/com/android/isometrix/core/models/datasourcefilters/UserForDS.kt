/*
 * Gson maps one user from JSON, and the same object is the row that the DAO stores. Gson fills
 * titleJson from "title", but because it skips the transient title and titleValue, both stay null
 * until getValuesFromUserJson runs. That method must therefore be called after parsing and before
 * the user is stored or filtered.
 */
package com.android.isometrix.core.models.datasourcefilters

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A user row of the users data source (user/get-users). The columns are the ones the user filters
 * compare (UserDataSourceHandler.getColumnName).
 */
class UserForDS {
    /**
     * isoId starts as empty text, not null, and keeps that value when the JSON has no "id".
     */
    @SerializedName("id")
    var isoId = ""

    var surname: String? = null

    @SerializedName("username")
    var userName: String? = null

    var email: String? = null

    @SerializedName("default_email")
    var defaultEmail: String? = null

    var name: String? = null

    @SerializedName("udf_department")
    var udfDepartment: String? = null

    @SerializedName("udf_line_manager")
    var udfLineManager: String? = null

    @SerializedName("View")
    var view: String? = null

    @SerializedName("Level")
    var level: String? = null

    @SerializedName("Usergroup")
    var userGroup: String? = null

    var designation: String? = null
    var display: String? = null

    /**
     * Filled from the JSON "title" by getValuesFromUserJson: title is the text a TEXT filter
     * compares, titleValue the id an ID filter compares.
     */
    @Transient
    var title: String? = null

    @Transient
    var titleValue: String? = null

    @SerializedName("title")
    private var titleJson: JsonElement? = null

    /**
     * The title comes either as an {"id", "text"} item or as a plain value, which then serves as
     * both id and text.
     */
    fun getValuesFromUserJson() {
        // With no title in the JSON, the method returns and both fields keep their current values.
        val json = titleJson ?: return
        if (json.isJsonObject) {
            val item = json.asJsonObject
            // An absent key or a JSON null gives null. An item {"id": 7, "text": "Mr"} gives
            // titleValue "7" and title "Mr", because asString turns a number into its text.
            titleValue = item.get("id")?.takeUnless { it.isJsonNull }?.asString
            title = item.get("text")?.takeUnless { it.isJsonNull }?.asString
        } else if (json.isJsonPrimitive) {
            title = json.asString
            titleValue = title
        }
    }
}
