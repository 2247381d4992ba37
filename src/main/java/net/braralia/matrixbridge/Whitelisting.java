/*
 * Looks up a player's UUID by name and adds it to the server whitelist, returning the codes
 * BridgeCommands.invite switches on.
 */
package net.braralia.matrixbridge;

import java.util.UUID;

import net.minecraft.core.util.helper.UUIDHelper;

public class Whitelisting {

	// 0 = already whitelisted
	// 1 = added
	// 2 = error (no uuid found)
	public static int whitelistPlayer(String playername) {
		UUID uuid = UUIDHelper.getUUIDFromName(playername);
		if (uuid == null) return 2;

		// A name that is already whitelisted returns 0 and leaves the list unchanged.
		if (Bridge.server.playerList.getWhitelist().contains(uuid)) return 0;

		Bridge.server.playerList.addToWhiteList(uuid);
		Bridge.server.playerList.reloadWhiteList();
		return 1;
	}
}
