/*
 * Gson model for a module templates sync, holding a changed flag, a deep structure DataObject,
 * checklist models and permissions. Its setters are private, so these values change only through
 * deserialization.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.CheckListModel
import com.android.isometrix.core.models.Permissions
import com.google.gson.annotations.SerializedName

class ModuleTemplatesResponse {
    @SerializedName("has_changed")
    var isHasChanged: Boolean = false
        private set

    @SerializedName("structure")
    var moduleTemplatesDeepStructure: DataObject? = null
        private set

    @SerializedName("checklists")
    var checkListModels: List<CheckListModel>? = null
        private set

    @SerializedName("permissions")
    var permissions: Permissions? = null
        private set
}
