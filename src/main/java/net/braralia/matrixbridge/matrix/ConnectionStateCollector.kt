/*
 * Logs connection loss and recovery from the sync state stream using a shared errored flag: ERROR
 * sets it, and RUNNING while it is true logs a restore.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.clientserverapi.client.SyncState
import java.util.concurrent.atomic.AtomicReference

class ConnectionStateCollector(private val errored: AtomicReference<Boolean?>, private val bot: Bot): FlowCollector<SyncState> {
    override suspend fun emit(value: SyncState) {
        if (value == SyncState.RUNNING && errored.get() == true) {
            bot.logger.info("Connection to homeserver has been restored!")
        }
        if (value == SyncState.ERROR) {
            if (errored.get() != true) {
                bot.logger.error("Connection to homeserver has been interrupted. Please check network connection")
            }
            // Set after the check, so later ERRORs stay silent while the flag holds true.
            errored.set(true)
        }
    }
}
