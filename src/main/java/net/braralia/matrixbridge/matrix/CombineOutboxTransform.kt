/*
 * Turns a list of per-message outbox flows into a stream of message lists, handing the work to
 * CombinedOutboxFlow.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import net.folivo.trixnity.client.store.RoomOutboxMessage

internal class CombineOutboxTransform :
    suspend (
        FlowCollector<List<RoomOutboxMessage<*>>>,
        List<Flow<RoomOutboxMessage<*>>>
    ) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<RoomOutboxMessage<*>>>,
        map: List<Flow<RoomOutboxMessage<*>>>
    ) {
        // An empty input yields a single empty list rather than combining zero flows, so the
        // collector still learns that nothing is pending.
        val flow =
            if (map.isEmpty()) flowOf(listOf())
            else CombinedOutboxFlow(map.toTypedArray())
        collector.emitAll(flow)
    }
}
