/*
 * A plain Exception with no message, separate from the InvalidDatabaseException hierarchy.
 */
package net.braralia.matrixbridge.matrix

class InvalidRoomException : Exception()
