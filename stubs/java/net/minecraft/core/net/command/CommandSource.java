// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.net.command;

/** Who runs a command: the server console, or a player. */
public interface CommandSource {
	boolean hasAdmin();

	void sendMessage(String message);
}
