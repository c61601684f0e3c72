/*
 * Stand-in for the app's backend, used by the tests and for local runs: the site's state, loaded
 * from the data file and kept in memory. Every object a diff serves carries its modification time,
 * so diffs are computed from the client's last sync.
 */
package com.android.isometrix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/** A served object and the time (ms) it last changed. */
internal class Stamped(val json: JsonObject, var modified: Long)

/** A stored file: what `module/fetch-files-v2` streams back. */
internal class StoredFile(val id: String, val name: String, val type: String, val data: ByteArray) {
    val contentType: String
        get() = when (type.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "pdf" -> "application/pdf"
            "txt" -> "text/plain"
            else -> "application/octet-stream"
        }
}

internal class Site private constructor(data: JsonObject, private val loadedAt: Long) {

    /** Site codes (lowercase) and their auth modes; every code opens the same site. */
    val entrances = LinkedHashMap<String, JsonObject>()
    val users = data.array("users").objects()
    val settings: JsonObject = data.obj("settings")
    val loginTerms: JsonObject = data.obj("loginTerms")
    val terms = LinkedHashMap<String, Stamped>()
    val languages = data.array("languages")
    val levels = data.array("levels")
    val views = data.array("views")
    val userGroups = data.array("userGroups")
    val interfaces = data.array("interfaces").objects()
    val systemMaps = data.array("systemMaps").objects()
    val modules = LinkedHashMap<String, Stamped>()
    val templates = LinkedHashMap<String, Stamped>()
    val dataSources = LinkedHashMap<String, JsonObject>()
    val sourceItems = LinkedHashMap<String, MutableList<Stamped>>()
    val checklists = LinkedHashMap<String, Stamped>()
    val files = HashMap<String, StoredFile>()
    val records = RecordStore(this)
    val rules = LinkedHashMap<String, JsonObject>()
    val ruleControlTypes: JsonObject = data.obj("ruleControlTypes")
    val dateDefaultTypes = data.array("dateDefaultTypes")
    val errorLogs = ArrayList<JsonObject>()

    /** Session id -> user id. */
    val sessions = HashMap<String, String>()

    /** The device holding the concurrent-sync slot, if any. */
    var slotHolder: String? = null

    private var lastNow = 0L

    /** The current time in ms, strictly increasing so that every change gets its own stamp. */
    fun now(): Long {
        lastNow = maxOf(System.currentTimeMillis(), lastNow + 1)
        return lastNow
    }

    init {
        lastNow = loadedAt
        data.array("sites").objects().forEach { entrances[it.str("code")!!.lowercase()] = it }
        data.obj("terms").entrySet().forEach { (term, text) ->
            terms[term] = Stamped(JsonObject().apply { addProperty("term", term); add("translation", text) }, loadedAt)
        }
        data.array("modules").objects().forEach { modules[it.str("id")!!] = Stamped(it, loadedAt) }
        data.array("templates").objects().forEach { templates[it.str("moduleId")!!] = Stamped(it, loadedAt) }
        data.array("dataSources").objects().forEach { source ->
            val id = source.str("id")!!
            dataSources[id] = source
            sourceItems[id] = source.array("items").objects().map { Stamped(it, loadedAt) }.toMutableList()
        }
        data.array("checklists").objects().forEach { checklists[it.str("id")!!] = Stamped(linkChecklist(it), loadedAt) }
        data.array("files").objects().forEach { f ->
            val bytes = f.str("base64")?.let { Base64.getDecoder().decode(it) } ?: (f.str("text") ?: "").toByteArray()
            addFile(StoredFile(f.str("fileid")!!, f.str("filename")!!, f.str("filetype")!!, bytes))
        }
        records.load(data.array("records").objects(), loadedAt)
        data.array("rules").objects().forEach { rule ->
            if (rule.str("rv").isNullOrEmpty()) rule.addProperty("rv", "1")
            rules[rule.str("rule_id")!!] = rule
        }
    }

    fun addFile(file: StoredFile) {
        files[file.id] = file
    }

    fun user(id: String?): JsonObject? = users.firstOrNull { it.str("id") == id }

    fun userName(user: JsonObject) = "${user.str("firstname")} ${user.str("lastname")}"

    fun module(id: String?): JsonObject? = modules[id]?.json

    fun template(id: String?): JsonObject? = templates[id]?.json

    fun definitions(templateId: String?): List<JsonObject> = template(templateId)?.array("moduleDefinitions")?.objects() ?: emptyList()

    fun definition(templateId: String?, definitionId: String?) = definitions(templateId).firstOrNull { it.str("moduleDefinitionId") == definitionId }

    fun item(sourceId: String?, itemId: String?): JsonObject? =
        sourceItems[sourceId]?.firstOrNull { it.json.str("id") == itemId?.lowercase() }?.json

    fun systemMap(id: String?) = systemMaps.firstOrNull { it.str("id") == id }

    /** Module instances below [instanceId] (children, grandchildren, ...). */
    fun descendantModules(instanceId: String): List<JsonObject> {
        val children = modules.values.map { it.json }.filter { it.str("parentid") == instanceId }
        return children + children.flatMap { descendantModules(it.str("id")!!) }
    }

    /**
     * Fills the parent links the app never sets itself (section -> checklist, group -> section,
     * question -> group, support info and maps -> checklist / question, triggers -> checklist).
     */
    private fun linkChecklist(checklist: JsonObject): JsonObject {
        val id = checklist.str("id")
        checklist.array("supportInfo").objects().forEach { it.addProperty("checklistItemId", id) }
        checklist.array("sections").objects().forEach { section ->
            section.addProperty("checklistItemId", id)
            section.array("group").objects().forEach { group ->
                group.addProperty("checklistSectionId", section.str("id"))
                group.array("questions").objects().forEach { question ->
                    question.addProperty("checklistGroupId", group.str("id"))
                    question.addProperty("sectionId", section.str("id"))
                    question.array("supportInfoMap").objects().forEach { it.addProperty("checklistQuestionId", question.str("id")) }
                    question.array("subModuleMap").objects().forEach { it.addProperty("checklistQuestionId", question.str("id")) }
                }
            }
        }
        checklist.array("triggers").objects().forEach { it.addProperty("checklistId", id) }
        checklist.array("normalTriggers").objects().forEach { trigger ->
            trigger.addProperty("checklistId", id)
            trigger.array("condition").objects().forEach { it.addProperty("triggerid", trigger.str("id")) }
            trigger.array("actions").objects().forEach { it.addProperty("triggerid", trigger.str("id")) }
        }
        checklist.array("globalTriggers").objects().forEach { trigger ->
            val triggerId = trigger.str("id")
            trigger.addProperty("checkListItemId", id)
            trigger.getAsJsonObject("triggerOn")?.addProperty("checkListItemId", id)
            trigger.getAsJsonObject("conditionOn")?.addProperty("globalTriggerId", triggerId)
            trigger.array("actions").objects().forEach { it.addProperty("globalTriggerId", triggerId) }
        }
        return checklist
    }

    companion object {
        fun load(text: String, now: Long) = Site(JsonParser.parseString(text).asJsonObject, now)
    }
}

// ---- small JSON helpers ----

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.bool(key: String, default: Boolean = false): Boolean =
    get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: default

internal fun JsonObject.array(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

internal fun JsonObject.obj(key: String): JsonObject = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

internal fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }

internal fun JsonArray.strings(): List<String> = filter { it.isJsonPrimitive }.map { it.asString }

internal fun jsonArrayOf(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

/** A copy of [source] without [keys]. */
internal fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().apply { keys.forEach { remove(it) } }

/**
 * The client's `last_sync_date` (seconds, as the app sends `user.lastSync`) in ms; null when
 * absent, 0 or "" (a first sync: everything).
 */
internal fun JsonObject.since(): Long? {
    val value = get("last_sync_date")?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    val seconds = if (value.isNumber) value.asLong else value.asString.toLongOrNull()
    return seconds?.takeIf { it > 0 }?.times(1000)
}

/** True when an object stamped [modified] changed since [since] (null: a first sync). */
internal fun changedSince(modified: Long, since: Long?) = since == null || modified >= since

internal fun newId(): String = UUID.randomUUID().toString()

/** The date form the records carry, e.g. `2024-03-04T08:15:00.000`. */
internal fun isoDate(ms: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
    timeZone = TimeZone.getTimeZone("UTC")
}.format(Date(ms))
