/*
 * Joins every room in each emitted set whose membership is INVITE. A room still invited at a later
 * emission is joined again.
 */
package net.braralia.matrixbridge.matrix.handlers

import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.store.Room
import net.folivo.trixnity.core.model.events.m.room.Membership

internal class InviteCollector(private val client: MatrixClient) : FlowCollector<Set<Room>> {
    override suspend fun emit(value: Set<Room>) {
        value.filter { it.membership == Membership.INVITE }
            .forEach { room ->
                client.api.room.joinRoom(room.roomId)
            }
    }
}
