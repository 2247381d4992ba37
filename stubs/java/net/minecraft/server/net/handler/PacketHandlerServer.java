// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.server.net.handler;

import net.minecraft.core.net.ChatEmotes;
import net.minecraft.core.net.packet.PacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;

/** The packets of one player in the game. */
public class PacketHandlerServer {
	private MinecraftServer mcServer;
	private PlayerServer playerEntity;

	public PacketHandlerServer(MinecraftServer server, PlayerServer player) {
		this.mcServer = server;
		this.playerEntity = player;
	}

	/** A chat line; one that starts with "/" runs as the player's command. */
	public void handleChat(PacketChat packet) {
		if (packet.message.startsWith("/")) {
			this.mcServer.executeCommand(packet.message.substring(1), this.playerEntity);
			return;
		}
		String message = ChatEmotes.process(packet.message);
		this.mcServer.playerList.sendPacketToAllPlayers(new PacketChat("<" + this.playerEntity.getDisplayName() + "> " + message));
	}

	/** The connection ended, as when the player quits. */
	public void handleErrorMessage(String reason, Object[] args) {
		System.out.println(this.playerEntity.username + " lost connection: " + reason);
		this.mcServer.playerList.playerEntities.remove(this.playerEntity);
		this.mcServer.playerList.sendPacketToAllPlayers(new PacketChat(this.playerEntity.getDisplayName() + " left the game."));
	}
}
