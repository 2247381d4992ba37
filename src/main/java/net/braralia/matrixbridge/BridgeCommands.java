/*
 * Dispatches "!" commands arriving from the Matrix room. registerBridgeCommands fills the table
 * and handleCommand looks names up in it. Each handler first checks its own config toggle and
 * sends the disabled-command message when it is off; otherwise it answers through the bot. Unknown
 * names get an HTML list of the registered commands instead.
 */
package net.braralia.matrixbridge;

import java.util.HashMap;

import net.minecraft.server.entity.player.PlayerServer;

public class BridgeCommands {
	/**
	 * Empty until registerBridgeCommands runs. Before that, every command falls through to the
	 * list reply.
	 */
	private static HashMap<String, BridgeCommandRef> COMMANDS = new HashMap<String, BridgeCommandRef>();

	public static void registerBridgeCommands() {
		COMMANDS.put("ping", BridgeCommands::ping);
		COMMANDS.put("list", BridgeCommands::list);
		COMMANDS.put("invite", BridgeCommands::invite);

		return;
	}

	public static void handleCommand(String command, String argument) {
		try {
			// An unknown name makes get return null, so execute throws and the catch sends the
			// command list. A NullPointerException raised inside a handler ends up here as well.
			COMMANDS.get(command).execute(argument);
		} catch (NullPointerException e) {
			Bridge.bot.sendMessageHTML(getCommandList());
		}
		return;
	}

	private static void ping(String argument) {
		if (!Bridge.config.isCommandPingEnabled()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageDisabledCommand());
			return;
		}
		Bridge.bot.sendMessage(Bridge.config.getMessageCommandPing());
		return;
	}

	private static void list(String argument) {
		if (!Bridge.config.isCommandListEnabled()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageDisabledCommand());
			return;
		}
		StringBuilder players = new StringBuilder();
		// Builds a space-separated list with a trailing space; for example, players "a" and "b"
		// give "a b ".
		for (PlayerServer p : Bridge.server.playerList.playerEntities) {
			players.append(Utility.getUnformattedName(p));
			players.append(" ");
		}
		Bridge.bot.sendMessage(Bridge.config.getMessageCommandList().replace("%players%", players.toString()));
		return;
	}

	private static void invite(String argument) {
		if (!Bridge.config.isCommandInviteEnabled()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageDisabledCommand());
			return;
		}

		String msg;
		// Whitelisting returns 0 for already listed, 1 for added and 2 when no UUID is found; any
		// other value falls to default.
		switch (Whitelisting.whitelistPlayer(argument)) {
			case 0:
				msg = Bridge.config.getMessageWhitelistAlready().replace("%player%", argument);
				break;
			case 1:
				msg = Bridge.config.getMessageWhitelistSuccess().replace("%player%", argument);
				break;
			case 2:
				msg = Bridge.config.getMessageWhitelistError().replace("%player%", argument);
				break;
			default:
				msg = "Unknown error! This is a bug, please report it immediately!";
		}
		Bridge.bot.sendMessage(msg);
		return;
	}

	public static String getCommandList() {
		StringBuilder commands = new StringBuilder();

		commands.append("<ul>");
		// HashMap iteration order is not fixed, so the listed order can differ from the
		// registration order.
		COMMANDS.forEach((command, ref) -> {
			commands.append("<li> !");
			commands.append(command);
			commands.append("</li>");
		});
		commands.append("</ul>");
		return Bridge.config.getMessageInvalidCommand().replace("%commands%", commands.toString());
	}
}
