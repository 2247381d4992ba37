/*
 * Ends sync state collection by throwing once initial sync is over: INITIAL_SYNC waits on
 * initialSyncDone until true, while STARTED or RUNNING throws at once.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.clientserverapi.client.SyncState

class SyncStateHandler(private val bot: Bot): FlowCollector<SyncState> {
    override suspend fun emit(value: SyncState) {
        if (value == SyncState.INITIAL_SYNC) {
            bot.client.initialSyncDone.collect(InitialSyncDoneCollector)
        }
        else if (value == SyncState.STARTED || value == SyncState.RUNNING) {
            throw InitialSyncCompletedException()
        }
    }
}
