/*
 * Gson model for a rules sync, holding system maps read as instances and the date default types.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.DataDefaultTypes
import com.android.isometrix.core.models.Instance
import com.google.gson.annotations.SerializedName

class RulesResponse {
    @SerializedName("system_maps")
    var instances: List<Instance>? = null

    @SerializedName("date_default_types")
    var dataDefaultTypes: List<DataDefaultTypes>? = null
        private set
}
