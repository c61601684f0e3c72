/*
 * Gathers one global trigger: what fires it, an optional condition, the actions to run, the ids in
 * applyTo and its order. Its list fields start empty, not null.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.annotations.SerializedName

class GlobalTrigger
{
    var id: String = ""
    var triggerOn: TriggerOn? = null
    var event: String? = ""
    var checkListItemId: String? = null
    var conditionOn: ConditionOn? = null
    var applyTo: ArrayList<String> = ArrayList()
    var order: Int = 0

    @SerializedName("actions")
    var actions: List<ActionCheckList> = ArrayList()
}
