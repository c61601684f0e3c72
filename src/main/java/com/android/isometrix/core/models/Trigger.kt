/*
 * Gson-mapped trigger holding its order, event, module id, and its condition and action lists.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Trigger : BasicModel() {
    var order = 0
    var event: String? = null

    @SerializedName("moduleid")
    var moduleId: String? = null
    var conditions: List<Condition> = ArrayList()
    var actions: List<Action> = ArrayList()
}
