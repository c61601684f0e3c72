/*
 * Holds a checklist section's fields: checklistItemId starts as empty text rather than null, and
 * group stays null until it is filled.
 */
package com.android.isometrix.core.models

/**
 * A section of a checklist. Its groups come with the checklist JSON and are loaded back through
 * GroupSelectionDao; they are not a column of this table.
 */
class Section : BasicModel() {
    var checklistItemId: String = ""
    var visible = false
    var order: String? = null
    var name: String? = null

    var group: List<GroupSelection>? = null
}
