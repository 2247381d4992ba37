/*
 * Suppressing the visibility errors lets this file call the coroutines library's internal
 * combineInternal, with RoomOutboxArrayFactory supplying the value array and
 * FilterNotNullTransform turning it into a list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import net.folivo.trixnity.client.store.RoomOutboxMessage

// Combines the latest message of every flow into one list.
internal class CombinedOutboxFlow(
    private val flows: Array<Flow<RoomOutboxMessage<*>>>
) : Flow<List<RoomOutboxMessage<*>>> {
    override suspend fun collect(collector: FlowCollector<List<RoomOutboxMessage<*>>>) {
        // Flow order is kept, since each flow owns one array slot.
        collector.combineInternal(
            flows,
            RoomOutboxArrayFactory(flows),
            FilterNotNullTransform()
        )
    }
}
