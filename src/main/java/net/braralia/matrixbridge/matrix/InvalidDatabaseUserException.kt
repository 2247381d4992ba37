/*
 * Signals rejected database credentials, and broad handlers still catch it as an
 * InvalidDatabaseException.
 */
package net.braralia.matrixbridge.matrix

class InvalidDatabaseUserException : InvalidDatabaseException {
    constructor() : super()
    constructor(message: String?) : super(message)
}
