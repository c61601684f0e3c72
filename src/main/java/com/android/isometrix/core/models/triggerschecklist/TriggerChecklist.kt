/*
 * Holds one checklist trigger with its conditions, actions, controls and a raw order element that
 * OrderConverter can turn into an Int. The actions are read from either "action" or "actions".
 */
package com.android.isometrix.core.models.triggerschecklist

import com.android.isometrix.core.models.BasicModel
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class TriggerChecklist : BasicModel() {
    var event: String? = null
    var conditionAndOr: String? = null

    val checklistTriggerControl: CheckListTriggerControl? = null


    /**
     * Copies event and conditionAndOr from the nested control after parsing. With no nested
     * control, both become null.
     */
    fun setChecklistTriggerControlValues() {
          event = checklistTriggerControl?.event
          conditionAndOr = checklistTriggerControl?.conditionAndOr
    }
    var order: JsonElement? = null
    var checklistId: String? = null

    var condition: List<ConditionCheckList>? = null
        private set

    @SerializedName(
        value = "action",
        alternate = ["actions"]
    )
    var actions: List<ActionCheckList>? = null
        private set


    var control: List<Control>? = null
}
