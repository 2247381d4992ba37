/*
 * An exception type with no message or cause; only its type carries meaning.
 */
package net.braralia.matrixbridge.matrix

class UnjoinedRoomException : Exception()
