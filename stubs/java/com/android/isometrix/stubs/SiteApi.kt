/*
 * Stand-in for the app's backend, used by the tests and for local runs: the endpoints. Paths,
 * request bodies and reply fields follow what core/request/ApiInterface.kt and its callers send
 * and read (notes: shared/notes/data-and-api.md, part B).
 */
package com.android.isometrix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64

internal class SiteApi(private val site: Site, private val serverUrl: () -> String) {

    private class Ctx(val call: Call, val entrance: JsonObject, val siteUrl: String, val user: JsonObject?)

    private class Endpoint(val method: String, val needsSession: Boolean, val run: (Ctx) -> Reply)

    private fun post(run: (Ctx) -> Reply) = Endpoint("POST", true, run)

    private val endpoints: Map<String, Endpoint> = mapOf(
        // Login: no session yet.
        "domain-code/get-auth-mode" to Endpoint("POST", false) { authMode(it) },
        "terms/mobile-login" to Endpoint("POST", false) { loginTerms() },
        "user/validate-user" to Endpoint("POST", false) { validateUser(it) },
        // Everything else needs the session cookie; without one the answer is 403.
        "terms/mobile-user-interface" to post { Reply.ok(jsonArrayOf(site.terms.values.map { it.json })) },
        "terms/mobile-user-interface-diff-with-language" to post { termsDiff(it) },
        "settings-api/get-system-settings" to post { Reply.ok(site.settings) },
        "apilogin.aspx" to post { apiLogin(it) },
        "sync/start-sync" to post { startSync(it) },
        "sync/end-sync" to post { endSync(it) },
        "error-log/log-errors" to post { logErrors(it) },
        "interface/get-mobile-interfaces" to post { interfaces() },
        "module/get-module-instances" to post { moduleInstances(it) },
        "diff-sync/get-instance-diff" to post { instanceDiff(it) },
        "diff-sync/fetch-records-diff-by-system-map" to post { recordsBySystemMap(it) },
        "module/fetch-record-diff" to post { Reply.ok(jsonArrayOf(it.call.jsonObjects().map { r -> site.records.diffForRecord(r) })) },
        "diff-sync/fetch-checklist-diff-by-records" to post { checklistDiff(it) },
        "module/get-triggers" to post { checklistTriggers(it, "normalTriggers") },
        "module/get-global-triggers" to post { checklistTriggers(it, "globalTriggers") },
        "module/fetch-maintenance-data" to post { maintenanceData(it) },
        "diff-sync/get-source-items-diff" to post { sourceItems(it, false) },
        "diff-sync/get-source-items-diff-v2" to post { sourceItems(it, true) },
        "diff-sync/get-grouped-source-items-diff" to post { sourceItems(it, true) },
        "module/add-record-mobility" to post { addRecords(it, it.call.jsonObjects(), emptyMap()) },
        "module/add-record-mobility-v2" to post { addRecordsMultipart(it) },
        "module/fetch-files" to post { filesInline(it) },
        "module/fetch-files-v2" to post { fileStream(it) },
        "system-api/get-languages" to post { Reply.ok(site.languages) },
        "system-api/get-levels" to post { Reply.ok(site.levels) },
        "system-api/get-views" to post { Reply.ok(site.views) },
        "system-api/get-user-groups" to post { Reply.ok(site.userGroups) },
        "user/get-users" to post { directoryUsers() },
        "rules/get-rules-admin" to Endpoint("GET", true) { rulesAdmin() },
        "rules/save-rules" to post { saveRules(it) },
        "rules/delete-rules" to post { deleteRules(it) }
    )

    fun handle(call: Call): Reply {
        val path = call.path
        if (path.startsWith(DIRECTORY)) return directory(call, path.removePrefix(DIRECTORY))
        val match = Regex("^/sites/([^/]+)/?(.*)$").find(path) ?: return notFound()
        val code = match.groupValues[1]
        val entrance = site.entrances[code.lowercase()] ?: return notFound()
        val ctx = Ctx(call, entrance, "${serverUrl()}/sites/$code", sessionUser(call))
        val rest = match.groupValues[2]
        return when {
            rest == "mobileloginandroid.aspx" -> ssoPage(ctx)
            rest.startsWith("isometrixandroid") -> signedInPage(ctx)
            rest == "apilogin.aspx" -> run(ctx, "apilogin.aspx")
            rest.startsWith("api/") -> run(ctx, rest.removePrefix("api/"))
            else -> notFound()
        }
    }

    private fun run(ctx: Ctx, name: String): Reply {
        val endpoint = endpoints[name] ?: return notFound()
        if (ctx.call.method != endpoint.method) return Reply.json(405, message("Use ${endpoint.method}"))
        if (endpoint.needsSession && ctx.user == null) return Reply.json(403, message("Session expired"))
        return endpoint.run(ctx)
    }

    private fun notFound() = Reply.json(404, message("Not found"))

    // ---- directory and login ----

    // Unknown codes answer 404, which LoginViewModel shows as enter_valid_domain_code.
    private fun directory(call: Call, code: String): Reply {
        if (call.method != "GET") return Reply.json(405, message("Use GET"))
        val entrance = site.entrances[code.trim().lowercase()] ?: return Reply.json(404, message("Unknown site code"))
        return Reply.ok(JsonObject().apply { addProperty("url", "${serverUrl()}/sites/${entrance.str("code")}") })
    }

    private fun authMode(ctx: Ctx) = Reply.ok(JsonObject().apply {
        addProperty("SSOEnabled", ctx.entrance.bool("ssoEnabled"))
        addProperty("FormsAuthEnabled", ctx.entrance.bool("formsAuthEnabled"))
    })

    private fun loginTerms() = Reply.ok(jsonArrayOf(site.loginTerms.entrySet().map { (term, text) ->
        JsonObject().apply { addProperty("term", term); add("translation", text) }
    }))

    private fun sessionUser(call: Call): JsonObject? =
        call.cookies(COOKIE).firstNotNullOfOrNull { site.sessions[it] }?.let { site.user(it) }

    private fun checkPassword(userName: String?, password: String?): JsonObject? = site.users.firstOrNull {
        it.str("userName").equals(userName, ignoreCase = true) && it.str("password") != null && it.str("password") == password
    }

    private fun newSession(user: JsonObject): String {
        val sid = newId().replace("-", "")
        site.sessions[sid] = user.str("id")!!
        return sid
    }

    private fun cookie(sid: String) = "$COOKIE=$sid; Path=/; HttpOnly"

    // 403 for wrong credentials: LoginViewModel shows it as invalid_credentials.
    private fun validateUser(ctx: Ctx): Reply {
        val header = ctx.call.header("authorization") ?: return Reply.json(403, message("Invalid user name or password"))
        if (!header.startsWith("Basic ") || !ctx.entrance.bool("formsAuthEnabled")) return Reply.json(403, message("Invalid user name or password"))
        val decoded = try {
            String(Base64.getDecoder().decode(header.removePrefix("Basic ").trim()), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return Reply.json(403, message("Invalid user name or password"))
        }
        val user = checkPassword(decoded.substringBefore(':'), decoded.substringAfter(':', ""))
            ?: return Reply.json(403, message("Invalid user name or password"))
        return Reply.ok(userJson(user)).withHeader("Set-Cookie", cookie(newSession(user)))
    }

    private fun userJson(user: JsonObject) = JsonObject().apply {
        addProperty("id", user.str("id"))
        addProperty("email", user.str("email"))
        addProperty("firstname", user.str("firstname"))
        addProperty("lastname", user.str("lastname"))
        addProperty("language", user.str("language"))
        addProperty("languageId", user.str("languageId"))
        addProperty("isSuper", user.bool("isSuper"))
    }

    // Only the status counts for the app (200 before a sync); the session cookie is renewed.
    private fun apiLogin(ctx: Ctx): Reply {
        val sid = ctx.call.cookies(COOKIE).first { site.sessions.containsKey(it) }
        return Reply.html(200, "<html><body>Signed in as ${html(site.userName(ctx.user!!))}</body></html>")
            .withHeader("Set-Cookie", cookie(sid))
    }

    /**
     * The SSO page SsoFragment loads in its WebView: a sign-in form. A good sign-in sets the
     * session cookie and goes on to a page whose address contains "isometrixandroid", which the
     * WebView hands to a Custom Tab.
     */
    private fun ssoPage(ctx: Ctx): Reply {
        if (!ctx.entrance.bool("ssoEnabled")) return notFound()
        var error = ""
        if (ctx.call.method == "POST") {
            val fields = ctx.call.formFields()
            val user = checkPassword(fields["username"], fields["password"])
            if (user != null) {
                return Reply.redirect("${ctx.siteUrl}/isometrixandroid/signed-in")
                    .withHeader("Set-Cookie", cookie(newSession(user)))
            }
            error = "<p class=\"error\">The user name or password is not correct.</p>"
        }
        return Reply.html(200, """
            <!DOCTYPE html>
            <html><head><meta name="viewport" content="width=device-width, initial-scale=1"><title>Sign in</title></head>
            <body>
            <h1>${html(ctx.entrance.str("name") ?: "Sign in")}</h1>
            $error
            <form method="post" action="${ctx.siteUrl}/mobileloginandroid.aspx">
              <label>User name <input name="username" autocomplete="username"></label><br>
              <label>Password <input name="password" type="password" autocomplete="current-password"></label><br>
              <button type="submit">Sign in</button>
            </form>
            </body></html>
        """.trimIndent())
    }

    private fun signedInPage(ctx: Ctx): Reply {
        val who = ctx.user?.let { site.userName(it) } ?: return Reply.html(403, "<html><body>Not signed in.</body></html>")
        return Reply.html(200, "<html><body><p>Signed in as ${html(who)}. Return to the app.</p></body></html>")
    }

    private fun html(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    // ---- terms, settings, sync slot, error log ----

    private fun termsDiff(ctx: Ctx): Reply {
        val request = ctx.call.jsonObject()
        val user = ctx.user!!
        // Another language than the user's: all terms; the same one: those changed since.
        val sameLanguage = request.str("languageId").equals(user.str("languageId"), ignoreCase = true)
        val since = if (sameLanguage) request.since() else null
        return Reply.ok(JsonObject().apply {
            addProperty("language", user.str("language"))
            addProperty("languageId", user.str("languageId"))
            add("terms", jsonArrayOf(site.terms.values.filter { changedSince(it.modified, since) }.map { it.json }))
        })
    }

    private fun deviceId(ctx: Ctx) = ctx.call.jsonObject().str("deviceId") ?: throw BadRequest("No deviceId")

    // One concurrent-sync slot per site: free or already this device's -> taken; else refused.
    private fun startSync(ctx: Ctx): Reply {
        val device = deviceId(ctx)
        val free = site.slotHolder == null || site.slotHolder == device
        if (free) site.slotHolder = device
        return Reply.ok(JsonObject().apply { addProperty("slotStatus", free) })
    }

    private fun endSync(ctx: Ctx): Reply {
        val device = deviceId(ctx)
        val released = site.slotHolder == device
        if (released) site.slotHolder = null
        return Reply.ok(JsonObject().apply { addProperty("released", released) })
    }

    private fun logErrors(ctx: Ctx): Reply {
        val logs = ctx.call.jsonObjects()
        logs.forEach { site.errorLogs.add(it.deepCopy().apply { addProperty("user_id", ctx.user!!.str("id")) }) }
        return Reply.ok(JsonObject().apply { addProperty("saved", logs.size) })
    }

    // ---- interfaces, modules, templates ----

    private fun interfaces() = Reply.ok(JsonObject().apply {
        site.interfaces.forEach { add(it.str("id"), it) }
    })

    private fun moduleInstances(ctx: Ctx): Reply {
        val request = ctx.call.jsonObject()
        val offlineOnly = request.bool("only_available_offline")
        val children = request.bool("include_children", true)
        return Reply.ok(jsonArrayOf(site.modules.values.map { it.json }
            .filter { !offlineOnly || it.bool("available_offline") }
            .filter { children || it.str("parentid").isNullOrEmpty() }
            .map { it.without("permissions", "processFlowDefinitions", "subModuleControlDefinitions", "checklist_source_id") }))
    }

    /**
     * `diff-sync/get-instance-diff`: the template (definitions, process flows, sub-module links,
     * triggers) and permissions when changed since the client's last sync; the instance details
     * always, since the app drops the ones a sync does not send again.
     */
    private fun instanceDiff(ctx: Ctx) = Reply.ok(jsonArrayOf(ctx.call.jsonObjects().map { request ->
        val instanceId = request.str("instanceid")
        val module = site.modules[instanceId]
        val template = site.templates[module?.json?.str("moduleid")]
        if (module == null || template == null) {
            JsonObject().apply { addProperty("has_changed", false) }
        } else {
            val since = request.since()
            val changed = changedSince(maxOf(module.modified, template.modified), since)
            val templateId = template.json.str("moduleId")
            JsonObject().apply {
                addProperty("has_changed", changed)
                add("structure", JsonObject().apply {
                    add("dataSources", JsonArray())
                    add("moduleTemplates", if (changed) jsonArrayOf(listOf(serveTemplate(template.json, module.json))) else JsonArray())
                    add("moduleInstanceDetail", jsonArrayOf(listOf(JsonObject().apply {
                        addProperty("moduleInstanceId", instanceId)
                        addProperty("moduleId", templateId)
                        module.json.str("checklist_source_id")?.let { addProperty("checklist_source_id", it) }
                    })))
                    add("triggers", if (changed) jsonArrayOf(template.json.array("triggers").objects().map {
                        it.deepCopy().apply { addProperty("moduleid", templateId) }
                    }) else JsonArray())
                })
                if (changed) add("permissions", module.json.obj("permissions").deepCopy().apply { addProperty("moduleinstanceid", instanceId) })
            }
        }
    }))

    private fun serveTemplate(template: JsonObject, module: JsonObject): JsonObject {
        val templateId = template.str("moduleId")
        val instanceId = module.str("id")
        return template.without("name", "triggers").apply {
            // Every definition query of the app filters on moduleId, which it never fills itself.
            array("moduleDefinitions").objects().forEach { definition ->
                definition.addProperty("moduleId", templateId)
                if (!definition.has("ancestorId")) definition.addProperty("ancestorId", "")
            }
            // The record form and the lists look process flows up by the template id.
            add("processFlowDefinitions", jsonArrayOf(module.array("processFlowDefinitions").objects().map {
                it.deepCopy().apply { addProperty("moduleId", templateId) }
            }))
            add("subModuleControlDefinitions", jsonArrayOf(module.array("subModuleControlDefinitions").objects().map {
                it.deepCopy().apply { addProperty("referenceModuleInstanceId", instanceId) }
            }))
        }
    }

    // ---- records ----

    /**
     * One path, two bodies: with `definitions_to_return` it is the old source-filter request
     * (values of those definitions in one module instance), otherwise the records of a system map.
     */
    private fun recordsBySystemMap(ctx: Ctx) = Reply.ok(jsonArrayOf(ctx.call.jsonObjects().map { request ->
        if (request.has("definitions_to_return")) {
            JsonObject().apply {
                add("changed", site.records.maintenanceValues(request.str("module_instance_iso_id"), request.array("definitions_to_return").strings()))
            }
        } else {
            site.records.diffBySystemMap(request)
        }
    }))

    /**
     * `module/fetch-maintenance-data`: by `source_id` (the data source's maintenance module) or,
     * in the old form, by `module_instance_iso_id`.
     */
    private fun maintenanceData(ctx: Ctx) = Reply.ok(jsonArrayOf(ctx.call.jsonObjects().flatMap { request ->
        val instanceId = request.str("module_instance_iso_id")
            ?: site.dataSources[request.str("source_id")]?.str("maintenanceInstanceId")
        site.records.maintenanceValues(instanceId, request.array("definitions_to_return").strings()).toList()
    }))

    private fun addRecordsMultipart(ctx: Ctx): Reply {
        val parts = ctx.call.parts()
        val recordsPart = parts.firstOrNull { it.name == "records" } ?: throw BadRequest("No records part")
        val records = JsonParser.parseString(recordsPart.data.toString(Charsets.UTF_8))
        if (!records.isJsonArray) throw BadRequest("The records part is not an array")
        val files = parts.filter { !it.filename.isNullOrEmpty() }.associateBy { it.filename!! }
        return addRecords(ctx, records.asJsonArray.objects(), files)
    }

    private fun addRecords(ctx: Ctx, records: List<JsonObject>, files: Map<String, Part>) =
        Reply.ok(site.records.upload(records, files, ctx.user!!, site.now()))

    // ---- checklists ----

    /**
     * `diff-sync/fetch-checklist-diff-by-records`: the checklists the given records use (changed
     * since the last sync, or used by a record that changed since), or those of one module
     * instance changed since.
     */
    private fun checklistDiff(ctx: Ctx) = Reply.ok(jsonArrayOf(ctx.call.jsonObjects().flatMap { request ->
        val since = request.since()
        val all = site.checklists.values
        val chosen = if (request.has("sync_recordid_list")) {
            val ids = request.array("sync_recordid_list").strings()
            val used = site.records.checklistItems(ids).toSet()
            val usedByChanged = site.records.checklistItems(site.records.modifiedSince(ids, since)).toSet()
            all.filter { c -> key(c) in used && (changedSince(c.modified, since) || key(c) in usedByChanged) }
        } else {
            val instanceId = request.str("module_instance_iso_id")
            all.filter { it.json.str("moduleInstanceId") == instanceId && changedSince(it.modified, since) }
        }
        chosen.map { it.json.without("name", "normalTriggers", "globalTriggers") }
    }.distinctBy { it.str("id") }))

    private fun key(checklist: Stamped) = (checklist.json.str("moduleInstanceId") ?: "") to (checklist.json.str("sourceItemId") ?: "")

    private fun checklistTriggers(ctx: Ctx, kind: String): Reply {
        val checklistId = ctx.call.jsonObject().str("checkListItemID") ?: throw BadRequest("No checkListItemID")
        return Reply.ok(site.checklists[checklistId]?.json?.array(kind)?.deepCopy() ?: JsonArray())
    }

    // ---- data sources ----

    /**
     * Data source items changed since the last sync. The app asks on `diff-sync/get-source-items-
     * diff(-v2)` or `.../get-grouped-source-items-diff` (with `/` sent as `%2F`); v2 carries level
     * views as `view_dictionary`, v1 as `level_view`. Roots carry `ancestorId: ""`.
     */
    private fun sourceItems(ctx: Ctx, v2: Boolean) = Reply.ok(jsonArrayOf(ctx.call.jsonObjects().map { request ->
        val sourceId = request.str("sourceid") ?: throw BadRequest("No sourceid")
        val since = request.since()
        JsonObject().apply {
            addProperty("sourceid", sourceId)
            addProperty("sortasc", site.dataSources[sourceId]?.bool("sortasc", true) ?: true)
            add("changed", jsonArrayOf((site.sourceItems[sourceId] ?: emptyList<Stamped>())
                .filter { changedSince(it.modified, since) }
                .map { serveItem(it.json, sourceId, v2) }))
            add("deleted", JsonArray())
        }
    }))

    private fun serveItem(item: JsonObject, sourceId: String, v2: Boolean): JsonObject = item.deepCopy().apply {
        addProperty("sourceId", sourceId)
        if (str("ancestorId") == null) addProperty("ancestorId", "")
        if (str("groupId") == null) addProperty("groupId", "")
        if (!has("isActive")) addProperty("isActive", true)
        if (!has("hasAccess")) addProperty("hasAccess", true)
        if (!has("all_level_and_view")) addProperty("all_level_and_view", false)
        if (!v2) {
            val views = obj("view_dictionary")
            remove("view_dictionary")
            // view_dictionary is keyed by view, listing that view's levels (DataSourceItem.addLevelViews).
            add("level_view", jsonArrayOf(views.entrySet().flatMap { (view, levelIds) ->
                levelIds.asJsonArray.strings().map { level ->
                    JsonObject().apply { addProperty("level_id", level); addProperty("view_id", view) }
                }
            }))
        }
    }

    private fun directoryUsers() = Reply.ok(jsonArrayOf(site.users.map { user ->
        JsonObject().apply {
            // The app's UserForDS reads flat keys; the id goes under both spellings.
            addProperty("id", user.str("id"))
            addProperty("isoId", user.str("id"))
            addProperty("name", user.str("firstname"))
            addProperty("surname", user.str("lastname"))
            addProperty("userName", user.str("userName"))
            addProperty("email", user.str("email"))
            addProperty("defaultEmail", user.str("email"))
            addProperty("display", site.userName(user))
            addProperty("designation", user.str("designation"))
            addProperty("title", user.str("designation"))
            addProperty("titleValue", user.str("designation"))
            addProperty("udfDepartment", user.str("department"))
            addProperty("level", user.str("level"))
            addProperty("view", user.str("view"))
            addProperty("userGroup", user.str("userGroup"))
        }
    }))

    // ---- files ----

    private fun filesInline(ctx: Ctx) = Reply.ok(jsonArrayOf(ctx.call.json().let { if (it.isJsonArray) it.asJsonArray.strings() else emptyList() }
        .mapNotNull { site.files[it] }
        .map { file ->
            JsonObject().apply {
                addProperty("fileid", file.id)
                addProperty("filename", file.name)
                addProperty("filetype", file.type)
                addProperty("filesize", file.data.size)
                addProperty("filebase64", Base64.getEncoder().encodeToString(file.data))
            }
        }))

    private fun fileStream(ctx: Ctx): Reply {
        val file = site.files[ctx.call.jsonObject().str("fileId")] ?: return Reply.json(404, message("No such file"))
        return Reply.bytes(file.data, file.contentType)
    }

    // ---- filter rules ----

    /** `rules/get-rules-admin`: one entry per module instance with its own system map. */
    private fun rulesAdmin() = Reply.ok(JsonObject().apply {
        add("system_maps", jsonArrayOf(site.systemMaps.filter { !it.bool("central") }.flatMap { map ->
            map.array("instances").strings().mapNotNull { site.module(it) }.map { module -> ruleInstance(map, module) }
        }))
        add("date_default_types", site.dateDefaultTypes)
    })

    private fun ruleInstance(map: JsonObject, module: JsonObject): JsonObject {
        val instanceId = module.str("id")!!
        return subModule(module).apply {
            addProperty("module_template_iso_id", module.str("moduleid"))
            addProperty("system_map_id", map.str("id"))
            addProperty("system_map_name", map.str("name"))
            add("controls", jsonArrayOf(site.definitions(module.str("moduleid")).map { control(it) }))
            add("rules", jsonArrayOf(site.rules.values.filter { it.str("module_instance_iso_id") == instanceId }))
            add("sub_modules", jsonArrayOf(site.descendantModules(instanceId).map { subModule(it) }))
        }
    }

    private fun subModule(module: JsonObject) = JsonObject().apply {
        addProperty("id", module.str("id"))
        addProperty("row", "1")
        addProperty("rv", "")
        addProperty("instance_name", module.str("name"))
        addProperty("module_instance_iso_id", module.str("id"))
        addProperty("include_records", false)
        module.str("parentid")?.let { addProperty("parent_module_instance_iso_id", it) }
    }

    private fun control(definition: JsonObject): JsonObject {
        val code = definition.str("controlType").let { if (it == "ddl" && definition.bool("multiselect")) "cbl" else it }
        val type = site.ruleControlTypes.obj(code ?: "")
        return JsonObject().apply {
            addProperty("control_name", definition.str("title"))
            addProperty("control_label", definition.str("title"))
            addProperty("control_type", type.str("name") ?: code)
            addProperty("control_type_id", type.str("id"))
            addProperty("module_definition_iso_id", definition.str("moduleDefinitionId"))
            definition.str("sourceId")?.let { addProperty("source_id", it) }
            addProperty("is_system", definition.bool("isSystem"))
            addProperty("is_system_other", definition.bool("isSystemOther"))
            definition.str("timeFormat")?.let { addProperty("time_format", it) }
            addProperty("is_mobile_result_column", definition.bool("isMobileResultColumn"))
            addProperty("is_primary_result_column", definition.bool("isPrimaryResultColumn"))
        }
    }

    /** `rules/save-rules`: a rule without an id is new; each save gives it a new row version. A rule needs a name. */
    private fun saveRules(ctx: Ctx): Reply {
        val saved = ctx.call.jsonObjects().map { sent ->
            val instanceId = sent.str("module_instance_iso_id")
            if (site.module(instanceId) == null) throw BadRequest("Unknown module instance $instanceId")
            if (sent.str("rule_name").isNullOrBlank()) throw BadRequest("A rule needs a name")
            val rule = sent.deepCopy()
            val id = rule.str("rule_id")?.takeIf { it.isNotEmpty() } ?: newId()
            val version = (site.rules[id]?.str("rv")?.toIntOrNull() ?: 0) + 1
            rule.addProperty("rule_id", id)
            rule.addProperty("rv", version.toString())
            if (rule.str("created_by").isNullOrEmpty()) rule.addProperty("created_by", ctx.user!!.str("id"))
            if (rule.str("module_template_iso_id").isNullOrEmpty()) rule.addProperty("module_template_iso_id", site.module(instanceId)!!.str("moduleid"))
            giveIds(rule, "users", "id")
            giveIds(rule, "filters", "id")
            rule.array("filters").objects().forEach { nameItems(it, rule.str("module_template_iso_id")) }
            giveIds(rule, "translation", "translation_id")
            site.rules[id] = rule
            rule
        }
        return Reply.ok(jsonArrayOf(saved.map { it.deepCopy() }))
    }

    private fun giveIds(rule: JsonObject, list: String, key: String) = rule.array(list).objects().forEach {
        if (it.str(key).isNullOrEmpty()) it.addProperty(key, newId())
    }

    /** The app sends a dropdown filter's item ids alone; the rule is kept with their names, as the site's own rules have them. */
    private fun nameItems(filter: JsonObject, templateId: String?) {
        if (!filter.str("filter_value_1_text").isNullOrEmpty()) return
        val sourceId = site.definition(templateId, filter.str("module_definition_id"))?.str("sourceId") ?: return
        val items = filter.str("filter_value_1").orEmpty().split(',').map { site.item(sourceId, it.trim()) ?: return }
        filter.addProperty("filter_value_1_text", items.joinToString(", ") { it.str("fulltext") ?: it.str("text").orEmpty() })
    }

    /** `rules/delete-rules`: 404 for an unknown rule, 409 when the row version is stale. */
    private fun deleteRules(ctx: Ctx): Reply {
        val requests = ctx.call.jsonObjects()
        requests.forEach { request ->
            val rule = site.rules[request.str("rule_id")] ?: return Reply.json(404, message("No such rule"))
            val rv = request.str("rv")
            if (!rv.isNullOrEmpty() && rv != rule.str("rv")) return Reply.json(409, message("The rule was changed by someone else"))
        }
        requests.forEach { site.rules.remove(it.str("rule_id")) }
        return rulesAdmin()
    }

    companion object {
        const val DIRECTORY = "/app/api/sites/code/"
        const val COOKIE = "StandInSession"
    }
}
