/*
 * Builds the bot's client from its login and database settings, checks the room and clears the
 * outbox, then sets the shared running flag.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class LoginTask(private val bot: Bot, private val running: AtomicReference<Boolean?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bot.client = Initialisation.initClient(
            bot.homeserver,
            bot.username,
            bot.password,
            bot.deviceName,
            bot.configDir,
            bot.databaseType,
            bot.databaseName,
            bot.databaseHostname,
            bot.databaseUsername,
            bot.databasePassword,
        )
        bot.logger.info("Succesfully logged into Matrix!")
        bot.ensureRoomValidity(bot.room)
        bot.clearOutbox()
        // Set last, so running becomes true only if every earlier step returned without throwing.
        running.set(true)
    }
}
