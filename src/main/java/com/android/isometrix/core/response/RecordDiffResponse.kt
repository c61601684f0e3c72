/*
 * Gson model of a record diff for one system map, listing changed and deleted sub-records.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.SubRecord
import com.google.gson.annotations.SerializedName

class RecordDiffResponse {
    @SerializedName("system_map_id")
    var systemMapId: String? = null
        private set

    @SerializedName("changed")
    var changed: List<SubRecord>? = null

    @SerializedName("deleted")
    var deleted: List<SubRecord> = ArrayList()
    /**
     * It has no SerializedName, so Gson matches the key filterChecklist and defaults it to false.
     */
    var filterChecklist = false
}
