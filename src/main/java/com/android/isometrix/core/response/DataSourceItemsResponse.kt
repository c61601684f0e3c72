/*
 * Gson model for one data source's item sync: its id, sort direction, optional grouping key, and
 * changed and deleted items.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.DataSourceItem
import com.google.gson.annotations.SerializedName

class DataSourceItemsResponse {
    @SerializedName("sourceid")
    val sourceId: String = ""

    @SerializedName("sortasc")
    val sortAsc: Boolean = true

    @SerializedName("groupedby")
    var groupedBy: String? = null
        private set
    /**
     * Starts as null, while deleted starts as an empty list.
     */
    val changed: List<DataSourceItem>? = null
    val deleted: List<DataSourceItem> = ArrayList()
}
