/*
 * Describes a filter on a source module and derives a key from its template, instance and
 * definition ids. uniqueId always produces a value. uniqueIdForRequest yields null unless all
 * three ids are present.
 */
package com.android.isometrix.core.models

import android.util.Base64
import com.google.gson.annotations.SerializedName

class SourceFilter() : BasicModel() {

    @SerializedName("control")
    var control: String? = null

    var moduleDefinitionId: String? = null

    @SerializedName("filter_operator")
    var filterOperator: String? = null

    @SerializedName("value_definition_id")
    var valueDefinitionId: String? = null

    @SerializedName("value_filter_type")
    var valueFilterType: String? = null

    @SerializedName("module_template_iso_id")
    var moduleTemplateIsoId: String? = null

    @SerializedName("module_instance_iso_id")
    var moduleInstanceIsoId: String? = null

    /**
     * Defaults to 1 when the JSON omits istemplatefilter.
     */
    @SerializedName("istemplatefilter")
    var templateFilter: Int = 1

    var sourceId: String? = null
    var parentModuleDefinitionId: String? = null
    var type: String? = null
    var value: String? = null
    var value2: String? = null
    var valueText: String? = null
    var value2Text: String? = null
    var matchType: String? = null

    val uniqueId: String get() {
        // Kotlin renders a null part as "null", so template "a", instance null and definition "c"
        // concatenate to "anullc" before encoding.
        val concatenateString = moduleTemplateIsoId + moduleInstanceIsoId + moduleDefinitionId
        val bytes = concatenateString.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    val uniqueIdForRequest: String?
        get() {
            // Returns null if any of the three ids is null or empty, which keeps "null" text out
            // of the request key.
            if (moduleDefinitionId.isNullOrEmpty() ||
                moduleInstanceIsoId.isNullOrEmpty() ||
                moduleTemplateIsoId.isNullOrEmpty()
            ) {
                return null
            }
            return uniqueId
        }
}
