/*
 * Carries chat in both directions: Matrix room messages go out to players, and game events go to
 * the room. Every method returns at once when the bot is inactive, then checks its own config
 * toggle. Matrix messages that start with "!" go to BridgeCommands instead of being broadcast.
 */
package net.braralia.matrixbridge;

import net.braralia.matrixbridge.matrix.wrappers.MatrixUser;
import net.minecraft.core.net.packet.PacketChat;

public class MessageHandler {
	public static void serverStart() {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageStartEnabled()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageStart());
		}
		return;
	}

	public static void serverStop() {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageStopEnabled()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageStop());
		}
		return;
	}

	public static void sendPlayers(final MatrixUser user, final String message) {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageMX2MCEnabled()) {
			if (message.startsWith("!")) {
				// Splits at the first space. "!invite some name" gives command "invite" and
				// argument "some name"; "!ping" gives "ping" with an empty argument.
				String command = message.contains(" ") ? message.substring(1, message.indexOf(" ")) : message.substring(1);
				String argument = message.contains(" ") ? message.substring(message.indexOf(" ") + 1) : "";
				BridgeCommands.handleCommand(command, argument);
				return;
			}
			// The template's %player% becomes the Matrix display name, and the raw message is
			// appended after the whole template.
			String sending = Bridge.config.getMessageMX2MC()
			                                .replace("%player%", user.getDisplayName())
			                                + message;
			Bridge.LOGGER.info(sending);
			Bridge.server.playerList.sendPacketToAllPlayers(new PacketChat(sending));
		}
		return;
	}

	public static void sendMatrix(final String player, final String message) {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageMC2MXEnabled()) {
			String sending = Bridge.config.getMessageMC2MX().replace("%player%", player) + message;
			Bridge.bot.sendMessage(sending);
		}
		return;
	}

	public static void playerJoin(final String message) {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageJoinEnabled()) {
			// The parameter is the player name that fills %player%, not a full message.
			String sending = Bridge.config.getMessageJoin().replace("%player%", message);
			Bridge.bot.sendMessage(sending);
		}
		return;
	}

	public static void playerQuit(final String message) {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageQuitEnabled()) {
			String sending = Bridge.config.getMessageQuit().replace("%player%", message);
			Bridge.bot.sendMessage(sending);
		}
		return;
	}

	public static void playerDeath(final String message) {
		if (!Bridge.bot.getActive()) return;
		if (Bridge.config.isMessageDeathEnabled()) {
			// Only this event uses the %message% placeholder, filled with the whole death text.
			String sending = Bridge.config.getMessageDeath().replace("%message%", message);
			Bridge.bot.sendMessage(sending);
		}
		return;
	}
}
