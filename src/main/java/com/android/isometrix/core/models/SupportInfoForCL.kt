/*
 * Holds one supporting-info field's settings: label starts as empty text rather than null, and
 * isGroupedDataSource starts as false.
 */
package com.android.isometrix.core.models

/**
 * Supporting-info field of a checklist (CheckListModel.supportInfo); order is a number kept as
 * text.
 */
class SupportInfoForCL : BasicModel() {
    var checklistItemId: String? = null
    var controlType: String? = null
    var sourceId: String? = null
    var timeFormat: String? = null
    var timeType: String? = null
    var label: String = ""
    var order: String? = null
    var isGroupedDataSource = false
}
