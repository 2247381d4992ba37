// Replacement for a Matrix homeserver (such as Synapse), which can't be had here: the part of the
// client-server API that the bridge's Trixnity client and a person with curl use, on 127.0.0.1.
//   Homeserver --port 8008 --dir DIR [--name localhost] --user NAME:PASSWORD ... [--room '!ID:SERVER=CREATOR,MEMBER,...']
// Its state (users, sessions, keys, account data and every room event) is kept in DIR/homeserver.json,
// so that a restart keeps it; the rooms are replayed from their events. Each accepted event is printed.
package homeserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class MatrixError(val status: Int, val errcode: String, message: String) : Exception(message)

/** Builds a JSON object of strings, numbers, booleans, lists, maps and JSON elements. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> throw IllegalArgumentException("No JSON for $value")
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

private class Request(val method: String, val path: List<String>, val query: Map<String, String>, val body: JsonObject, val token: String?) {
    /** The wildcards of a pattern such as "PUT /rooms/ * /send/ * / *" (without spaces), or null where it doesn't match. */
    fun match(pattern: String): List<String>? {
        val (method, path) = pattern.split(" ")
        val parts = path.removePrefix("/").split("/")
        if (method != this.method || parts.size != this.path.size) return null
        val args = mutableListOf<String>()
        for ((part, segment) in parts.zip(this.path)) {
            if (part == "*") args += segment else if (part != segment) return null
        }
        return args
    }
}

class Homeserver(val port: Int, val dir: File, val serverName: String = "localhost") {
    private val lock = Object()
    private val stateFile = File(dir, "homeserver.json")
    private val tables = mutableMapOf<String, MutableMap<String, JsonElement>>()
    private val events = mutableListOf<JsonObject>()
    /** Changes of users' keys and account data, in order; a sync token is "events_changes". */
    private val changes = mutableListOf<JsonObject>()
    private val roomState = mutableMapOf<String, MutableMap<Pair<String, String>, JsonObject>>()
    private val transactions = mutableMapOf<String, String>()
    private var http: HttpServer? = null

    init {
        dir.mkdirs()
        if (stateFile.exists()) {
            val saved = Json.parseToJsonElement(stateFile.readText()).jsonObject
            saved["tables"]!!.jsonObject.forEach { (name, table) -> tables[name] = table.jsonObject.toMutableMap() }
            saved["events"]!!.jsonArray.forEach { index(it.jsonObject) }
            saved["changes"]!!.jsonArray.forEach { changes += it.jsonObject }
        }
    }

    private fun table(name: String) = tables.getOrPut(name) { mutableMapOf() }

    private fun save() {
        val tablesJson = JsonObject(tables.mapValues { JsonObject(it.value) })
        stateFile.writeText(obj("tables" to tablesJson, "events" to JsonArray(events), "changes" to JsonArray(changes)).toString())
    }

    private fun index(event: JsonObject) {
        events += event
        val stateKey = event.str("state_key") ?: return
        roomState.getOrPut(event.str("room_id")!!) { mutableMapOf() }[event.str("type")!! to stateKey] = event
    }

    fun userId(name: String) = if (name.startsWith("@")) name else "@$name:$serverName"

    fun addUser(name: String, password: String) = synchronized(lock) {
        table("users").putIfAbsent(userId(name), obj("password" to password, "displayname" to name))
        save()
    }

    /** Appends an event to a room, prints it and wakes the waiting syncs. */
    private fun append(roomId: String, sender: String, type: String, content: JsonObject, stateKey: String? = null): String {
        val eventId = "$" + UUID.randomUUID().toString().replace("-", "") + ":" + serverName
        val event = obj(
            "type" to type, "content" to content, "sender" to sender, "event_id" to eventId,
            "origin_server_ts" to System.currentTimeMillis(), "room_id" to roomId,
        ).let { if (stateKey == null) it else JsonObject(it + ("state_key" to JsonPrimitive(stateKey))) }
        index(event)
        save()
        println("[homeserver] $roomId <$sender> $type${stateKey?.let { " [$it]" } ?: ""} $content")
        lock.notifyAll()
        return eventId
    }

    private fun change(user: String, kind: String, type: String? = null) {
        changes += obj("user" to user, "kind" to kind, "type" to type)
        save()
        lock.notifyAll()
    }

    private fun state(roomId: String, type: String, stateKey: String = "") = roomState[roomId]?.get(type to stateKey)?.get("content")?.jsonObject

    private fun membership(roomId: String, userId: String) = state(roomId, "m.room.member", userId)?.str("membership")

    private fun setMembership(roomId: String, sender: String, userId: String, membership: String) {
        val name = table("users")[userId]?.jsonObject?.str("displayname")
        append(roomId, sender, "m.room.member", obj("membership" to membership, "displayname" to name), userId)
    }

    fun createRoom(roomId: String, creator: String, members: List<String> = listOf(), content: JsonObject = obj()): String = synchronized(lock) {
        if (roomState.containsKey(roomId)) return roomId
        append(roomId, creator, "m.room.create", obj("creator" to creator, "room_version" to "10"), "")
        setMembership(roomId, creator, creator, "join")
        // Power levels are written but never checked, so any joined member may send, set state or
        // invite, unlike a Matrix homeserver, which refuses events from a sender below the level
        // the room's power levels ask for.
        append(roomId, creator, "m.room.power_levels", obj(
            "users" to mapOf(creator to 100), "users_default" to 0, "events_default" to 0, "state_default" to 50,
            "ban" to 50, "kick" to 50, "redact" to 50, "invite" to 0,
        ), "")
        val joinRule = if (content.str("preset") == "public_chat") "public" else "invite"
        append(roomId, creator, "m.room.join_rules", obj("join_rule" to joinRule), "")
        append(roomId, creator, "m.room.history_visibility", obj("history_visibility" to "shared"), "")
        content.str("name")?.let { append(roomId, creator, "m.room.name", obj("name" to it), "") }
        content["initial_state"]?.jsonArray?.forEach {
            val event = it.jsonObject
            append(roomId, creator, event.str("type")!!, event["content"]!!.jsonObject, event.str("state_key") ?: "")
        }
        content["invite"]?.jsonArray?.forEach { setMembership(roomId, creator, it.jsonPrimitive.content, "invite") }
        members.forEach { setMembership(roomId, it, it, "join") }
        roomId
    }

    fun start(): Homeserver {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> respond(exchange) }
        server.start()
        http = server
        println("[homeserver] Listening on http://127.0.0.1:$port as $serverName")
        return this
    }

    fun stop() {
        http?.stop(0)
        (http?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }

    private fun respond(exchange: HttpExchange) {
        var status = 200
        val body = try {
            val raw = exchange.requestURI.rawPath
            val path = raw.removePrefix("/_matrix/client/").removePrefix("v3/").split("/").map { decode(it) }
            val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                decode(it.substringBefore("=")) to decode(it.substringAfter("=", ""))
            } ?: mapOf()
            val text = exchange.requestBody.readBytes().decodeToString()
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: query["access_token"]
            val request = Request(exchange.requestMethod, path, query, if (text.isBlank()) obj() else Json.parseToJsonElement(text).jsonObject, token)
            if (!raw.startsWith("/_matrix/client/")) throw MatrixError(404, "M_UNRECOGNIZED", "Unrecognized request")
            synchronized(lock) { route(request) }
        } catch (e: MatrixError) {
            status = e.status
            if (status == 404) println("[homeserver] 404 ${exchange.requestMethod} ${exchange.requestURI.rawPath}")
            obj("errcode" to e.errcode, "error" to e.message)
        } catch (e: Exception) {
            status = 400
            obj("errcode" to "M_BAD_JSON", "error" to e.toString())
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(text: String) = URLDecoder.decode(text.replace("+", "%2B"), Charsets.UTF_8)

    private fun session(request: Request): JsonObject {
        val token = request.token ?: throw MatrixError(401, "M_MISSING_TOKEN", "Missing access token")
        return table("sessions")[token]?.jsonObject ?: throw MatrixError(401, "M_UNKNOWN_TOKEN", "Unknown access token")
    }

    private fun route(request: Request): JsonObject {
        fun on(pattern: String) = request.match(pattern)
        on("GET /versions")?.let { return obj("versions" to listOf("v1.1", "v1.2", "v1.3", "v1.4", "v1.5", "v1.6", "v1.7", "v1.8", "v1.9", "v1.10", "v1.11")) }
        on("POST /login")?.let { return login(request.body) }
        on("GET /profile/*")?.let { (user) -> return obj("displayname" to profile(user).str("displayname")) }
        on("GET /profile/*/displayname")?.let { (user) -> return obj("displayname" to profile(user).str("displayname")) }

        val session = session(request)
        val me = session.str("user_id")!!
        val device = session.str("device_id")!!
        on("POST /logout")?.let {
            // Logout only drops the token, so the device's uploaded keys are still returned by key
            // queries, unlike a Matrix homeserver, which deletes the device and its keys along
            // with the token.
            table("sessions").remove(request.token)
            save()
            println("[homeserver] $me logged out of device $device")
            return obj()
        }
        on("PUT /profile/*/displayname")?.let { (user) ->
            if (user != me) throw MatrixError(403, "M_FORBIDDEN", "Cannot set another user's display name")
            // Only the profile changes, unlike a Matrix homeserver, which also sends a new
            // m.room.member event into each room the user has joined; here joined_members and
            // member events keep the old display name.
            table("users")[me] = JsonObject(profile(me) + ("displayname" to request.body["displayname"]!!))
            save()
            return obj()
        }
        on("GET /capabilities")?.let { return obj("capabilities" to obj()) }
        // The filter body is ignored and every upload gets id 0, unlike a Matrix homeserver, which
        // stores the filter and applies it to syncs that name it; sync here reads no filter.
        on("POST /user/*/filter")?.let { return obj("filter_id" to "0") }
        on("POST /keys/upload")?.let { return uploadKeys(me, device, request.body) }
        on("POST /keys/query")?.let { return queryKeys(me, request.body) }
        on("GET /sync")?.let { return sync(me, device, request.query["since"], request.query["timeout"]?.toLong() ?: 0) }
        on("PUT /user/*/account_data/*")?.let { (_, type) ->
            table("account_data")[me] = JsonObject((table("account_data")[me]?.jsonObject ?: obj()) + (type to request.body))
            change(me, "account_data", type)
            return obj()
        }
        on("GET /user/*/account_data/*")?.let { (_, type) ->
            return table("account_data")[me]?.jsonObject?.get(type)?.jsonObject ?: throw MatrixError(404, "M_NOT_FOUND", "No account data $type")
        }
        on("POST /keys/device_signing/upload")?.let {
            val keys = request.body.filterKeys { it in setOf("master_key", "self_signing_key", "user_signing_key") }
            table("cross_signing")[me] = JsonObject((table("cross_signing")[me]?.jsonObject ?: obj()) + keys)
            change(me, "keys")
            return obj()
        }
        // Signatures are merged without being verified and failures is always empty, unlike a
        // Matrix homeserver, which checks each signature and lists those it rejects.
        on("POST /keys/signatures/upload")?.let { request.body.forEach { (user, keys) -> uploadSignatures(user, keys.jsonObject) }; return obj("failures" to obj()) }
        on("GET /room_keys/version")?.let { return table("key_backup")[me]?.jsonObject ?: throw MatrixError(404, "M_NOT_FOUND", "No current backup version") }
        on("POST /room_keys/version")?.let {
            val version = ((table("key_backup")[me]?.jsonObject?.str("version")?.toInt() ?: 0) + 1).toString()
            table("key_backup")[me] = JsonObject(request.body + obj("version" to version, "etag" to "0", "count" to 0))
            save()
            return obj("version" to version)
        }
        on("PUT /room_keys/version/*")?.let { (_, version) ->
            val backup = table("key_backup")[me]?.jsonObject?.takeIf { it.str("version") == version } ?: throw MatrixError(404, "M_NOT_FOUND", "No backup $version")
            table("key_backup")[me] = JsonObject(backup + request.body.filterKeys { it == "auth_data" })
            save()
            return obj()
        }
        // To-device messages are accepted and dropped, unlike a Matrix homeserver, which queues
        // them for the target devices and delivers them in the to_device part of their syncs; sync
        // here has no such part.
        on("PUT /sendToDevice/*/*")?.let { return obj() }
        on("POST /createRoom")?.let {
            return obj("room_id" to createRoom("!" + UUID.randomUUID().toString().take(18) + ":" + serverName, me, content = request.body))
        }

        val roomId = request.path.getOrNull(1) ?: throw MatrixError(404, "M_UNRECOGNIZED", "Unrecognized request")
        on("POST /join/*")?.let { return join(roomId, me) }
        on("POST /rooms/*/join")?.let { return join(roomId, me) }
        if (!roomState.containsKey(roomId)) throw MatrixError(404, "M_NOT_FOUND", "Unknown room $roomId")
        val joined = membership(roomId, me) == "join"
        on("GET /rooms/*/joined_members")?.let {
            val readable = state(roomId, "m.room.history_visibility")?.str("history_visibility") == "world_readable"
            if (!joined && !readable) throw MatrixError(403, "M_FORBIDDEN", "You aren't a member of the room")
            val members = roomState[roomId]!!.filter { (key, event) ->
                key.first == "m.room.member" && event["content"]!!.jsonObject.str("membership") == "join"
            }
            return obj("joined" to members.map { (key, event) ->
                key.second to obj("display_name" to event["content"]!!.jsonObject.str("displayname"))
            }.toMap())
        }
        on("POST /rooms/*/leave")?.let { if (membership(roomId, me) != null) setMembership(roomId, me, me, "leave"); return obj() }
        on("POST /rooms/*/forget")?.let { return obj() }
        if (!joined) throw MatrixError(403, "M_FORBIDDEN", "You aren't a member of the room")
        on("POST /rooms/*/invite")?.let {
            setMembership(roomId, me, request.body.str("user_id")!!, "invite")
            return obj()
        }
        on("PUT /rooms/*/send/*/*")?.let { (_, type, txn) ->
            val eventId = transactions.getOrPut("$me|$device|$txn") { append(roomId, me, type, request.body) }
            return obj("event_id" to eventId)
        }
        on("PUT /rooms/*/state/*")?.let { (_, type) -> return obj("event_id" to append(roomId, me, type, request.body, "")) }
        on("PUT /rooms/*/state/*/*")?.let { (_, type, key) -> return obj("event_id" to append(roomId, me, type, request.body, key)) }
        on("GET /rooms/*/state/*")?.let { (_, type) ->
            return state(roomId, type) ?: throw MatrixError(404, "M_NOT_FOUND", "No state $type")
        }
        throw MatrixError(404, "M_UNRECOGNIZED", "Unrecognized request")
    }

    private fun profile(user: String) = table("users")[user]?.jsonObject ?: throw MatrixError(404, "M_NOT_FOUND", "Unknown user $user")

    private fun login(body: JsonObject): JsonObject {
        val name = body["identifier"]?.jsonObject?.str("user") ?: body.str("user") ?: ""
        val user = userId(name)
        // The login type is never read, so any body naming a known user with the right password
        // logs in, unlike a Matrix homeserver, which requires a supported type such as
        // m.login.password.
        if (table("users")[user]?.jsonObject?.str("password") != body.str("password") || body.str("password") == null) {
            throw MatrixError(403, "M_FORBIDDEN", "Invalid username or password")
        }
        val device = body.str("device_id") ?: UUID.randomUUID().toString().replace("-", "").take(10).uppercase()
        val token = "syt_" + UUID.randomUUID().toString().replace("-", "")
        table("sessions")[token] = obj("user_id" to user, "device_id" to device)
        save()
        println("[homeserver] $user logged in as device $device")
        return obj("user_id" to user, "access_token" to token, "device_id" to device, "home_server" to serverName)
    }

    private fun join(roomId: String, me: String): JsonObject {
        if (!roomState.containsKey(roomId)) throw MatrixError(404, "M_NOT_FOUND", "Unknown room $roomId")
        val rule = state(roomId, "m.room.join_rules")?.str("join_rule")
        when (membership(roomId, me)) {
            "join" -> {}
            "invite" -> setMembership(roomId, me, me, "join")
            else -> if (rule == "public") setMembership(roomId, me, me, "join")
                    else throw MatrixError(403, "M_FORBIDDEN", "You are not invited to this room")
        }
        return obj("room_id" to roomId)
    }

    private fun uploadKeys(me: String, device: String, body: JsonObject): JsonObject {
        body["device_keys"]?.let {
            val devices = table("device_keys")[me]?.jsonObject ?: obj()
            table("device_keys")[me] = JsonObject(devices + (device to it))
            change(me, "keys")
        }
        // Only a running count of one-time keys is kept, reported as signed_curve25519 whatever
        // the keys' algorithm, and the keys are dropped, unlike a Matrix homeserver, which stores
        // them for other devices to claim; no claim route is served here, and the count only
        // grows.
        val count = (table("one_time_keys")["$me|$device"]?.jsonPrimitive?.intOrNull ?: 0) + (body["one_time_keys"]?.jsonObject?.size ?: 0)
        table("one_time_keys")["$me|$device"] = JsonPrimitive(count)
        save()
        return obj("one_time_key_counts" to mapOf("signed_curve25519" to count))
    }

    /** Adds the uploaded signatures to the user's device or cross-signing key that they sign. */
    private fun uploadSignatures(user: String, keys: JsonObject) {
        keys.forEach { (keyId, signed) ->
            val devices = table("device_keys")[user]?.jsonObject ?: obj()
            val crossSigning = table("cross_signing")[user]?.jsonObject ?: obj()
            if (keyId in devices) {
                table("device_keys")[user] = JsonObject(devices + (keyId to withSignatures(devices[keyId]!!.jsonObject, signed.jsonObject)))
            }
            crossSigning.filterValues { "ed25519:$keyId" in it.jsonObject["keys"]!!.jsonObject }.forEach { (name, key) ->
                table("cross_signing")[user] = JsonObject(crossSigning + (name to withSignatures(key.jsonObject, signed.jsonObject)))
            }
        }
        change(user, "keys")
    }

    private fun withSignatures(key: JsonObject, signed: JsonObject): JsonObject {
        val signatures = mutableMapOf<String, JsonElement>()
        for (source in listOf(key, signed)) source["signatures"]?.jsonObject?.forEach { (signer, values) ->
            signatures[signer] = JsonObject((signatures[signer]?.jsonObject ?: obj()) + values.jsonObject)
        }
        return JsonObject(key + ("signatures" to JsonObject(signatures)))
    }

    private fun queryKeys(me: String, body: JsonObject): JsonObject {
        val asked = body["device_keys"]?.jsonObject ?: obj()
        val keys = asked.keys.associateWith { user ->
            val devices = table("device_keys")[user]?.jsonObject ?: obj()
            val wanted = asked[user]!!.jsonArray.map { it.jsonPrimitive.content }
            JsonObject(if (wanted.isEmpty()) devices else devices.filterKeys { it in wanted })
        }
        fun crossSigning(name: String, users: Set<String>) = users.mapNotNull { user ->
            table("cross_signing")[user]?.jsonObject?.get(name)?.let { user to it }
        }.toMap()
        return obj(
            "device_keys" to keys, "failures" to obj(), "master_keys" to crossSigning("master_key", asked.keys),
            "self_signing_keys" to crossSigning("self_signing_key", asked.keys), "user_signing_keys" to crossSigning("user_signing_key", asked.keys.filter { it == me }.toSet()),
        )
    }

    /** Long-polls up to the timeout for events after [since]; without it, the rooms' whole state. */
    private fun sync(me: String, device: String, since: String?, timeout: Long): JsonObject {
        val deadline = System.currentTimeMillis() + timeout
        while (true) {
            val response = syncResponse(me, device, since)
            val waited = deadline - System.currentTimeMillis()
            if (since == null || response != null || waited <= 0) return response ?: syncResponse(me, device, since, true)!!
            lock.wait(waited)
        }
    }

    private fun syncResponse(me: String, device: String, since: String?, always: Boolean = false): JsonObject? {
        val from = since?.substringBefore("_")?.toInt() ?: events.size
        val newChanges = changes.drop(since?.substringAfter("_", "")?.toIntOrNull() ?: changes.size)
        val accountData = table("account_data")[me]?.jsonObject ?: obj()
        val accountDataTypes = if (since == null) accountData.keys else newChanges.filter { it.str("user") == me && it.str("kind") == "account_data" }.mapNotNull { it.str("type") }.toSet()
        val changedKeys = newChanges.filter { it.str("kind") == "keys" }.mapNotNull { it.str("user") }.distinct()
        val join = mutableMapOf<String, JsonObject>()
        val invite = mutableMapOf<String, JsonObject>()
        val leave = mutableMapOf<String, JsonObject>()
        for ((roomId, state) in roomState) {
            val member = state["m.room.member" to me] ?: continue
            val memberChanged = since == null || events.indexOf(member) >= from
            // A sync without since starts at the end of the log, so joined rooms come with their
            // whole state and no timeline, unlike a Matrix homeserver, which also gives recent
            // events; later syncs return every new event with limited false, where a Matrix
            // homeserver may cut a long timeline and mark it limited.
            val timeline = events.subList(from, events.size).filter { it.str("room_id") == roomId }
            when (member["content"]!!.jsonObject.str("membership")) {
                "join" -> if (memberChanged || timeline.isNotEmpty()) join[roomId] = obj(
                    "state" to obj("events" to if (memberChanged) state.values.toList() else listOf()),
                    "timeline" to obj("events" to timeline, "limited" to false),
                )
                "invite" -> if (memberChanged) invite[roomId] = obj("invite_state" to obj("events" to
                    listOfNotNull(state["m.room.create" to ""], state["m.room.join_rules" to ""], state["m.room.name" to ""], member)
                        .map { event -> JsonObject(event.filterKeys { it in setOf("type", "state_key", "content", "sender") }) }))
                else -> if (since != null && memberChanged) leave[roomId] = obj("timeline" to obj("events" to timeline))
            }
        }
        val nothing = join.isEmpty() && invite.isEmpty() && leave.isEmpty() && accountDataTypes.isEmpty() && changedKeys.isEmpty()
        if (!always && since != null && nothing) return null
        val otk = table("one_time_keys")["$me|$device"]?.jsonPrimitive?.intOrNull ?: 0
        return obj(
            "next_batch" to "${events.size}_${changes.size}",
            "account_data" to obj("events" to accountDataTypes.map { obj("type" to it, "content" to accountData[it]) }),
            "device_lists" to obj("changed" to changedKeys),
            "rooms" to obj("join" to join, "invite" to invite, "leave" to leave),
            "device_one_time_keys_count" to mapOf("signed_curve25519" to otk),
        )
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val options = args.toList().chunked(2).map { it[0].removePrefix("--") to it[1] }
            fun option(name: String) = options.firstOrNull { it.first == name }?.second
            val server = Homeserver(option("port")!!.toInt(), File(option("dir")!!), option("name") ?: "localhost")
            options.filter { it.first == "user" }.forEach { server.addUser(it.second.substringBefore(":"), it.second.substringAfter(":")) }
            option("room")?.let { room ->
                val members = room.substringAfter("=").split(",").map { server.userId(it) }
                server.createRoom(room.substringBefore("="), members.first(), members.drop(1))
            }
            server.start()
        }
    }
}
