/*
 * Throws on the first true value to end collection; false is ignored.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.FlowCollector

object InitialSyncDoneCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) throw InitialSyncCompletedException()
    }
}
