/*
 * Runs self-verification of this device. The result reaches the caller only as an exception thrown
 * by the collector out of collect.
 */
package net.braralia.matrixbridge.matrix

import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.verification

class Verification {
    companion object {
        suspend fun verifyDevice(client: MatrixClient, type: VerifyType, token: String) {
            client.verification
                .getSelfVerificationMethods()
                .collect(VerifyDeviceCollector(type, token))
        }

    }
}
