/*
 * Builds a Trixnity Matrix client backed by a chosen SQL store and an on-disk media folder under
 * configDir/media. initClient reuses a session found in that store or falls back to
 * loginWithPassword. Both paths share the same two modules, so a login is saved where the next
 * start looks. Database connection errors are turned into the InvalidDatabaseException family so
 * callers can tell a bad name, host or user from other failures.
 */
package net.braralia.matrixbridge.matrix

import java.sql.SQLInvalidAuthorizationSpecException
import java.sql.SQLNonTransientConnectionException
import java.sql.SQLSyntaxErrorException
import net.folivo.trixnity.client.MatrixClient
import net.folivo.trixnity.client.fromStore
import net.folivo.trixnity.client.login
import net.folivo.trixnity.client.serverDiscovery
import net.folivo.trixnity.client.media.okio.createOkioMediaStoreModule
import net.folivo.trixnity.client.store.repository.exposed.createExposedRepositoriesModule
import net.folivo.trixnity.clientserverapi.model.authentication.IdentifierType
import okio.Path.Companion.toPath
import org.jetbrains.exposed.sql.Database
import org.koin.core.module.Module
import org.postgresql.util.PSQLException

class Initialisation {
    companion object {
        suspend fun initClient(
            homeserver: String,
            username: String,
            password: String,
            deviceName: String,
            configDir: String,
            databaseType: DatabaseType,
            databaseName: String,
            databaseHostname: String,
            databaseUsername: String,
            databasePassword: String
        ): MatrixClient
        {
            val mediaStoreModule = createOkioMediaStoreModule("$configDir/media".toPath())
            val repositoriesModule = getRepositoriesModule(
                configDir,
                databaseType,
                databaseName,
                databaseHostname,
                databaseUsername,
                databasePassword
            )
            // fromStore yields null when the store holds no session, for example on a first start
            // against an empty database, and that sends control to a password login; a failed
            // lookup throws instead of logging in.
            val client = MatrixClient.fromStore(repositoriesModule, mediaStoreModule).getOrThrow()
                ?: loginWithPassword(
                    homeserver,
                    username,
                    password,
                    deviceName,
                    repositoriesModule,
                    mediaStoreModule
                )
            // If the stored session can no longer reach the server, log out and log in again
            client.api.server.getCapabilities().getOrElse {
                // Any failed capabilities request, even on a client that was just logged in, leads
                // to a logout and a fresh login into the same modules; that new client is returned
                // without a second check.
                client.logout()
                return loginWithPassword(
                    homeserver,
                    username,
                    password,
                    deviceName,
                    repositoriesModule,
                    mediaStoreModule
                )
            }

            return client
        }

        private suspend fun loginWithPassword(
            matrixServer: String,
            matrixUsername: String,
            matrixPassword: String,
            deviceName: String,
            repositoriesModule: Module,
            mediaStoreModule: Module
        ): MatrixClient
        {
            // Server discovery resolves the homeserver string to the base URL used for the login
            // call; a failed discovery throws.
            val serverUrl = matrixServer.serverDiscovery().getOrThrow()

            return MatrixClient.login(
                baseUrl = serverUrl,
                identifier = IdentifierType.User(matrixUsername),
                password = matrixPassword,
                initialDeviceDisplayName = deviceName,
                repositoriesModule = repositoriesModule,
                mediaStoreModule = mediaStoreModule
            ).getOrThrow()
        }

        /**
         * Picks an Exposed database for the configured type; the file types live under configDir,
         * and the server types use hostname, user and password.
         */
        private suspend fun getRepositoriesModule(
            configDir: String,
            databaseType: DatabaseType,
            databaseName: String,
            databaseHostname: String,
            databaseUsername: String,
            databasePassword: String
        ): Module
        {
            if (databaseType == DatabaseType.H2) {
                // DB_CLOSE_DELAY=-1 keeps the in-process H2 database open for the life of the JVM
                // rather than closing it when the last connection ends.
                val database = Database.connect("jdbc:h2:$configDir/$databaseName;DB_CLOSE_DELAY=-1")
                return createExposedRepositoriesModule(database)
            }
            if (databaseType == DatabaseType.SQLITE) {
                // A name of bridge opens configDir/bridge.db, in WAL journal mode.
                val database = Database.connect("jdbc:sqlite:$configDir/$databaseName.db?journal_mode=WAL")
                return createExposedRepositoriesModule(database)
            }
            if (databaseType == DatabaseType.MARIADB) {
                // Catch clauses are tried in order, so the three specific JDBC types must stay
                // ahead of the Throwable fallback, or all of them would be reported as the generic
                // exception.
                try {
                    val database = Database.connect(
                        "jdbc:mariadb://$databaseHostname/$databaseName",
                        user = databaseUsername,
                        password = databasePassword
                    )
                    return createExposedRepositoriesModule(database)
                }
                catch (e: SQLSyntaxErrorException) {
                    throw InvalidDatabaseNameException(databaseName)
                }
                catch (e: SQLNonTransientConnectionException) {
                    throw InvalidDatabaseHostException()
                }
                catch (e: SQLInvalidAuthorizationSpecException) {
                    throw InvalidDatabaseUserException()
                }
                catch (e: Throwable) {
                    // Any other failure, including one from building the repositories module, is
                    // wrapped with its full stack trace as text.
                    throw InvalidDatabaseException(e.stackTraceToString())
                }
            }
            if (databaseType == DatabaseType.POSTGRESQL) {
                try {
                    val database = Database.connect(
                        "jdbc:postgresql://$databaseHostname/$databaseName",
                        user = databaseUsername,
                        password = databasePassword
                    )
                    return createExposedRepositoriesModule(database)
                }
                catch(f: PSQLException) {
                    // PostgreSQL failures are told apart by their SQL state string; a state that
                    // matches none of the checks below falls through to the generic exception with
                    // the stack trace.
                    if (f.sqlState == "3D000") {
                        throw InvalidDatabaseNameException(databaseName)
                    }
                    if (f.sqlState == "08001") {
                        throw InvalidDatabaseHostException()
                    }
                    if (f.sqlState == "28000" || f.sqlState == "28P01") {
                        throw InvalidDatabaseUserException()
                    }
                    throw InvalidDatabaseException(f.stackTraceToString())
                }
                catch (e: Throwable) {
                    throw InvalidDatabaseException(e.stackTraceToString())
                }
            }
            // Only reached when databaseType matches none of the four supported types.
            throw InvalidDatabaseException()
        }
    }
}
