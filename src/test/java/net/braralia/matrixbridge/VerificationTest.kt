/*
 * Sets up cross-signing for the bot's account from a second client, then starts the bridge with
 * the recovery key or the passphrase and checks how verification is reported. The first test only
 * serves the homeserver before launching, because the key must exist before the config can name
 * it. Later tests reload with an edited config. The tests depend on @Order and share recoveryKey.
 */
package net.braralia.matrixbridge

import io.ktor.http.Url
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.braralia.matrixbridge.TestServer.await
import net.braralia.matrixbridge.TestServer.configure
import net.braralia.matrixbridge.TestServer.mark
import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.key
import net.folivo.trixnity.client.login
import net.folivo.trixnity.client.media.okio.createOkioMediaStoreModule
import net.folivo.trixnity.client.store.repository.createInMemoryRepositoriesModule
import net.folivo.trixnity.clientserverapi.client.SyncState
import net.folivo.trixnity.clientserverapi.client.UIA
import net.folivo.trixnity.clientserverapi.model.authentication.IdentifierType
import okio.Path.Companion.toOkioPath
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder

/** Cross-signing set up from another device of the bot's account with a passphrase, as a person does from their Matrix client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class VerificationTest {
    companion object {
        /**
         * Used both to bootstrap cross-signing and as the token in the passphrase test.
         */
        private const val PASSPHRASE = "correct horse battery staple"
        /**
         * Set by the first test and reused, reversed, by the wrong-key test.
         */
        private var recoveryKey = ""

        /** Logs the bot's account in on another device and sets up cross-signing there; returns the recovery key. */
        private fun setUpCrossSigning(passphrase: String): String = runBlocking {
            // Logs in as the bot's account under another device name. The repositories are kept in
            // memory and the media store lives under the server directory.
            val client = MatrixClient.login(
                baseUrl = Url("http://127.0.0.1:${TestServer.port}"),
                identifier = IdentifierType.User("bridge"),
                password = "bridgepass",
                initialDeviceDisplayName = "Another client",
                repositoriesModule = createInMemoryRepositoriesModule(),
                mediaStoreModule = createOkioMediaStoreModule(TestServer.dir.resolve("other-media").toOkioPath()),
            ).getOrThrow()
            client.startSync()
            // Suspends until the sync state first reaches RUNNING, so bootstrapping starts on a
            // running client.
            client.syncState.first { it == SyncState.RUNNING }
            val bootstrap = client.key.bootstrapCrossSigningFromPassphrase(passphrase)
            // Only UIA.Success passes, so a bootstrap that still needs an authentication step
            // fails here.
            assertTrue(bootstrap.result.getOrThrow() is UIA.Success)
            // The client is stopped and closed before the key is returned, so only the bridge's
            // session remains active.
            client.stopSync()
            client.close()
            bootstrap.recoveryKey
        }

        /**
         * Unlike TestServer.reload, this does not wait for send permission. Callers wait for the
         * verification message instead.
         */
        private fun restart() {
            mark()
            TestServer.server.handleConsoleLine("matrixbridge reload")
        }
    }

    @Test
    @Order(1)
    fun aRecoveryKeyVerifiesTheSession() {
        // serve starts only the homeserver with the accounts and room; the server is launched
        // after the key exists.
        TestServer.serve()
        recoveryKey = setUpCrossSigning(PASSPHRASE)
        TestServer.launch("verification.type", "KEY", "verification.token", recoveryKey)
        await("Session has been successfully verified")
    }

    @Test
    @Order(2)
    fun aVerifiedSessionIsSeenAsSuchAtTheNextStart() {
        restart()
        await("Session has already been verified")
    }

    @Test
    @Order(3)
    fun aWrongKeyIsReported() {
        // Reversing the key keeps its characters and length but gives a different key. The new
        // database.name gives the bridge a fresh store.
        configure("database.name", "wrongkey", "verification.token", recoveryKey.reversed())
        restart()
        await("Unable to verify session. Please check token config")
    }

    @Test
    @Order(4)
    fun aPassphraseVerifiesTheSession() {
        // Switches to passphrase verification with a fresh store, using the same passphrase the
        // key was made from.
        configure("database.name", "passphrase", "verification.type", "PASSPHRASE", "verification.token", PASSPHRASE)
        restart()
        await("Session has been successfully verified")
    }
}
