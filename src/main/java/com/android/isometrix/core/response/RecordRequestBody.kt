/*
 * Request body asking for a record and its dependants since its last sync. It can be built empty
 * or copied from a Record.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.Record
import com.google.gson.annotations.SerializedName

class RecordRequestBody {
    @SerializedName("return_dependants")
    var isReturnDependants = true

    @SerializedName("record_id")
    var isoId: String? = null

    @SerializedName("module_template_iso_id")
    var moduleTemplateIsoId: String? = null

    @SerializedName("module_instance_iso_id")
    var moduleInstanceIsoId: String? = null

    @SerializedName("last_sync_date")
    var lastSync: Long = 0

    @SerializedName("system_map_id")
    var systemMapId: String? = null

    /**
     * Transient keeps these local child ids out of the serialized body.
     */
    @Transient
    var syncRecordIds: MutableList<Int>? = null
        private set

    constructor()
    constructor(record: Record) {
        // Record-based requests always ask for dependants, whatever the field held before.
        isReturnDependants = true
        isoId = record.isoId
        moduleTemplateIsoId = record.moduleTemplateIsoId
        moduleInstanceIsoId = record.moduleInstanceIsoId
        lastSync = record.lastSync
        systemMapId = record.systemMapId
    }

    /**
     * The first call creates the list. Duplicate ids are kept in the order they were added.
     */
    fun addChild(childId: Int) {
        if (syncRecordIds == null) syncRecordIds = ArrayList()
        syncRecordIds?.add(childId)
    }
}
