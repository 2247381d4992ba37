/*
 * VerifyDeviceCollector throws this when the device is already cross-signed.
 */
package net.braralia.matrixbridge.matrix

class VerificationAlreadyException : Exception()
