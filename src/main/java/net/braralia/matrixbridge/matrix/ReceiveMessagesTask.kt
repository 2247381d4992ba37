/*
 * Suspending task wrapper that runs the bot's message receiving with a coroutine scope.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope

class ReceiveMessagesTask(private val bot: Bot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bot.receiveMessages()
    }
}
