// Stand-in for the app's REST backend: an in-process HTTP server (JDK HttpServer, Gson) over the seed data in stubs/server/data.
package fakebackend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO

/** A failed call: answered as BaseBean {errno, errmsg}, which the app's ResponseBodyInterceptor turns into ApiException. */
class ApiError(val errno: Int, message: String) : Exception(message)

/** A reply that is not BaseBean JSON (HTML page, script, image). */
class Raw(val type: String, val bytes: ByteArray) {
    constructor(type: String, text: String) : this(type, text.toByteArray())
}

/** One request as the server got it; FakeBackend.calls keeps them in order. */
class Call(val method: String, val path: String, val params: Map<String, String>, val body: String, val userId: String?, val errno: Int)

class Req(val method: String, val path: String, val headers: Map<String, List<String>>, val query: Map<String, String>,
          val form: Map<String, String>, val json: JsonElement?, val files: Map<String, Pair<String, ByteArray>>) {
    var pathParams: Map<String, String> = emptyMap()
    var user: JsonObject? = null
    var token: String? = null

    /** A parameter from the path, the form, a JSON body or the query, in that order. */
    operator fun get(name: String): String? = pathParams[name] ?: form[name]
        ?: (json as? JsonObject)?.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: query[name]

    fun need(name: String, label: String = name): String =
        get(name)?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "Please enter $label")

    /** The signed-in user; a call without a valid token fails with 401. */
    fun me(): JsonObject = user ?: throw ApiError(401, "Please sign in first")

    val jsonObj: JsonObject get() = json as? JsonObject ?: JsonObject()
}

class FakeBackend private constructor(port: Int) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    /** The whole state (seed data plus what calls changed); read it to see what the backend got. */
    val db: JsonObject = JsonParser.parseString(
        FakeBackend::class.java.getResource("/fakebackend/seed.json")!!.readText().replace("{base}", url)).asJsonObject
    val calls: MutableList<Call> = CopyOnWriteArrayList()
    internal val uploads = HashMap<String, Pair<String, ByteArray>>()
    private val routes = Routes(this).table

    init {
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Opens a session for an existing user and returns its token (as login does). */
    fun signIn(email: String): String = synchronized(db) { session(findBy("users", "email", email) ?: throw ApiError(404, "No user $email")) }

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.rawPath.trim('/')
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val bytes = ex.requestBody.readBytes()
        val text = String(bytes, Charsets.UTF_8)
        val files = HashMap<String, Pair<String, ByteArray>>()
        val form = HashMap<String, String>()
        when {
            type.startsWith("application/x-www-form-urlencoded") -> form.putAll(decode(text))
            type.startsWith("multipart/form-data") -> multipart(bytes, type.substringAfter("boundary=").trim('"'), form, files)
        }
        val json = if (type.contains("json") && text.isNotBlank()) runCatching { JsonParser.parseString(text) }.getOrNull() else null
        val req = Req(method, path, ex.requestHeaders, decode(ex.requestURI.rawQuery ?: ""), form, json, files)
        val reply: Any? = try {
            synchronized(db) {
                authenticate(req)
                val (route, params) = match(method, path) ?: throw ApiError(404, "No such endpoint: $method /$path")
                req.pathParams = params
                route(req)
            }
        } catch (e: ApiError) {
            e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiError(500, "Server error: ${e.message}")
        }
        calls += Call(method, path, req.query + req.form + (req.jsonObj.entrySet().associate { it.key to it.value.toString().trim('"') }),
            text, req.user?.s("id"), (reply as? ApiError)?.errno ?: 0)
        val (contentType, out) = when (reply) {
            is Raw -> reply.type to reply.bytes
            is ApiError -> JSON to gson.toJson(obj("errno" to reply.errno, "errmsg" to reply.message, "data" to null)).toByteArray()
            else -> JSON to gson.toJson(obj("errno" to 0, "errmsg" to "", "data" to (reply ?: JsonObject()))).toByteArray()
        }
        ex.responseHeaders.set("Content-Type", contentType)
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }

    /** The token comes in header "authorization" (as SignatureInterceptor sends it: the bare token; "Bearer " is allowed). */
    private fun authenticate(req: Req) {
        val sessions = db.getAsJsonObject("sessions")
        val token = req.headers.entries.filter { it.key.equals("authorization", true) }.flatMap { it.value }
            .map { it.removePrefix("Bearer ").trim() }.firstOrNull { sessions.has(it) } ?: return
        req.token = token
        req.user = findBy("users", "id", sessions.get(token).asString)
    }

    private fun match(method: String, path: String): Pair<(Req) -> Any?, Map<String, String>>? {
        val segs = path.split('/')
        for ((spec, handler) in routes) {
            val (m, pattern) = spec.split(' ')
            val ps = pattern.split('/')
            if (m != method || ps.size != segs.size) continue
            val params = HashMap<String, String>()
            if (ps.indices.all { i -> if (ps[i].startsWith("{")) { params[ps[i].trim('{', '}')] = dec(segs[i]); true } else ps[i] == segs[i] })
                return handler to params
        }
        return null
    }

    // ---------------------------------------------------------------- state helpers used by Routes

    fun arr(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    fun all(name: String): List<JsonObject> = arr(name).map { it.asJsonObject }
    fun findBy(name: String, key: String, value: String?): JsonObject? = all(name).firstOrNull { it.s(key) == value && value != null }
    fun find(name: String, id: String?, what: String = name.trimEnd('s')): JsonObject =
        findBy(name, "id", id) ?: throw ApiError(404, "This $what does not exist")

    fun add(name: String, o: JsonObject): JsonObject {
        val seq = (db.get("seq")?.asInt ?: 1000) + 1
        db.addProperty("seq", seq)
        if (!o.has("id")) o.addProperty("id", seq.toString())
        if (!o.has("createdAt")) o.addProperty("createdAt", now())
        arr(name).add(o)
        return o
    }

    fun remove(name: String, o: JsonObject) = arr(name).remove(o)

    fun session(user: JsonObject): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        db.getAsJsonObject("sessions").addProperty(token, user.s("id"))
        return token
    }

    fun captcha(): JsonObject {
        val code = (1..4).map { "ABCDEFGHJKMNPQRSTUVWXYZ23456789".random() }.joinToString("")
        val id = UUID.randomUUID().toString()
        (db.getAsJsonObject("captchas") ?: JsonObject().also { db.add("captchas", it) }).addProperty(id, code)
        return obj("captchaId" to id, "captchaCode" to java.util.Base64.getEncoder().encodeToString(png(120, 40, code)))
    }

    /** A captcha is good once: the code must match the one drawn for that id (letter case ignored). */
    fun checkCaptcha(id: String?, code: String?) {
        val codes = db.getAsJsonObject("captchas") ?: JsonObject()
        val expected = id?.let { codes.remove(it) }?.asString
        if (expected == null || !expected.equals(code?.trim(), true)) throw ApiError(400, "The verification code is wrong")
    }

    companion object {
        const val JSON = "application/json; charset=utf-8"
        val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()!!

        /** Starts a server on 127.0.0.1 (port 0: any free port). */
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0): FakeBackend = FakeBackend(port)

        /** `main [port]`: starts on the given port (default 8080) and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in listening on ${backend.url}")
            CountDownLatch(1).await()
        }

        fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
        fun today(): String = LocalDate.now(ZoneOffset.UTC).toString()
        fun dec(s: String): String = URLDecoder.decode(s, "UTF-8")
        fun decode(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }
            .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }

        private fun multipart(body: ByteArray, boundary: String, form: MutableMap<String, String>, files: MutableMap<String, Pair<String, ByteArray>>) {
            val text = String(body, Charsets.ISO_8859_1)
            for (part in text.split("--$boundary").drop(1)) {
                if (part.startsWith("--")) break
                val head = part.substringBefore("\r\n\r\n")
                val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
                val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                if (file != null) files[name] = file to content.toByteArray(Charsets.ISO_8859_1)
                else form[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            }
        }

        /** A PNG: a solid colour picked from the text, with the text drawn on it when given. */
        fun png(w: Int, h: Int, text: String?, seed: String = text ?: ""): ByteArray {
            System.setProperty("java.awt.headless", "true")
            val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.color = Color.getHSBColor((seed.hashCode() and 0xffff) / 65535f, 0.35f, 0.95f)
            g.fillRect(0, 0, w, h)
            if (text != null) {
                g.color = Color.DARK_GRAY
                g.font = Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3)
                text.forEachIndexed { i, c -> g.drawString(c.toString(), 8 + i * (w - 16) / text.length, h * 3 / 4 + (i % 2) * 3 - 1) }
                for (i in 0..4) g.drawLine(0, (i * 37 + seed.length) % h, w, (i * 53) % h)
            }
            g.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }
    }
}

// ---------------------------------------------------------------- JSON helpers

fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.num(k: String): Double = s(k)?.filter { it.isDigit() || it == '.' || it == '-' }?.toDoubleOrNull() ?: 0.0
fun JsonObject.int(k: String): Int = num(k).toInt()

/** The string list under k, created empty when missing. */
fun JsonObject.list(k: String): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
fun JsonArray.has(v: String?): Boolean = any { it.isJsonPrimitive && it.asString == v }

/** Adds or removes v; false when nothing changed. */
fun JsonArray.toggle(v: String, on: Boolean): Boolean = when {
    on && !has(v) -> { add(v); true }
    !on && has(v) -> { removeAll { it.asString == v }; true }
    else -> false
}

fun tree(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    else -> FakeBackend.gson.toJsonTree(v)
}

fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().apply { kv.forEach { (k, v) -> add(k, tree(v)) } }
fun JsonObject.with(vararg kv: Pair<String, Any?>): JsonObject = deepCopy().apply { kv.forEach { (k, v) -> add(k, tree(v)) } }
fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().apply { keys.forEach { remove(it) } }
