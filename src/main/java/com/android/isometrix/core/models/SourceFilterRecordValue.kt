/*
 * Gson fills the fields from the JSON keys named in SerializedName; sourceFilterId has no such
 * key, so Gson matches it by its own name.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

/**
 * A record value returned for a source filter (module/fetch-maintenance-data); sourceFilterId is
 * set locally to the filter the value was fetched for.
 */
class SourceFilterRecordValue {
    /**
     * Gson skips transient fields both when reading and when writing, so id stays 0 unless it is
     * set locally.
     */
    @Transient
    var id: Int = 0

    var sourceFilterId: String? = null

    @SerializedName("module_instance_record_iso_id")
    var moduleRecordIsoId: String? = null

    @SerializedName("module_definition_id")
    var moduleDefinitionId: String? = null

    @SerializedName("value")
    var value: String? = null

    @SerializedName("text")
    var text: String? = null
}
