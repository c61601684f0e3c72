/*
 * Gson model saying whether single sign-on and forms authentication are enabled. Both are false
 * unless the JSON sets them.
 */
package com.android.isometrix.core.response

import com.google.gson.annotations.SerializedName

class LoginTypesResponse {
    @SerializedName("SSOEnabled")
    var isSsoEnabled: Boolean = false
        private set

    @SerializedName("FormsAuthEnabled")
    var isFormsAuthEnabled = false
}
