// Stand-in for Minecraft "Better than Adventure" (the host game), which no registry here serves: the members the mod calls.
// Its console on standard input takes server commands and, in its own words, what players do:
//   login <player> | chat <player> <message> | die <player> [<killer>] | quit <player> | stop
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.packet.PacketChat;
import net.minecraft.core.net.packet.PacketLogin;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.PlayerList;
import net.minecraft.server.net.handler.PacketHandlerLogin;

public class MinecraftServer {
	private static final Set<String> PLAYER_WORDS = Set.of("chat", "die", "quit");
	private static MinecraftServer instance;
	public final PlayerList playerList;
	public final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
	public boolean running = true;

	/** The server console: an admin whose messages are printed. */
	public final CommandSource console = new CommandSource() {
		@Override
		public boolean hasAdmin() {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public MinecraftServer(File serverDir) {
		instance = this;
		this.playerList = new PlayerList(serverDir);
		CommandManager.registerCommands(this.dispatcher);
		System.out.println("Done! Type a command, or: login <player>, chat <player> <message>, die <player> [<killer>], quit <player>, stop");
	}

	public static MinecraftServer getInstance() {
		return instance;
	}

	public void executeCommand(String command, CommandSource source) {
		try {
			this.dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.sendMessage(e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			source.sendMessage("An unexpected error occurred trying to execute that command: " + e);
		}
	}

	/** One console line: a player's doing in the stand-in's own words, "stop", or a server command. */
	public void handleConsoleLine(String line) {
		String[] words = line.trim().split(" ", 3);
		if (words[0].equals("stop")) {
			stopServer();
		} else if (words[0].equals("login") && words.length == 2) {
			new PacketHandlerLogin(this).doLogin(new PacketLogin(words[1]));
		} else if (PLAYER_WORDS.contains(words[0]) && words.length > 1) {
			PlayerServer player = this.playerList.getPlayerEntity(words[1]);
			if (player == null) {
				System.out.println("No player " + words[1] + " is online");
			} else if (words[0].equals("chat")) {
				player.playerNetServerHandler.handleChat(new PacketChat(words.length == 3 ? words[2] : ""));
			} else if (words[0].equals("die")) {
				player.onDeath(words.length == 3 ? this.playerList.getPlayerEntity(words[2]) : null);
			} else {
				player.playerNetServerHandler.handleErrorMessage("disconnect.quitting", new Object[0]);
			}
		} else if (!line.isBlank()) {
			executeCommand(line.trim(), this.console);
		}
	}

	/** Reads console lines until "stop" or the end of the input. */
	public void runConsole(InputStream input) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		String line;
		while (this.running && (line = reader.readLine()) != null) handleConsoleLine(line);
		if (this.running) stopServer();
	}

	public void stopServer() {
		System.out.println("Stopping server");
		this.running = false;
	}
}
