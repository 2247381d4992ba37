/*
 * Listens for timeline events that arrive after the call and feeds each one to a MessageCollector
 * bound to a single room. collect suspends while the flow runs.
 */
package net.braralia.matrixbridge.matrix.handlers

import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.room
import net.folivo.trixnity.core.model.RoomId
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MessageHandler {
    companion object {
        suspend fun handleMessage(client: MatrixClient, room: RoomId) {
            client.room
                .getTimelineEventsFromNowOn(10.toDuration(DurationUnit.SECONDS), 5)
                .collect(MessageCollector(room, client))


        }
    }
}
