/*
 * Identifies the source control, its type and the checklist item of a trigger.
 */
package com.android.isometrix.core.models.triggerschecklist

class TriggerOn
{
    val id: String = ""
    var sourceId: String? = null
    var controlType: String?= null
    var checkListItemId: String? = null

}
