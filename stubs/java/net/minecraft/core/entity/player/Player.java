// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.entity.player;

import net.minecraft.core.entity.Entity;

public class Player extends Entity {
	public String username;
	public String nickname = "";

	public Player(String username) {
		this.username = username;
	}

	/** The name as chat shows it: the nickname where one is set, with its colour codes. */
	public String getDisplayName() {
		return "§e" + (this.nickname.isEmpty() ? this.username : this.nickname) + "§r";
	}

	public String getDeathMessage(Entity killer) {
		if (killer instanceof Player) return getDisplayName() + " was slain by " + ((Player) killer).getDisplayName();
		return getDisplayName() + " died";
	}

	/**
	 * This body is empty here, while in the game a death has effects of its own.
	 */
	public void onDeath(Entity killer) {
	}
}
