/*
 * Pairs a Trixnity UserId with a display name. The id getters delegate to the UserId, and
 * getDisplayName returns the stored name.
 */
package net.braralia.matrixbridge.wrappers;

import net.folivo.trixnity.core.model.UserId;

public class MatrixUser {
    UserId user;
    String name;

    /**
     * Neither argument is checked; a null UserId fails at the first id getter.
     */
    public MatrixUser(UserId inputUser, String displayName) {
        this.user = inputUser;
        this.name = displayName;
    }

    public String getFull() {
        return user.getFull();
    }

    public String getDomain() {
        return user.getDomain();
    }

    public String getLocalPart() {
        return user.getLocalpart();
    }

    public String getDisplayName() {
        return name;
    }
}
