/*
 * Gson-mapped user filter whose id and rv are read-only in Kotlin, and whose row starts at "1".
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class UserFilter {
    @SerializedName("id")
    val id = ""

    @SerializedName("rv")
    val rv = ""

    @SerializedName("row")
    var row = "1"

    @SerializedName("user_id")
    var userId: String? = null
}
