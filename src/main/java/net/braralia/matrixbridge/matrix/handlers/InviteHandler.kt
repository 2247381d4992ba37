/*
 * Accepts room invitations by flattening the client's per-room flows into room sets for
 * InviteCollector. collect suspends for as long as that flow runs.
 */
package net.braralia.matrixbridge.matrix.handlers

import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.room
import net.folivo.trixnity.client.flattenValues

class InviteHandler {
    companion object {
        suspend fun handleInvite(client: MatrixClient) {
            client.room
                .getAll()
                .flattenValues()
                .collect(InviteCollector(client))
        }
    }
}
