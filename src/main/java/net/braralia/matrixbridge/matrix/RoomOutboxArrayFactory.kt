/*
 * Creates a fresh null-filled array with one slot per flow, for example three slots for three
 * flows.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.Flow
import net.folivo.trixnity.client.store.RoomOutboxMessage

internal class RoomOutboxArrayFactory(
    private val flows: Array<Flow<RoomOutboxMessage<*>>>
) : () -> Array<RoomOutboxMessage<*>?> {
    override fun invoke(): Array<RoomOutboxMessage<*>?> = arrayOfNulls(flows.size)
}
