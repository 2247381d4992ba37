// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.server.net;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.net.packet.Packet;
import net.minecraft.server.entity.player.PlayerServer;

/** The players online, and the whitelist kept in white-list.txt of the server's directory. */
public class PlayerList {
	public final List<PlayerServer> playerEntities = new ArrayList<>();
	private final Set<UUID> whitelist = new LinkedHashSet<>();
	private final File whitelistFile;

	public PlayerList(File serverDir) {
		this.whitelistFile = new File(serverDir, "white-list.txt");
		reloadWhiteList();
	}

	public PlayerServer getPlayerEntity(String username) {
		for (PlayerServer player : this.playerEntities) {
			if (player.username.equalsIgnoreCase(username)) return player;
		}
		return null;
	}

	public void sendPacketToAllPlayers(Packet packet) {
		for (PlayerServer player : this.playerEntities) player.sendPacket(packet);
	}

	public Set<UUID> getWhitelist() {
		return this.whitelist;
	}

	public void addToWhiteList(UUID uuid) {
		this.whitelist.add(uuid);
		List<String> lines = new ArrayList<>();
		for (UUID entry : this.whitelist) lines.add(entry.toString());
		try {
			Files.write(this.whitelistFile.toPath(), lines);
		} catch (IOException e) {
			System.out.println("Failed to save the whitelist: " + e.getMessage());
		}
	}

	public void reloadWhiteList() {
		this.whitelist.clear();
		try {
			if (this.whitelistFile.exists()) {
				for (String line : Files.readAllLines(this.whitelistFile.toPath())) this.whitelist.add(UUID.fromString(line.trim()));
			}
		} catch (IOException | IllegalArgumentException e) {
			System.out.println("Failed to load the whitelist: " + e.getMessage());
		}
	}
}
