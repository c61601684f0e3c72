/*
 * Stand-in for the app's backend, used by the tests and for local runs: the site's records. It
 * serves them by system map or one by one as diffs since the client's last sync, reports records
 * the client still has that are gone, stores uploaded records and their files, refuses new records
 * in a module the user may not add to, and answers a row-version mismatch when the client's copy is
 * older than the server's.
 */
package com.android.isometrix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Base64

/** One record as the server keeps it. [version] is its data version; a deleted record keeps a tombstone. */
internal class ServerRecord(val json: JsonObject, var modified: Long, var version: Int) {
    var deletedAt: Long? = null
    var deletedBy: String? = null

    val isoId: String get() = json.str("iso_id")!!
    val instanceId: String? get() = json.str("module_instance_iso_id")
    val parentIsoId: String? get() = json.str("parent_module_instance_record_iso_id")?.takeIf { it.isNotEmpty() }
    val isSubRecord: Boolean get() = !json.str("parent_module_instance_iso_id").isNullOrEmpty()
    val alive: Boolean get() = deletedAt == null
}

internal class RecordStore(private val site: Site) {

    private val byIso = LinkedHashMap<String, ServerRecord>()
    private val lastNumber = HashMap<String, Int>()

    fun load(records: List<JsonObject>, now: Long) {
        records.forEach { json ->
            normalise(json)
            byIso[json.str("iso_id")!!] = ServerRecord(json, now, 1)
        }
    }

    fun alive(): List<ServerRecord> = byIso.values.filter { it.alive }

    private fun children(isoId: String) = byIso.values.filter { it.alive && it.parentIsoId == isoId }

    private fun descendants(isoId: String): List<ServerRecord> =
        children(isoId).flatMap { listOf(it) + descendants(it.isoId) }

    /** Live records of a system map: top-level records of its instances and their sub-records. */
    private fun inMap(systemMapId: String?): List<ServerRecord> {
        val instances = site.systemMap(systemMapId)?.array("instances")?.strings() ?: return emptyList()
        return alive().filter { !it.isSubRecord && it.instanceId in instances }.flatMap { listOf(it) + descendants(it.isoId) }
    }

    /** The record as the diffs send it (RecordDiffResponse.changed element). */
    fun serve(record: ServerRecord, systemMapId: String?): JsonObject {
        val out = record.json.deepCopy()
        out.addProperty("data_version", record.version.toString())
        out.addProperty("date_modified", isoDate(record.modified))
        out.addProperty("has_changed", false)
        out.addProperty("is_succesful", true)
        if (!out.has("has_delete")) out.addProperty("has_delete", true)
        if (!out.has("has_edit")) out.addProperty("has_edit", true)
        if (systemMapId != null) out.addProperty("system_map_id", systemMapId)
        out.array("module_instance_record_values").objects().forEach { value ->
            value.addProperty("module_instance_record_iso_id", record.isoId)
            value.getAsJsonObject("file")?.let { serveFile(it, value.bool("is_image_control")) }
        }
        out.array("module_instance_checklist_values").objects().forEach { value ->
            value.getAsJsonObject("file")?.let { serveFile(it, false) }
        }
        return out
    }

    // Image-control files travel inside the diff (the app decodes filebase64); others are
    // fetched later by file id.
    private fun serveFile(file: JsonObject, inline: Boolean) {
        val stored = site.files[file.str("fileid")] ?: return
        file.addProperty("filename", stored.name)
        file.addProperty("filetype", stored.type)
        file.addProperty("filesize", stored.data.size)
        if (inline) file.addProperty("filebase64", Base64.getEncoder().encodeToString(stored.data))
    }

    /** `diff-sync/fetch-records-diff-by-system-map` with a `system_map_id`. */
    fun diffBySystemMap(request: JsonObject): JsonObject {
        val systemMapId = request.str("system_map_id")
        val since = request.since()
        val records = inMap(systemMapId)
        val changed = records.filter { changedSince(it.modified, since) }.map { serve(it, systemMapId) }
        val aliveIds = records.map { it.isoId }.toSet()
        return diff(systemMapId, changed, request.array("sync_recordid_list").strings().filter { it !in aliveIds })
    }

    /** `module/fetch-record-diff`: one record, and its sub-records when asked. */
    fun diffForRecord(request: JsonObject): JsonObject {
        val systemMapId = request.str("system_map_id")
        val since = request.since()
        val record = byIso[request.str("record_id")]?.takeIf { it.alive }
        val candidates = when {
            record == null -> emptyList()
            request.bool("return_dependants") -> listOf(record) + descendants(record.isoId)
            else -> listOf(record)
        }
        val changed = candidates.filter { changedSince(it.modified, since) }.map { serve(it, systemMapId) }
        val gone = request.array("sync_recordid_list").strings().filter { byIso[it]?.alive != true }
        return diff(systemMapId, changed, gone)
    }

    private fun diff(systemMapId: String?, changed: List<JsonObject>, gone: List<String>) = JsonObject().apply {
        addProperty("system_map_id", systemMapId)
        add("changed", jsonArrayOf(changed))
        add("deleted", jsonArrayOf(gone.distinct().map { JsonObject().apply { addProperty("iso_id", it) } }))
        addProperty("filterChecklist", site.systemMap(systemMapId)?.bool("filterChecklist") ?: false)
    }

    /** Ids of the checklists (source items) live records [isoIds] point to through their `cld` values. */
    fun checklistItems(isoIds: List<String>): List<Pair<String, String>> = isoIds.mapNotNull { byIso[it]?.takeIf { r -> r.alive } }
        .flatMap { record ->
            val checklistDefinitions = site.definitions(record.json.str("module_template_iso_id"))
                .filter { it.str("controlType") == "cld" }.map { it.str("moduleDefinitionId") }
            record.json.array("module_instance_record_values").objects()
                .filter { it.str("module_definition_id") in checklistDefinitions }
                .mapNotNull { v -> v.str("value")?.lowercase()?.let { record.instanceId!! to it } }
        }

    fun modifiedSince(isoIds: List<String>, since: Long?) = isoIds.filter { id -> byIso[id]?.let { changedSince(it.modified, since) } == true }

    /**
     * Values of [definitions] in the records of [instanceId], one entry per record: the
     * maintenance data behind a source filter (a maintenance record's id is the data source
     * item's id).
     */
    fun maintenanceValues(instanceId: String?, definitions: List<String>): JsonArray = jsonArrayOf(
        alive().filter { it.instanceId == instanceId }.map { record ->
            JsonObject().apply {
                add("module_instance_record_values", jsonArrayOf(
                    record.json.array("module_instance_record_values").objects()
                        .filter { it.str("module_definition_id") in definitions }
                        .map { it.without("file").apply { addProperty("module_instance_record_iso_id", record.isoId) } }
                ))
            }
        }.filter { it.array("module_instance_record_values").size() > 0 }
    )

    // ---- uploads ----

    /**
     * Stores the records of one `module/add-record-mobility(-v2)` request, in the order sent
     * (parents before children), and answers one RecordAddResponse per record, echoing its local
     * integer `id`. [parts] are the multipart file parts keyed by their unique id.
     */
    fun upload(records: List<JsonObject>, parts: Map<String, Part>, user: JsonObject, now: Long): JsonArray {
        val userName = site.userName(user)
        val created = ArrayList<ServerRecord>()
        return jsonArrayOf(records.map { sent ->
            val reply = JsonObject()
            reply.add("id", sent.get("id"))
            val isoId = sent.str("iso_id")?.takeIf { it.isNotEmpty() }
            val existing = isoId?.let { byIso[it] }
            val module = site.module(sent.str("module_instance_iso_id"))
            when {
                module == null -> failure(reply, "The module instance of this record does not exist.")
                isoId == null && !module.obj("permissions").bool("has_add", true) ->
                    failure(reply, "You are not allowed to add records to this module.")
                isoId != null && (existing == null || !existing.alive) -> deletedOnServer(reply, existing)
                else -> {
                    val parentIso = parentOf(sent, created)
                    val deletedAncestors = deletedAncestors(parentIso)
                    when {
                        deletedAncestors.isNotEmpty() -> {
                            failure(reply, "mobile_userinterface_row_version_mismatch")
                            reply.addProperty("has_deleted_ancestors", true)
                            reply.add("deleted_ancestors", jsonArrayOf(deletedAncestors))
                        }
                        existing != null && sent.has("data_version") && (sent.str("data_version")?.toIntOrNull() ?: 0) < existing.version -> {
                            // The client's copy is older than the server's: a row-version mismatch.
                            failure(reply, "mobile_userinterface_row_version_mismatch")
                            reply.add("data_version", sent.get("data_version"))
                            reply.addProperty("server_data_version", existing.version.toString())
                            reply.addProperty("user_modified", existing.json.str("user_modified"))
                            reply.addProperty("date_modified", isoDate(existing.modified))
                        }
                        else -> {
                            val record = store(sent, existing, module, parentIso, parts, userName, now)
                            if (existing == null) created.add(record)
                            reply.addProperty("iso_id", record.isoId)
                            reply.addProperty("is_succesful", true)
                            reply.addProperty("data_version", record.version.toString())
                            reply.addProperty("server_data_version", record.version.toString())
                            reply.add("process_flow_id", record.json.get("process_flow_id"))
                            reply.addProperty("user_modified", userName)
                            reply.addProperty("date_modified", isoDate(record.modified))
                            reply.addProperty("record_number", record.json.get("record_number").asInt)
                            reply.add("has_edit", record.json.get("has_edit") ?: JsonPrimitive(true))
                        }
                    }
                }
            }
            reply
        })
    }

    private fun failure(reply: JsonObject, description: String) {
        reply.addProperty("is_succesful", false)
        reply.add("error_information", JsonObject().apply { addProperty("ErrorDecription", description) })
    }

    // An empty server_data_version tells the app the record was deleted on the web.
    private fun deletedOnServer(reply: JsonObject, tombstone: ServerRecord?) {
        failure(reply, "mobile_userinterface_row_version_mismatch")
        reply.addProperty("server_data_version", "")
        reply.addProperty("user_modified", tombstone?.deletedBy ?: StandInServer.WEB_USER)
        reply.addProperty("date_modified", isoDate(tombstone?.deletedAt ?: site.now()))
    }

    /**
     * The parent of a sent sub-record. A new sub-record of a parent created in the same request
     * has no parent iso id yet (its parent link is left out of the upload), so it belongs to the
     * nearest record created before it in the parent's module instance.
     */
    private fun parentOf(sent: JsonObject, created: List<ServerRecord>): String? {
        val parentInstance = sent.str("parent_module_instance_iso_id")?.takeIf { it.isNotEmpty() } ?: return null
        sent.str("parent_module_instance_record_iso_id")?.takeIf { it.isNotEmpty() }?.let { return it }
        sent.str("iso_id")?.let { byIso[it]?.parentIsoId }?.let { return it }
        return created.lastOrNull { it.instanceId == parentInstance }?.isoId
    }

    private fun deletedAncestors(parentIso: String?): List<JsonObject> {
        val out = ArrayList<JsonObject>()
        var next = parentIso?.let { byIso[it] }
        while (next != null) {
            val ancestor: ServerRecord = next
            if (!ancestor.alive) out.add(JsonObject().apply {
                addProperty("deleted_by_user", ancestor.deletedBy)
                addProperty("date_deleted", isoDate(ancestor.deletedAt!!))
                addProperty("record_id", ancestor.isoId)
            })
            next = ancestor.parentIsoId?.let { byIso[it] }
        }
        return out
    }

    private fun store(
        sent: JsonObject, existing: ServerRecord?, module: JsonObject, parentIso: String?,
        parts: Map<String, Part>, userName: String, now: Long
    ): ServerRecord {
        val json = sent.without("id", "mobile_mapping_id", "data_version", "has_changed", "system_map_id", "field_permissions")
        val instanceId = module.str("id")!!
        json.addProperty("module_template_iso_id", module.str("moduleid"))
        if (parentIso != null) json.addProperty("parent_module_instance_record_iso_id", parentIso)
        json.addProperty("user_modified", userName)
        if (json.str("process_flow_id").isNullOrEmpty()) {
            // A record keeps its phase; a new one starts in the instance's phase 1.
            val processFlowId = existing?.json?.str("process_flow_id")
                ?: module.array("processFlowDefinitions").objects().firstOrNull { it.get("phase_number")?.asInt == 1 }?.str("processflowid")
            processFlowId?.let { json.addProperty("process_flow_id", it) }
        }
        json.array("module_instance_record_values").objects().forEach { keepFile(it, parts, now) }
        json.array("module_instance_checklist_values").objects().forEach { keepFile(it, parts, now) }
        return if (existing == null) {
            json.addProperty("iso_id", newId())
            if (json.str("date_created").isNullOrEmpty()) json.addProperty("date_created", isoDate(now))
            json.addProperty("record_number", nextNumber(instanceId))
            normalise(json)
            ServerRecord(json, now, 1).also { byIso[it.isoId] = it }
        } else {
            // Server-side facts stay; what the app edits is replaced.
            listOf("date_created", "record_number", "has_delete", "has_edit", "field_permissions")
                .forEach { key -> existing.json.get(key)?.let { json.add(key, it) } }
            json.addProperty("iso_id", existing.isoId)
            normalise(json)
            existing.json.entrySet().map { it.key }.forEach { existing.json.remove(it) }
            json.entrySet().forEach { (k, v) -> existing.json.add(k, v) }
            existing.version++
            existing.modified = now
            existing
        }
    }

    /**
     * Replaces an uploaded file (a multipart part named by `recordFileValueUniqueID`, or inline
     * `filebase64`) by a reference to the stored copy; a file already on the server keeps its id.
     */
    private fun keepFile(value: JsonObject, parts: Map<String, Part>, now: Long) {
        val file = value.getAsJsonObject("file") ?: return
        val bytes = file.str("recordFileValueUniqueID")?.let { parts[it]?.data }
            ?: file.str("filebase64")?.let { Base64.getMimeDecoder().decode(it) }
        if (bytes != null) {
            var name = file.str("filename") ?: "file"
            var type = file.str("filetype") ?: ""
            // As CustomFile.checkFileName does on the device: the extension names the type.
            if (name.contains('.')) {
                if (type.isEmpty() || type.contains('/')) type = name.substringAfterLast('.')
                name = name.substringBeforeLast('.')
            }
            type = type.substringAfter('/')
            val stored = StoredFile(newId(), name, type, bytes)
            site.addFile(stored)
            file.addProperty("fileid", stored.id)
            file.addProperty("filename", stored.name)
            file.addProperty("filetype", stored.type)
            file.addProperty("filesize", bytes.size)
            file.addProperty("lastModified", file.str("lastModified") ?: isoDate(now))
        }
        listOf("filebase64", "recordFileValueUniqueID", "recordId", "isUrl").forEach { file.remove(it) }
        if (file.str("fileid") == null) value.remove("file")
    }

    private fun nextNumber(instanceId: String): Int {
        val next = (lastNumber[instanceId] ?: 0) + 1
        lastNumber[instanceId] = next
        return next
    }

    /**
     * Gives every value and checklist value its own iso id, fills the template id, the record
     * number and the display texts of data source values, as the server's own copy carries them.
     */
    private fun normalise(json: JsonObject) {
        val module = site.module(json.str("module_instance_iso_id"))
        if (json.str("module_template_iso_id") == null) json.addProperty("module_template_iso_id", module?.str("moduleid"))
        val instanceId = json.str("module_instance_iso_id") ?: ""
        val number = json.get("record_number")?.asInt ?: 0
        if (number > 0) lastNumber[instanceId] = maxOf(lastNumber[instanceId] ?: 0, number)
        else json.addProperty("record_number", nextNumber(instanceId))
        val templateId = json.str("module_template_iso_id")
        json.array("module_instance_record_values").objects().forEach { value ->
            // The app's local row ids stay on the device.
            value.remove("id")
            value.remove("module_instance_record_id")
            if (value.str("iso_id").isNullOrEmpty()) value.addProperty("iso_id", newId())
            val sourceId = site.definition(templateId, value.str("module_definition_id"))?.str("sourceId")
            val item = site.item(sourceId, value.str("value"))
            if (value.str("text").isNullOrEmpty()) value.addProperty("text", item?.str("text") ?: value.str("value") ?: "")
            if (value.str("fulltext").isNullOrEmpty()) value.addProperty("fulltext", item?.str("fulltext") ?: value.str("text"))
        }
        json.array("module_instance_checklist_values").objects().forEach { value ->
            value.remove("module_instance_record_id")
            if (value.str("iso_id").isNullOrEmpty()) value.addProperty("iso_id", newId())
        }
    }

    // ---- changes made outside the app ----

    fun change(isoId: String, definitionId: String, value: String, by: String, now: Long) {
        val record = byIso[isoId]?.takeIf { it.alive } ?: throw IllegalArgumentException("No record $isoId")
        val values = record.json.array("module_instance_record_values")
        values.objects().filter { it.str("module_definition_id") == definitionId }.forEach { values.remove(it) }
        values.add(JsonObject().apply {
            addProperty("module_definition_id", definitionId)
            addProperty("value", value)
        })
        normalise(record.json)
        record.json.addProperty("user_modified", by)
        record.version++
        record.modified = now
    }

    fun delete(isoId: String, by: String, now: Long) {
        val record = byIso[isoId]?.takeIf { it.alive } ?: throw IllegalArgumentException("No record $isoId")
        (listOf(record) + descendants(isoId)).forEach {
            it.deletedAt = now
            it.deletedBy = by
        }
    }
}
