/*
 * Describes one item placed on an interface. It links an instance, a module and an interface by
 * id, and carries a display order, colour, icon and central flag.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InterfaceItem {

    @Expose(serialize = false, deserialize = false)
    var id: Int = 0

    @SerializedName("instanceid")
    var instanceId = ""

    @SerializedName("moduleid")
    var moduleId = ""

    @SerializedName("interfaceid")
    var interfaceId = ""

    @SerializedName("interface_order")
    var interfaceOrder = 0

    @SerializedName("interface_colour")
    var interfaceColor: String? = null

    @SerializedName("icon_code")
    var iconCode: String? = null

    @SerializedName("is_central")
    var isCentral: Boolean = false

    @SerializedName("system_map_id")
    var systemMapId: String? = null

    @SerializedName("name")
    var name: String? = null
    var filterChecklist: Boolean = false
    var instances: List<String>? = null
}
