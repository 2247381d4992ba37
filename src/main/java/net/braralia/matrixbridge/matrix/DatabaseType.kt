/*
 * Database kinds passed to client initialisation alongside the other database settings.
 */
package net.braralia.matrixbridge.matrix

enum class DatabaseType {
    H2,
    SQLITE,
    MARIADB,
    POSTGRESQL,
}
