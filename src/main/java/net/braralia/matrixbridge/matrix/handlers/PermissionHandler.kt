/*
 * Logs whether the given Matrix client may send room message events in one room.
 */
package net.braralia.matrixbridge.matrix.handlers

import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.user
import net.folivo.trixnity.core.model.RoomId
import net.folivo.trixnity.core.model.events.m.room.RoomMessageEventContent
import org.slf4j.Logger

class PermissionHandler {
    companion object {
        suspend fun handlePermissions(client: MatrixClient, room: RoomId, logger: Logger) {
            // check if bridge has permission to send messages
            client.user.canSendEvent(room, RoomMessageEventContent::class).collect {
                if (!it) logger.warn("Bridge does not have permission to send messages. Please check room permissions")
                if (it) logger.info("Bridge has permission to send messages")
            }
        }
    }
}
