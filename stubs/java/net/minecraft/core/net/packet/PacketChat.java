// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.net.packet;

public class PacketChat extends Packet {
	public String message;

	public PacketChat(String message) {
		this.message = message;
	}
}
