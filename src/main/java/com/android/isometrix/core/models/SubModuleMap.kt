/*
 * Holds visibility, mandatory, clickable and label settings for a sub-module.
 */
package com.android.isometrix.core.models

class SubModuleMap() : BasicModel() {
    var visible = false
    var mandatory = false
    var checklistQuestionId: String? = null
    var isClickable = false
    var moduleInstanceId: String? = null
    var label: String? = null
}
