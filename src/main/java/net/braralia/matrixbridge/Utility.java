/*
 * Returns the player's nickname, or the username when the nickname is empty.
 */
package net.braralia.matrixbridge;

import net.minecraft.core.entity.player.Player;

public class Utility {

	public static String getUnformattedName(Player player) {
		return (player.nickname.isEmpty()) ? player.username : player.nickname;
	}
}
