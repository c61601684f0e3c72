/*
 * Gson model of a checklist. It inherits isoId from JSON "id" and holds sections, supporting info,
 * and trigger, condition and action lists.
 */
package com.android.isometrix.core.models

import com.android.isometrix.core.models.triggerschecklist.ActionCheckList
import com.android.isometrix.core.models.triggerschecklist.ConditionCheckList
import com.android.isometrix.core.models.triggerschecklist.TriggerChecklist
import com.google.gson.annotations.SerializedName

class CheckListModel : BasicModel() {

    var sourceItemId: String? = null

    @SerializedName("mobileExpandSupportingInfo")
    var mobileExpandSupportingInfo: Boolean = false

    @SerializedName("mobileMultipleQuestionsPerPage")
    var mobileMultipleQuestionsPerPage: Boolean = false

    /**
     * Starts as an empty list, so callers can iterate it even when the JSON has no sections.
     */
    var sections: ArrayList<Section> = ArrayList()

    var moduleInstanceId: String? = null

    var supportInfo: List<SupportInfoForCL>? = null

    /**
     * These properties have private setters, so outside code can only read them, while Gson fills
     * the fields directly.
     */
    var triggers: List<TriggerChecklist>? = null
        private set

    var conditions: List<ConditionCheckList>? = null
        private set

    var actions: List<ActionCheckList>? = null
        private set

    var hasGlobalTriggers: Boolean = false
        private set

    var hasNormalTriggers: Boolean = false
        private set

}
