/*
 * Adds admin-only "room join <roomId>" and "room leave <roomId>" subcommands under matrixbridge,
 * with hasAdmin checked on every node. Each argument is a greedy string, so the room id takes the
 * rest of the line. A join reports success or failure from the bot's boolean result. A leave
 * always reports success.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentTypeString;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;

@Environment(EnvType.SERVER)
public class CommandRoom implements CommandManager.CommandRegistry {

	public void register(CommandDispatcher<CommandSource> dispatcher) {
		ArgumentBuilderLiteral<CommandSource> room = ArgumentBuilderLiteral.literal("room");
		ArgumentBuilderLiteral<CommandSource> join;
		ArgumentBuilderLiteral<CommandSource> leave;
		ArgumentBuilderRequired<CommandSource, String> joinArg;
		ArgumentBuilderRequired<CommandSource, String> leaveArg;

		room.requires(CommandSource::hasAdmin);

		join = ArgumentBuilderLiteral.literal("join");
		join.requires(CommandSource::hasAdmin);

		// Greedy means "join a b" passes "a b" as a single roomId.
		joinArg = ArgumentBuilderRequired.argument("roomId", ArgumentTypeString.greedyString());
		joinArg.requires(CommandSource::hasAdmin);
		joinArg.executes(this::checkJoin);
		join.then(joinArg);

		leave = ArgumentBuilderLiteral.literal("leave");
		leave.requires(CommandSource::hasAdmin);

		leaveArg = ArgumentBuilderRequired.argument("roomId", ArgumentTypeString.greedyString());
		leaveArg.requires(CommandSource::hasAdmin);
		leaveArg.executes(this::checkLeave);
		leave.then(leaveArg);

		room.then(join);
		room.then(leave);
		dispatcher.getRoot().getChild("matrixbridge").addChild(room.build());
	}

	private int checkJoin(CommandContext<CommandSource> context) {
		return executeJoin(context.getSource(), context.getArgument("roomId", String.class));
	}

	private int executeJoin(CommandSource source, String roomId) {
		// A false result is reported as a room that could not be discovered.
		boolean result = Bridge.bot.joinRoom(roomId);
		if (result) {
			source.sendMessage("Successfully joined room " + roomId);
		} else {
			source.sendMessage("Unable to discover room " + roomId);
		}

		return 1;
	}
	private int checkLeave(CommandContext<CommandSource> context) {
		return executeLeave(context.getSource(), context.getArgument("roomId", String.class));
	}

	private int executeLeave(CommandSource source, String roomId) {
		// leaveRoom's outcome is not checked, so the success message is sent unconditionally.
		Bridge.bot.leaveRoom(roomId);
		source.sendMessage("Successfully left room " + roomId);

		return 1;
	}

}
