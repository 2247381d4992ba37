// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.net.packet;

public class PacketLogin extends Packet {
	public String username;

	public PacketLogin(String username) {
		this.username = username;
	}
}
