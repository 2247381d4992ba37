/*
 * Forwards plain text messages from one room to the top-level MessageHandler, labelled with the
 * sender's display name. Events from other rooms, from this client's own user, events without
 * readable content and non-text content are all dropped.
 */
package net.braralia.matrixbridge.matrix.handlers

import kotlinx.coroutines.flow.FlowCollector
import net.braralia.matrixbridge.matrix.wrappers.MatrixUser
import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.store.TimelineEvent
import net.folivo.trixnity.client.store.roomId
import net.folivo.trixnity.client.store.sender
import net.folivo.trixnity.core.model.RoomId
import net.folivo.trixnity.core.model.events.m.room.RoomMessageEventContent

internal class MessageCollector(private val room : RoomId, private val client: MatrixClient) :
    FlowCollector<TimelineEvent> {
    override suspend fun emit(value: TimelineEvent) { // * Get event
        // content is a nullable Result; missing or failed content becomes null and so fails the
        // text check below.
        val event = value.content?.getOrNull()
        val sender = value.sender

        // * Valid room ?
        if (value.roomId != room) return

        // * Valid sender ?
        if (sender == client.userId) return

        // * Get message and send
        if (event is RoomMessageEventContent.TextBased.Text) {
            val message = event.body
            // If the display name lookup fails or returns none, the full user ID is used instead.
            val user = client.api.user.getDisplayName(sender).getOrNull() ?: sender.full

            // Fully qualified because this package has its own MessageHandler class.
            net.braralia.matrixbridge.MessageHandler.sendPlayers(MatrixUser(sender, user), message)
        }
    }
}
