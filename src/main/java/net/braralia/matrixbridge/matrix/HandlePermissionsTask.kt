/*
 * Suspending task, run with a coroutine scope, that hands the bot's client, room and logger to the
 * permission handler.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope
import net.braralia.matrixbridge.matrix.handlers.PermissionHandler

class HandlePermissionsTask(private val bot: Bot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PermissionHandler.handlePermissions(bot.client, bot.room, bot.logger)
    }
}
