/*
 * Describes a named interface with an icon code, a main-interface flag that defaults to true, and
 * a list of items.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Interface : BasicModel() {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon_code")
    var iconCode: String? = null

    @SerializedName("is_main_interface")
    var isMainInterface = true

    @SerializedName("interface_items")
    var interfaceItems: List<InterfaceItem>? = ArrayList()
}
