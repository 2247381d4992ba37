/*
 * Fills a message builder with the string as a plain text body and no formatted body.
 */
package net.braralia.matrixbridge.matrix

import net.folivo.trixnity.client.room.message.MessageBuilder
import net.folivo.trixnity.client.room.message.text

internal class PlainTextMessage(private val message: String) : suspend (MessageBuilder) -> Unit {
    override suspend fun invoke(builder: MessageBuilder) = builder.text(message)
}
