/*
 * Extends BasicModel with a module's template id, name, parent, offline flag and display settings
 * as Gson reads them. Two modules are equal when they are of exactly the same class and share the
 * isoId they inherit.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class Module : BasicModel() {

    @SerializedName("moduleid")
    var moduleTemplateIsoId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("parentid")
    var parentId: String? = null

    @SerializedName("available_offline")
    var availableOffline = false

    @SerializedName("interface_order")
    var interfaceOrder = 0

    @SerializedName("interface_colour")
    var interfaceColor: String? = null

    // An empty icon code is replaced by the default icon and stored back
    @SerializedName("icon_code")
    var iconCode: String? = null
        get() {
            // A null icon code is returned as null and is not replaced.
            return if (field != null) {
                if (field!!.isEmpty()) {
                    field = "E9AD"
                    field
                } else field
            } else field
        }

    var lastSync: Long = 0

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        // Because equals compares javaClass, an instance of a subclass is never equal to a Module.
        return if (obj == null || javaClass != obj.javaClass) false else (obj as Module).isoId == isoId
    }

    // Constant hash; equality is decided by isoId alone
    override fun hashCode(): Int {
        // Every Module returns the same hash, so hashCode stays consistent with equals even if
        // isoId changes while the module is in a HashSet or is a HashMap key.
        return 2
    }
}
