/*
 * Shaped as a flow builder body, it collects the source when run and passes each list through
 * FlattenThrottleCollector, so downstream receives the lists spaced by the throttle.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.store.RoomOutboxMessage
import kotlin.time.Duration

internal class ThrottledOutboxBlock(
    private val source: Flow<List<Flow<RoomOutboxMessage<*>>>>,
    private val throttle: Duration
) : suspend (FlowCollector<List<Flow<RoomOutboxMessage<*>>>>) -> Unit {
    override suspend fun invoke(downstream: FlowCollector<List<Flow<RoomOutboxMessage<*>>>>) {
        source.collect(FlattenThrottleCollector(downstream, throttle))
    }
}
