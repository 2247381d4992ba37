/*
 * Runs device verification with the bot's configured type and token and turns its outcome
 * exceptions into log lines.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.CoroutineScope

class VerifyDeviceTask(private val bot: Bot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Verification reports success, failure and already verified as exceptions; any other
        // exception propagates to the caller.
        try {
            Verification.verifyDevice(bot.client, bot.verifyType, bot.verifyToken)
        } catch (e: VerificationSuccessException) {
            bot.logger.info("Session has been successfully verified")
        } catch (e: VerificationErrorException) {
            bot.logger.error("Unable to verify session. Please check token config")
        } catch (e: VerificationAlreadyException) {
            bot.logger.info("Session has already been verified")
        }
    }
}
