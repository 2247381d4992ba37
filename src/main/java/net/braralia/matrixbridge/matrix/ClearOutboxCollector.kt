package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.room
import net.folivo.trixnity.client.store.RoomOutboxMessage

// Cancels every pending outbox message; stops the collecting scope once the outbox is empty.
internal class ClearOutboxCollector(
    private val scope: CoroutineScope,
    private val bot: Bot
) : FlowCollector<List<RoomOutboxMessage<*>>> {
    override suspend fun emit(list: List<RoomOutboxMessage<*>>) {
        // Cancelling stops the collecting scope once nothing remains. The empty list makes the
        // forEach below a no-op.
        if (list.isEmpty()) scope.cancel()
        list.forEach { bot.client.room.cancelSendMessage(bot.room, it.transactionId) }
    }
}
