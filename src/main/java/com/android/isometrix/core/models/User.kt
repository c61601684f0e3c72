/*
 * User account record read from JSON by Gson, with session flags and the last sync time kept next
 * to the server fields.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {
    @SerializedName("email")
    var email: String? = null

    @SerializedName("firstname")
    var firstName: String? = null

    @SerializedName("lastname")
    var lastName: String? = null
    var accessToken: String? = null
    var isLogin = false
    var isSynchronise = false
    var isSSOLogin = false
    var isSuper = false
    var lastSync: Long = 0

    /**
     * Gson skips this field in both directions and it is transient, so dbId never appears in JSON.
     */
    @Expose(serialize = false, deserialize = false)
    @Transient
    var dbId = 0

    @SerializedName("id")
    var id = ""
    var language: String? = null
    var url = ""
    var languageId: String? = null

    /**
     * The setter is private, so only Gson fills this, from the ErrorDecription key.
     */
    @SerializedName(value = "ErrorDecription")
    var errorDescription: String? = null
        private set

}
