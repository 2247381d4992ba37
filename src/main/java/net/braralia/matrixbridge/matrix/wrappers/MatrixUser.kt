/*
 * Wraps a Matrix UserId with a name, and exposes the id's full form, domain and local part as
 * strings.
 */
package net.braralia.matrixbridge.matrix.wrappers

import net.folivo.trixnity.core.model.UserId

class MatrixUser(val user: UserId, val name: String) {
    val full: String
        get() { return user.full }

    val domain: String
        get() { return user.domain }

    val localPart: String
        get() { return user.localpart }

    /**
     * Returns the name passed to the constructor, unchanged.
     */
    val displayName: String
        get() { return name }
}
