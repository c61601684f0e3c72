/*
 * Stand-in for the app's backend, used by the tests and for local runs: the request and reply
 * plumbing of the stand-in server (JSON bodies, cookies, multipart uploads).
 */
package com.android.isometrix.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

// HTML escaping off: bodies carry base64 ('=') and the app reads them with a plain Gson.
internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** A request the server cannot read; answered 400. */
internal class BadRequest(message: String) : Exception(message)

internal fun message(text: String) = JsonObject().apply { addProperty("message", text) }

/** One HTTP request, read in full. [path] is the decoded path, so `%2F` has become `/`. */
internal class Call(
    val method: String,
    val path: String,
    val headers: Map<String, List<String>>,
    val body: ByteArray
) {
    fun header(name: String): String? = headers[name.lowercase()]?.firstOrNull()

    val bodyText: String get() = body.toString(Charsets.UTF_8)

    /** The JSON body; an empty body reads as JSON null. */
    fun json(): JsonElement {
        val text = bodyText.trim()
        if (text.isEmpty()) return JsonNull.INSTANCE
        return try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            throw BadRequest("Body is not JSON")
        }
    }

    /** The body as a JSON object ({} when empty). */
    fun jsonObject(): JsonObject = json().let { if (it.isJsonObject) it.asJsonObject else JsonObject() }

    /**
     * The body as a list of JSON objects: the app sends most requests as an array of one object;
     * a bare object is taken as a list of one.
     */
    fun jsonObjects(): List<JsonObject> {
        val element = json()
        return when {
            element.isJsonArray -> element.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }
            element.isJsonObject -> listOf(element.asJsonObject)
            else -> emptyList()
        }
    }

    /**
     * Values of the cookie [name] in every `Cookie` header. The app sends back the raw
     * `Set-Cookie` text it stored (`sid=...; Path=/; HttpOnly`), one header per cookie.
     */
    fun cookies(name: String): List<String> = (headers["cookie"] ?: emptyList())
        .flatMap { it.split(';', ',') }
        .map { it.trim() }
        .filter { it.startsWith("$name=") }
        .map { it.substringAfter('=') }

    /** Fields of an `application/x-www-form-urlencoded` body. */
    fun formFields(): Map<String, String> = bodyText.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    /** The parts of a `multipart/form-data` body. */
    fun parts(): List<Part> {
        val type = header("content-type") ?: throw BadRequest("No content type")
        val boundary = type.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.substringAfter('=')?.trim('"') ?: throw BadRequest("Not a multipart body")
        return Part.parse(body, boundary)
    }

    companion object {
        fun read(exchange: HttpExchange): Call {
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.toList() }
            val body = exchange.requestBody.use { it.readBytes() }
            return Call(exchange.requestMethod.uppercase(), exchange.requestURI.path, headers, body)
        }
    }
}

/**
 * One part of a multipart body. The app names its file parts with the file's JSON, quotes
 * unescaped (`name="{"fileid":null,...}"; filename="<unique id>"`), so the disposition is cut at
 * its last `filename="` rather than tokenised.
 */
internal class Part(val disposition: String, val contentType: String?, val data: ByteArray) {

    val filename: String?
        get() {
            val at = disposition.lastIndexOf("; filename=\"")
            if (at < 0) return null
            return disposition.substring(at + "; filename=\"".length).substringBeforeLast('"')
        }

    val name: String?
        get() {
            val at = disposition.indexOf("name=\"")
            if (at < 0) return null
            val end = disposition.lastIndexOf("; filename=\"").let { if (it < 0) disposition.lastIndexOf('"') else it - 1 }
            return if (end > at + 6) disposition.substring(at + 6, end) else ""
        }

    companion object {
        fun parse(body: ByteArray, boundary: String): List<Part> {
            // ISO-8859-1 maps every byte to one char, so string offsets are byte offsets.
            val text = String(body, Charsets.ISO_8859_1)
            val delimiter = "--$boundary"
            val parts = ArrayList<Part>()
            var start = text.indexOf(delimiter)
            while (start >= 0) {
                var from = start + delimiter.length
                if (text.startsWith("--", from)) break
                if (text.startsWith("\r\n", from)) from += 2
                val next = text.indexOf("\r\n$delimiter", from)
                if (next < 0) break
                val headerEnd = text.indexOf("\r\n\r\n", from).takeIf { it in 0 until next } ?: from
                val headerLines = String(body.copyOfRange(from, headerEnd), Charsets.UTF_8).split("\r\n")
                val headers = headerLines.filter { it.contains(':') }
                    .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
                val dataStart = if (headerEnd == from) from else headerEnd + 4
                parts.add(Part(headers["content-disposition"] ?: "", headers["content-type"], body.copyOfRange(dataStart, next)))
                start = next + 2
            }
            return parts
        }
    }
}

/** A reply: status, body and headers. */
internal class Reply(
    val status: Int,
    val body: ByteArray,
    val contentType: String,
    val headers: Map<String, String> = emptyMap()
) {
    fun send(exchange: HttpExchange) {
        exchange.responseHeaders.add("Content-Type", contentType)
        headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun withHeader(name: String, value: String) = Reply(status, body, contentType, headers + (name to value))

    companion object {
        fun json(status: Int, element: JsonElement) =
            Reply(status, gson.toJson(element).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

        fun ok(element: JsonElement) = json(200, element)

        fun html(status: Int, html: String) = Reply(status, html.toByteArray(Charsets.UTF_8), "text/html; charset=utf-8")

        fun bytes(data: ByteArray, type: String) = Reply(200, data, type)

        fun redirect(location: String) = Reply(302, ByteArray(0), "text/plain", mapOf("Location" to location))
    }
}
