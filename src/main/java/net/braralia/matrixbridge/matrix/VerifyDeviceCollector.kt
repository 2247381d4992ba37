/*
 * From each emitted set of self-verification methods, picks the one that matches the requested
 * VerifyType and verifies it with the token. Each result is reported by throwing, which also ends
 * the caller's collect. Other kinds of emission pass without effect, so collection goes on. With
 * DISABLED, no method matches and nothing is thrown.
 */
package net.braralia.matrixbridge.matrix

import kotlinx.coroutines.flow.FlowCollector
import net.folivo.trixnity.client.verification.SelfVerificationMethod
import net.folivo.trixnity.client.verification.VerificationService

internal class VerifyDeviceCollector(private val type: VerifyType, private val token: String) : FlowCollector<VerificationService.SelfVerificationMethods> {
    override suspend fun emit(value: VerificationService.SelfVerificationMethods) {
        if (value is VerificationService.SelfVerificationMethods.AlreadyCrossSigned) {
            throw VerificationAlreadyException()
        }

        if (value is VerificationService.SelfVerificationMethods.CrossSigningEnabled) {
            for (method in value.methods) {
                // Example: with type KEY and a list holding a passphrase method and then a
                // recovery-key method, the passphrase entry is skipped and the recovery key is
                // verified.
                if (method is SelfVerificationMethod.AesHmacSha2RecoveryKey && type == VerifyType.KEY) {
                    val result = method.verify(token)
                    if (result.isSuccess) throw VerificationSuccessException()
                    if (result.isFailure) throw VerificationErrorException()
                }

                if (method is SelfVerificationMethod.AesHmacSha2RecoveryKeyWithPbkdf2Passphrase && type == VerifyType.PASSPHRASE) {
                    val result = method.verify(token)
                    if (result.isSuccess) throw VerificationSuccessException()
                    if (result.isFailure) throw VerificationErrorException()
                }
            }
        }
    }
}
