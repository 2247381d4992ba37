/*
 * Dispatches named commands to handlers that reply through the bot, using a static name-to-handler
 * map that registerCommands must fill before handleCommand can find anything; each handler builds
 * its reply from configured message text.
 */
package net.braralia.matrixbridge;

import java.util.Arrays;
import java.util.HashMap;

public class Commands {
	
	private static HashMap<String, CommandRef> commands = new HashMap<String, CommandRef>();

	// Register all commands here to allow them to be found
	public static void registerCommands() {
		commands.put("ping", Commands::ping);
		commands.put("list", Commands::list);
		commands.put("invite", Commands::invite);
	}

	public static void handleCommand(String command, String argument) {
		try {
			// An unregistered name makes get return null, so the call throws and the
			// invalid-command message is sent; a NullPointerException raised inside a handler also
			// ends up here.
			commands.get(command).execute(argument);
		} catch (NullPointerException e) {
			Bridge.bot.sendMessage(Bridge.config.getMessageInvalid());
		}
	}

	private static void ping(String argument) {
		Bridge.bot.sendMessage(Bridge.config.getMessagePong());
	}

	private static void list(String argument) {
		String msg = Bridge.config.getMessageList() + Arrays.toString(Bridge.server.method_3760().method_14580());
		Bridge.bot.sendMessage(msg);
	}

	private static void invite(String argument) {
		if (!Bridge.config.getCommandInvite()) {
			Bridge.bot.sendMessage(Bridge.config.getMessageDisabled());
			return;
		}
		String msg;
		// Result 0, 1 or 2 picks the already, success or error message, with %player% replaced by
		// the argument; any other result falls to the default text.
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
			break;
		}
		Bridge.bot.sendMessage(msg);
	}
}
