/*
 * Holds a checklist trigger's event, its and/or setting, and its conditions and actions, which
 * Gson fills as keyed maps. The getters flatten a map into a list and stamp each entry with the
 * given trigger id.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.internal.LinkedTreeMap

class CheckListTriggerControl
{
    var event: String? = null
    var conditionAndOr: String? = null
    private var condition: LinkedTreeMap<String?, ConditionCheckList?>? = null
    // Sets the id on the stored condition objects themselves, so it stays set on them after the
    // call. A missing map yields an empty list.
    fun getCondition(triggerId:String?): List<ConditionCheckList?>
    {
        val valueList: MutableList<ConditionCheckList?> = if(condition != null) condition?.values!!.toMutableList() else ArrayList()
        if(valueList.isNotEmpty())
        {
            for (c in valueList)
                c?.triggerId = triggerId
        }
        return valueList
    }
    private var action: LinkedTreeMap<String, ActionCheckList?>? = null
    fun getAction(triggerId:String?): List<ActionCheckList?>
    {
        val valueList: MutableList<ActionCheckList?> = if(action != null) action?.values!!.toMutableList() else ArrayList()

       if(valueList.isNotEmpty())
       {
           for (a in valueList)
               a?.triggerId = triggerId
       }
        return valueList
    }


    var control: List<Control>? = null
        private set
}
