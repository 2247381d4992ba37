/*
 * Signals a rejected database name; the setup code passes that name as the message.
 */
package net.braralia.matrixbridge.matrix

class InvalidDatabaseNameException : InvalidDatabaseException {
    constructor() : super()
    constructor(message: String?) : super(message)
}
