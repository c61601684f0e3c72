/*
 * Stand-in for the app's backend, used by the tests and for local runs (the real backend cannot be
 * had). A small HTTP server on 127.0.0.1 that serves one site described by stubs/data/site.json:
 * the site directory (site code -> site URL), login with Basic credentials or the SSO page, a
 * session cookie, and every endpoint of core/request/ApiInterface.kt, computing diffs from the
 * client's last sync and keeping what the app uploads (records, files, rules, error logs) in memory.
 */
package com.android.isometrix.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The stand-in server. Tests start it on a free port (`port = 0`) and assign [directoryUrl] to
 * `ApiClient.BASE_URL`; the site code lookup then hands the app `<url>/sites/<code>`.
 *
 * Besides HTTP, a few in-process calls let a test change state as another user or the web would.
 */
class StandInServer(private val port: Int = 0, dataFile: File? = null) {

    private val site = Site.load(readData(dataFile), System.currentTimeMillis())
    private val api = SiteApi(site) { url }
    private var http: HttpServer? = null
    private var executor: ExecutorService? = null

    // Requests whose path ends with a key answer 500 that many more times.
    private val failures = HashMap<String, Int>()

    // Path and body of every request, oldest first.
    private val calls = ArrayList<Pair<String, String>>()

    /** Prints one line per request; set by [main] for local runs. */
    var verbose = false

    /** e.g. `http://127.0.0.1:8765`; valid once started. */
    val url: String
        get() = "http://127.0.0.1:" + (http?.address?.port ?: error("The stand-in server is not started"))

    /** The value for `ApiClient.BASE_URL`: the directory that resolves site codes. */
    val directoryUrl: String
        get() = "$url/app/api/"

    /** A site's own address, as the directory returns it and as the site-URL login option takes it. */
    fun siteUrl(code: String = "demo"): String = "$url/sites/$code"

    fun start(): StandInServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        // The app sends several requests at once (records, modules and data sources in parallel).
        executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { exchange -> serve(exchange) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        executor?.shutdownNow()
        http = null
        executor = null
    }

    // ---- in-process calls for tests ----

    /** Sets [definitionId] of record [isoId] to [value] as a web user would, bumping its version. */
    fun changeRecord(isoId: String, definitionId: String, value: String) =
        synchronized(site) { site.records.change(isoId, definitionId, value, WEB_USER, site.now()) }

    /** Deletes record [isoId] and its sub-records as a web user would. */
    fun deleteRecord(isoId: String) = synchronized(site) { site.records.delete(isoId, WEB_USER, site.now()) }

    /** Sets permission [name] (e.g. `has_add`) of module instance [instanceId] as an administrator would. */
    fun setPermission(instanceId: String, name: String, allowed: Boolean) = synchronized(site) {
        val module = site.modules[instanceId] ?: throw IllegalArgumentException("No module instance $instanceId")
        module.json.getAsJsonObject("permissions").addProperty(name, allowed)
        module.modified = site.now()
    }

    /** Gives the site's concurrent-sync slot to another device. */
    fun takeSlot(deviceId: String) = synchronized(site) { site.slotHolder = deviceId }

    /** Ends every session; the next site call answers 403. */
    fun expireSessions() = synchronized(site) { site.sessions.clear() }

    /** Sets the site setting [name] (e.g. `supportPhoneNo`, `showFilterSetup`) as an administrator would; null clears it. */
    fun changeSetting(name: String, value: Any?) = synchronized(site) { site.settings.add(name, Gson().toJsonTree(value)) }

    /** The next call whose path ends with [path] (e.g. `module/get-module-instances`) answers 500. */
    fun failNext(path: String) = synchronized(failures) { failures[path] = (failures[path] ?: 0) + 1 }

    /** The bodies the app sent to paths ending with [path], oldest first. */
    fun bodiesSentTo(path: String): List<String> = synchronized(calls) { calls.filter { it.first.endsWith(path) }.map { it.second } }

    /** The records the server holds, as a diff would serve them. */
    val records: List<JsonObject>
        get() = synchronized(site) { site.records.alive().map { site.records.serve(it, null) } }

    /** The error logs the app posted. */
    val errorLogs: List<JsonObject>
        get() = synchronized(site) { site.errorLogs.map { it.deepCopy() } }

    /** The filter rules the server keeps. */
    val rules: List<JsonObject>
        get() = synchronized(site) { site.rules.values.map { it.deepCopy() } }

    // ---- HTTP ----

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val call = Call.read(exchange)
            synchronized(calls) { calls.add(call.path to call.bodyText) }
            injectedFailure(call.path) ?: synchronized(site) { api.handle(call) }
        } catch (e: BadRequest) {
            Reply.json(400, message(e.message ?: "Bad request"))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.json(500, message(e.toString()))
        }
        if (verbose) println("${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        reply.send(exchange)
    }

    private fun injectedFailure(path: String): Reply? = synchronized(failures) {
        val key = failures.keys.firstOrNull { path.endsWith(it) } ?: return null
        val left = failures.getValue(key) - 1
        if (left > 0) failures[key] = left else failures.remove(key)
        Reply.json(500, message("Injected failure"))
    }

    companion object {
        const val WEB_USER = "Web user"

        private fun readData(dataFile: File?): String {
            if (dataFile != null) return dataFile.readText()
            StandInServer::class.java.getResourceAsStream("/site.json")?.use { return it.readBytes().toString(Charsets.UTF_8) }
            // Run from the project directory without the test class path.
            return File("stubs/data/site.json").readText()
        }
    }
}

/**
 * Starts the stand-in server on 127.0.0.1 (port from the first argument, default 8765; an optional
 * second argument names another data file) and runs until interrupted.
 */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8765
    val server = StandInServer(port, args.getOrNull(1)?.let { File(it) })
    server.verbose = true
    server.start()
    println("Stand-in server running. ApiClient.BASE_URL = ${server.directoryUrl}")
    println("Site codes: demo (forms and SSO), forms (forms only); site URL ${server.siteUrl()}")
    val done = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop(); done.countDown() })
    done.await()
}
