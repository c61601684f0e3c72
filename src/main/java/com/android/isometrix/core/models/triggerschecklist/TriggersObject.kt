/*
 * Collects triggers, actions and conditions in three mutable lists that begin empty.
 */
package com.android.isometrix.core.models.triggerschecklist

class TriggersObject
{
    val triggers: MutableList<TriggerChecklist> = ArrayList()
    val actions: MutableList<ActionCheckList> = ArrayList()
    val conditions: MutableList<ConditionCheckList> = ArrayList()
}
