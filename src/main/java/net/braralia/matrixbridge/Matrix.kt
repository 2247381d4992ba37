/*
 * Connects one Matrix account to one configured room, passing incoming text messages to a callback
 * and sending outgoing text to that same room. Settings are read once from Bridge.config when the
 * companion object initialises, and a single client is built with its access token already set.
 * startMessageSync launches messageSync in messageScope, where a text-message handler is
 * registered before syncing starts; sendMessage also runs its sends in messageScope.
 */
package net.braralia.matrixbridge

import io.ktor.http.Url
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import net.braralia.matrixbridge.events.MatrixMessageReceivedCallback
import net.braralia.matrixbridge.wrappers.MatrixUser
import net.folivo.trixnity.client.roomId
import net.folivo.trixnity.client.sender
import net.folivo.trixnity.clientserverapi.client.MatrixClientServerApiClientImpl
import net.folivo.trixnity.clientserverapi.client.start
import net.folivo.trixnity.core.model.RoomId
import net.folivo.trixnity.core.model.UserId
import net.folivo.trixnity.core.model.events.Event
import net.folivo.trixnity.core.model.events.m.room.RoomMessageEventContent

class Matrix {
    companion object Bot {
        private val homeserver = Bridge.config.homeserver
        internal val mxid = Bridge.config.mxid
        private val token = Bridge.config.token
        internal val room = RoomId(Bridge.config.room)

        val client: MatrixClientServerApiClientImpl = MatrixClientServerApiClientImpl(Url(homeserver)).apply { accessToken.value = token }

        val messageScope = CoroutineScope(CoroutineName("messageScope"))

        fun startMessageSync() {
            messageScope.launch { messageSync() }
        }

        /**
         * The handler is subscribed before the sync starts so that no early events are missed.
         * coroutineScope keeps this function suspended for as long as the sync it starts keeps
         * running.
         */
        internal suspend fun messageSync() = coroutineScope {
                // Events whose origin time is before this moment are treated as backlog and
                // dropped.
                val startTimestamp = Clock.System.now()
                client.sync.subscribe(RoomMessageEventContent.TextMessageEventContent::class) {
                    require(it is Event.MessageEvent)
                    // Skip messages older than the sync start, from other rooms, or sent by the bot itself
                    if (Instant.fromEpochMilliseconds(it.originTimestamp) < startTimestamp) return@subscribe
                    if (it.roomId != room) return@subscribe
                    if (it.sender == UserId(mxid)) return@subscribe

                    val content = it.content.body
                    val senderId = it.sender!!
                    // If the display-name lookup fails or returns null, the full user id is used
                    // as the name.
                    val senderName = client.users.getDisplayName(senderId).getOrNull() ?: senderId.full

                    val sender = MatrixUser(senderId, senderName)

                    MatrixMessageReceivedCallback.EVENT.invoker().onMessageReceived(sender, content)
                }
                client.sync.start(scope = this)
        }

        fun sendMessage(message: String) {
            // Each send runs in its own coroutine, so the caller returns without waiting for the
            // server.
            messageScope.launch {
                client.rooms.sendMessageEvent(room, RoomMessageEventContent.TextMessageEventContent(message))
            }
        }
    }
}
