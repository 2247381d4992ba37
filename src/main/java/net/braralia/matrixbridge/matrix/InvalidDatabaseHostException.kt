/*
 * Signals a database host connection failure, and broad handlers still catch it as an
 * InvalidDatabaseException.
 */
package net.braralia.matrixbridge.matrix

class InvalidDatabaseHostException : InvalidDatabaseException {
    constructor() : super()
    constructor(message: String?) : super(message)
}
