/*
 * Identifies the form control a trigger targets by section, question, group, support info and
 * submodule. hasNoSunModule is true when submoduleid is null or empty.
 */
package com.android.isometrix.core.models.triggerschecklist

class Control {
    var supportInfoId: String = ""
    var sourceId: String? = null
    var groupId: String = ""
    var controlType: String? = null
        private set
    var file: String = ""
    var questionId: String = ""
    var sectionId: String = ""
    var submoduleid: String? = null

    fun hasNoSunModule(): Boolean {
        return submoduleid == null || submoduleid!!.isEmpty()
    }
}
