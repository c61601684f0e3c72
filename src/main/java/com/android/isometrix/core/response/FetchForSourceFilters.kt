/*
 * Gson wrapper for the changed maintenance responses of a source filter fetch.
 */
package com.android.isometrix.core.response

import com.google.gson.annotations.SerializedName

class FetchForSourceFilters {
    @SerializedName("changed")
    var changed: List<MaintenanceResponse>? = null
}
