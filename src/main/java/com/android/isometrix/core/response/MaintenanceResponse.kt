/*
 * Gson model carrying module instance record values, which are null when the JSON lacks that key.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.SourceFilterRecordValue
import com.google.gson.annotations.SerializedName

class MaintenanceResponse {
    @SerializedName("module_instance_record_values")
    var recordValues: List<SourceFilterRecordValue>? = null
}
