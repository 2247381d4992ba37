/*
 * Thrown by sync collectors to stop flow collection after initial sync.
 */
package net.braralia.matrixbridge.matrix

class InitialSyncCompletedException : Exception()
