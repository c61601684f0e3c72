/*
 * Gson model for a deep structure payload with data sources, module templates, module instance
 * details and triggers. Each list stays null when its key is missing. Only moduleInstanceDetail
 * can be reassigned from outside the class.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.DataSource
import com.android.isometrix.core.models.ModuleInstanceDetail
import com.android.isometrix.core.models.ModuleTemplate
import com.android.isometrix.core.models.Trigger
import com.google.gson.annotations.SerializedName

class DataObject {
    @SerializedName("dataSources")
    var dataSources: List<DataSource>? = null
        private set

    @SerializedName("moduleTemplates")
    var moduleTemplates: List<ModuleTemplate>? = null
        private set

    @SerializedName("moduleInstanceDetail")
    var moduleInstanceDetail: List<ModuleInstanceDetail>? = null

    @SerializedName("triggers")
    var triggers: List<Trigger>? = null
        private set
}
