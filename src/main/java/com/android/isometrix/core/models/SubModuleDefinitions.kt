/*
 * Maps Gson keys to template, instance and reference ids for sub-module lookups.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class SubModuleDefinitions() {
    /**
     * Transient, so id never comes from or goes to JSON.
     */
    @Transient
    var id: Int = 0
    @SerializedName("moduleId")
    var moduleIdTemplate: String? = null
    @SerializedName("moduleInstanceid")
    var moduleInstanceIdForDetails: String? = null
    @SerializedName("referenceModuleInstanceId")
    var referenceModuleInstanceId: String? = null
    /**
     * With no SerializedName, Gson uses the field name as the key.
     */
    var referenceModuleDefinitionId: String? = null
}
