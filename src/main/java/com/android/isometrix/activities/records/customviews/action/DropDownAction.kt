/*
 * Holds the ids behind a drop-down, with a position, selected source and parent record id.
 */
package com.android.isometrix.activities.records.customviews.action

import com.android.isometrix.core.models.ModuleDefinition

class DropDownAction(
        val moduleDefinition: ModuleDefinition?,
        val moduleInstanceId: String?,
        val processId: String?
) {

    var position: Int = 0
    var selectedSourceId: String? = null
    var parentRecordId: Int = -1

    /**
     * Resets position to -1, so a new instance starts at -1, not the declared 0.
     */
    init {
        position = -1
        parentRecordId = -1
    }

}
