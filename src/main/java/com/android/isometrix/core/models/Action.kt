/*
 * Gson model of one trigger action. @SerializedName maps the lowercase JSON keys, while order and
 * triggerId are read under their own names.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Action {
    /**
     * Starts as an empty string when the key is absent from the JSON.
     */
    @SerializedName("actionid")
    var isoId: String = ""

    var order: Int = 0

    @SerializedName("actiontype")
    var actionType: String? = null

    @SerializedName("moduledefinitionid")
    var moduleDefId: String? = null

    @SerializedName("calcvalue")
    var calcValue: String? = null

    @SerializedName("calctype")
    var calcType: String? = null

    @SerializedName("calcunit")
    var calcUnit: String? = null

    @SerializedName("value")
    var value: String? = null

    var triggerId: String? = null
}
