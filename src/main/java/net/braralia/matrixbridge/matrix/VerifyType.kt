/*
 * Chooses which secret VerifyDeviceCollector uses; DISABLED matches no method there.
 */
package net.braralia.matrixbridge.matrix

enum class VerifyType { KEY, PASSPHRASE, DISABLED }
