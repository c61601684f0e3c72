/*
 * Gson model of one trigger condition. @SerializedName maps the lowercase JSON keys, while order,
 * operator and triggerId use their own names.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Condition {
    @SerializedName("conditionid")
    var isoId: String = ""

    var order: Int = 0

    @SerializedName("matchtype")
    var matchType: String? = null

    @SerializedName("processflowid")
    var processFlowId: String? = null

    @SerializedName("control")
    var control: String? = null

    @SerializedName("value")
    var value: String? = null

    @SerializedName("moduledefinitionid")
    var moduleDefId: String? = null

    var operator: String? = null

    var triggerId: String? = null
}
