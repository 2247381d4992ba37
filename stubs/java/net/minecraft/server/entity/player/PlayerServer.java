// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.server.entity.player;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.packet.Packet;
import net.minecraft.core.net.packet.PacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.net.handler.PacketHandlerServer;

/** A player on the server; what the server sends it is printed, as its client would show it. */
public class PlayerServer extends Player implements CommandSource {
	public final MinecraftServer mcServer;
	public PacketHandlerServer playerNetServerHandler;

	public PlayerServer(MinecraftServer server, String username) {
		super(username);
		this.mcServer = server;
	}

	public void sendPacket(Packet packet) {
		if (packet instanceof PacketChat) System.out.println("[" + this.username + "'s chat] " + ((PacketChat) packet).message);
	}

	@Override
	public void onDeath(Entity killer) {
		super.onDeath(killer);
		this.mcServer.playerList.sendPacketToAllPlayers(new PacketChat(getDeathMessage(killer)));
	}

	@Override
	public boolean hasAdmin() {
		return false;
	}

	@Override
	public void sendMessage(String message) {
		sendPacket(new PacketChat(message));
	}
}
