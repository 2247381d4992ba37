/*
 * Wraps a downstream collector so that list emissions are spaced out by the throttle.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.store.RoomOutboxMessage
import kotlin.time.Duration

// Forwards each value downstream, then waits for the throttle duration.
internal class FlattenThrottleCollector(
    private val downstream: FlowCollector<List<Flow<RoomOutboxMessage<*>>>>,
    private val throttle: Duration
) : FlowCollector<List<Flow<RoomOutboxMessage<*>>>> {
    override suspend fun emit(value: List<Flow<RoomOutboxMessage<*>>>) {
        downstream.emit(value)
        // The delay runs inside emit and holds up the upstream emitter, so with a 500 ms throttle
        // three back-to-back lists arrive at least 500 ms apart.
        delay(throttle)
    }
}
