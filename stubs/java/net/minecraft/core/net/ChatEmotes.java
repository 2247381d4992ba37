// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
package net.minecraft.core.net;

import java.util.Map;

/** Turns the emote codes a player types into their characters. */
public class ChatEmotes {
	private static final Map<String, String> EMOTES = Map.of(":heart:", "❤", ":star:", "★", ":smile:", "☺");

	public static String process(String message) {
		for (Map.Entry<String, String> emote : EMOTES.entrySet()) message = message.replace(emote.getKey(), emote.getValue());
		return message;
	}
}
