// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.server.net.handler;

import net.minecraft.core.net.packet.PacketChat;
import net.minecraft.core.net.packet.PacketLogin;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;

/** Takes a connecting player in. */
public class PacketHandlerLogin {
	private MinecraftServer mcServer;

	public PacketHandlerLogin(MinecraftServer server) {
		this.mcServer = server;
	}

	public void doLogin(PacketLogin packet) {
		PlayerServer player = new PlayerServer(this.mcServer, packet.username);
		player.playerNetServerHandler = new PacketHandlerServer(this.mcServer, player);
		this.mcServer.playerList.playerEntities.add(player);
		this.mcServer.playerList.sendPacketToAllPlayers(new PacketChat(player.getDisplayName() + " joined the game."));
	}
}
