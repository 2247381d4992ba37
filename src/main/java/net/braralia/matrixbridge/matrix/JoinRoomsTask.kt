/*
 * Wraps the bot's room joining as a suspending task taking a scope.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope

class JoinRoomsTask(private val bot: Bot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bot.joinRooms()
    }
}
