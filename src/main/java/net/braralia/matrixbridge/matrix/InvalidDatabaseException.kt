/*
 * Base of the database setup failures; its message may hold a stack trace.
 */
package net.braralia.matrixbridge.matrix

open class InvalidDatabaseException : Throwable {
    constructor() : super()
    constructor(message: String?) : super(message)
}
