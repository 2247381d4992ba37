/*
 * Converts the combined value array into a List, drops any slot that is still null, and emits the
 * result to the collector.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.store.RoomOutboxMessage

internal class FilterNotNullTransform :
    suspend (FlowCollector<List<RoomOutboxMessage<*>>>, Array<RoomOutboxMessage<*>?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<RoomOutboxMessage<*>>>,
        values: Array<RoomOutboxMessage<*>?>
    ) {
        collector.emit(values.filterNotNull())
    }
}
