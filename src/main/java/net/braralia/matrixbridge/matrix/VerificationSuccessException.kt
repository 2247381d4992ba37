/*
 * VerifyDeviceCollector throws this on successful verification, which also ends the flow
 * collection.
 */
package net.braralia.matrixbridge.matrix

class VerificationSuccessException : Exception()
