/*
 * Wraps a Trixnity MatrixClient for a chat bridge: it holds login, room and database settings,
 * logs in under a timeout, and then runs syncing plus background tasks for invites, messages,
 * permissions and device verification. start blocks on LoginTask and returns early unless that
 * task leaves the running flag true; only then are sync and the tasks launched on messageScope and
 * active set. Sending, display-name and leave calls run as fire-and-forget coroutines on that same
 * scope. updateSettings edits fields in place, and reload applies them by calling stop and then
 * start.
 */
package net.braralia.matrixbridge.matrix

import java.net.ConnectException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import net.braralia.matrixbridge.matrix.handlers.InviteHandler
import net.braralia.matrixbridge.matrix.handlers.MessageHandler
import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.flatten
import net.folivo.trixnity.client.room
import net.folivo.trixnity.clientserverapi.model.rooms.GetJoinedMembers
import net.folivo.trixnity.core.MatrixServerException
import net.folivo.trixnity.core.model.RoomId
import org.slf4j.Logger

open class Bot(
    var logger: Logger,
    var homeserver: String,
    var username: String,
    var password: String,
    var deviceName: String,
    var verifyType: VerifyType,
    var verifyToken: String,
    room: String,
    var verbose: Boolean,

    var configDir: String,
    var databaseType: DatabaseType,
    var databaseName: String,
    var databaseHostname: String,
    var databaseUsername: String,
    var databasePassword: String,

) {

    /**
     * Built from the constructor string; updateSettings replaces it, and later sends and message
     * handling use the new room.
     */
    internal var room = RoomId(room)
    /**
     * Shared IO scope for sync, the post-sync tasks and every fire-and-forget call below.
     */
    private val messageScope = CoroutineScope(Dispatchers.IO)
    /**
     * Not assigned in this class; reading it before login sets it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var client: MatrixClient
    /**
     * Becomes true only after a successful login has launched sync; stop, sendMessage,
     * sendMessageHTML and setDisplayName do nothing while it is false.
     */
    var active: Boolean = false
        private set

    /**
     * Set when login details change, so the next stop discards the old session instead of only
     * closing it.
     */
    private var dirtyLogin: Boolean = false

    fun updateSettings(
        logger: Logger,
        homeserver: String,
        username: String,
        password: String,
        deviceName: String,
        verifyType: VerifyType,
        verifyToken: String,
        room: String,
        verbose: Boolean,

        configDir: String,
        databaseType: DatabaseType,
        databaseName: String,
        databaseHostname: String,
        databaseUsername: String,
        databasePassword: String
    ) {
        this.logger = logger
        // Compared before the fields are overwritten; a changed password marks the login dirty,
        // but a change to only the room, verify settings or database does not.
        if (this.homeserver != homeserver || this.username != username || this.password != password || this.deviceName != deviceName) {
            dirtyLogin = true
        }
        this.homeserver = homeserver
        this.username = username
        this.password = password
        this.deviceName = deviceName
        this.verifyType = verifyType
        this.verifyToken = verifyToken
        this.room = RoomId(room)
        this.verbose = verbose
        this.configDir = configDir
        this.databaseType = databaseType
        this.databaseName = databaseName
        this.databaseHostname = databaseHostname
        this.databaseUsername = databaseUsername
        this.databasePassword = databasePassword
    }

    fun start() {
        // Starts false and is read after the blocking login; null or false both count as failure.
        val running = AtomicReference<Boolean?>(false)
        Logging.enable(verbose)

        // Blocks the caller until login succeeds, fails, or hits the 10-second timeout.
        runBlocking(Dispatchers.IO) {
            try {
                // Login attempt; LoginTask sets running on success
                withTimeout(10000, LoginTask(this@Bot, running))
            } catch(ex: TimeoutCancellationException) {
                // Each catch turns one failure into a config hint, and Throwable must stay last so
                // it does not take these cases; any caught error leaves running unset, so start
                // returns.
                logger.error("Timeout attempting to resolve homeserver URL. Please check config and network connection")
            } catch(ex: ConnectException) {
                logger.error("Unable to resolve homeserver URL. Please check config")
            } catch(ex: MatrixServerException) {
                logger.error("Incorrect username or password. Please check config")
            } catch(ex: InvalidRoomException) {
                logger.error("Unable to discover room. Please check config")
            } catch(ex: UnjoinedRoomException) {
                logger.error("Bridge has not been invited to the room. Please invite the bot and restart bridge")
            } catch(ex: InvalidDatabaseHostException) {
                logger.error("Unable to resolve database hostname. Please check config")
            } catch(ex: InvalidDatabaseUserException) {
                logger.error("Incorrect database username or password. Please check config")
            } catch(ex: InvalidDatabaseNameException) {
                logger.error("Unable to connect to database '${ex.message}'. Please check config")
            } catch(ex: Throwable) {
                logger.error("Unable to log into Matrix. Please check config: ${ex.stackTraceToString()}")
            }
        }

        // Stop here if login failed
        if (running.get() != true) {
            // Returning here leaves active false, so later send calls stay silent no-ops.
            return
        }

        // Start syncing, then watch the sync state
        messageScope.launch {
            client.startSync()
            val errored = AtomicReference<Boolean?>(false)
            // A fresh errored flag is made for each start and is handed to the collector with this
            // bot.
            client.syncState.collect(ConnectionStateCollector(errored, this@Bot))
        }

        // Wait for initial sync to finish
        messageScope.launch {
            try {
                // The handler ends collection by throwing InitialSyncCompletedException; the empty
                // catch turns that into normal flow, so the tasks below start only after the
                // initial sync.
                client.syncState.collect(SyncStateHandler(this@Bot))
            } catch (ex: InitialSyncCompletedException) { }

            // Launched as children of this coroutine, so the four tasks run concurrently.
            launch(block = JoinRoomsTask(this@Bot))
            launch(block = ReceiveMessagesTask(this@Bot))
            launch(block = HandlePermissionsTask(this@Bot))
            launch(block = VerifyDeviceTask(this@Bot))
        }

        // Set without waiting for the initial sync, so sends may be queued before that sync
        // completes.
        active = true
    }

    /* Throws if the room doesn't exist or the bot hasn't joined it */
    internal fun ensureRoomValidity(room: RoomId) {
        /* Check that the room exists */
        val members = getRoomMembers(room)
        // A null member list, meaning the request failed, is taken to mean the room does not
        // exist.
        checkRoomExists(members)

        /* Check that we have joined the room */
        if (!members!!.joined.containsKey(client.userId))
            // The joined map is keyed by user ID, so a missing key for the bot means it is not a
            // member.
            throw UnjoinedRoomException()
    }

    private fun getRoomMembers(roomId: RoomId) : GetJoinedMembers.Response? {
        return runBlocking {
            // getOrNull turns any API failure into null, so a network error is reported the same
            // way as a missing room.
            client.api.room.getJoinedMembers(roomId, client.userId).getOrNull()
        }
    }

    /**
     * This overload fetches the members itself; joinRoom uses it to confirm the room after
     * joining.
     */
    private fun checkRoomExists(roomId: RoomId) {
        val members = getRoomMembers(roomId)
        if (members == null)
            throw InvalidRoomException()
    }

    /* Uses the member check to see if room exists */
    private fun checkRoomExists(members: GetJoinedMembers.Response?) {
        if (members == null)
            throw InvalidRoomException()
    }

    fun stop() {
        if (!active) {
            return
        }
        runBlocking {
            delay(1000)
            active = false
            logger.info("Stopping bridge")

            // If we've had to reset the login information, clear out the cache and logout
            if (dirtyLogin) {
                // Only for a changed login: caches are cleared and the old session is logged out
                // so it is not reused.
                client.clearCache()
                client.clearMediaCache()
                client.logout()

                dirtyLogin = false
            }

            // The client is closed on every stop, so it can be used again only after a new login,
            // as reload does.
            client.close()
        }
    }

    fun reload() {
        stop()
        start()
    }

    // Accept invites
    internal suspend fun joinRooms() {
        InviteHandler.handleInvite(client)
    }

    // Process Matrix messages
    internal suspend fun receiveMessages() {
        MessageHandler.handleMessage(client, room)
    }

    fun sendMessage(message: String) {
        if (!active) {
            return
        }
        messageScope.launch {
            client.room.sendMessage(room, builder = PlainTextMessage(message))
        }
    }

    fun sendMessageHTML(message: String) {
        if (!active) {
            return
        }
        messageScope.launch {
            client.room.sendMessage(room, builder = HtmlMessage(message))
        }
    }

    fun setDisplayName(name: String) {
        if (!active) {
            return
        }
        messageScope.launch {
            client.setDisplayName(name)
            logger.info("Set bot display name to ${name}")
        }
    }

    fun getDisplayName(): String {
        try {
            // A null display name becomes the text "null"; the catch also covers a client that is
            // not yet initialised.
            return client.displayName.value.toString()
        } catch (ex: Throwable) {
            return "?"
        }
    }

    fun clearOutbox() {
        messageScope.launch {
            // Outbox updates are flattened, and conflate keeps only the latest emission when the
            // collector falls behind; this call has no active check.
            client.room
                .getOutbox()
                .flatten()
                .conflate()
                .collect(ClearOutboxCollector(this, this@Bot))
        }
    }

    fun joinRoom(roomId: String): Boolean {
        return joinRoom(RoomId(roomId))
    }

    fun joinRoom(roomId: RoomId): Boolean {
        var result = false
        // Blocks the caller; the membership check after the join confirms the room is reachable,
        // and only InvalidRoomException is caught, which makes the result false.
        runBlocking {
            try {
                client.api.room.joinRoom(roomId)
                checkRoomExists(roomId)
                logger.info("Successfully joined room $roomId")
                result = true
            } catch (ex: InvalidRoomException) {
                logger.error("Unable to discover room $roomId")
                result = false
            }
        }
        return result
    }

    fun leaveRoom(roomId: String) {
        leaveRoom(RoomId(roomId))
    }

    fun leaveRoom(roomId: RoomId) {
        messageScope.launch {
            // The room is left before it is forgotten, because Matrix allows forgetting only rooms
            // the user has already left.
            client.api.room.leaveRoom(roomId)
            client.api.room.forgetRoom(roomId)
            logger.info("Successfully left room $roomId")
        }
    }
}
