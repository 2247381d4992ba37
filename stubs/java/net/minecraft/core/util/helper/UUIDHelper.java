// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.util.helper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UUIDHelper {
	/** The game asks Mojang; this stand-in gives the offline UUID of a valid player name, and null otherwise. */
	public static UUID getUUIDFromName(String name) {
		if (!name.matches("[A-Za-z0-9_]{3,16}")) return null;
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
