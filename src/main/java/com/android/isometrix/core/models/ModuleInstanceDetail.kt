/*
 * Links a module instance to its module template and checklist source, with a sync count. Gson
 * skips the @Transient local id.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class ModuleInstanceDetail {
    @Transient
    var id: Int = 0
    @SerializedName("moduleInstanceId")
    var moduleInstanceId: String? = null
    @SerializedName("moduleId")
    var moduleIdTemplate: String? = null
    var syncCount: Int = 0
    @SerializedName("checklist_source_id")
    var checklistDataSource: String? = null

}
