/*
 * VerifyDeviceCollector throws this when verifying the chosen key or passphrase returns a failure.
 */
package net.braralia.matrixbridge.matrix

class VerificationErrorException : Exception()
