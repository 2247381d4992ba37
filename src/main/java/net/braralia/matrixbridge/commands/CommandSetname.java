/*
 * Adds an admin-only "setname <name>" subcommand under matrixbridge that sets the bot's display
 * name and echoes the new name back to the sender.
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
public class CommandSetname implements CommandManager.CommandRegistry {

	public void register(CommandDispatcher<CommandSource> dispatcher) {
		ArgumentBuilderLiteral<CommandSource> setname = ArgumentBuilderLiteral.literal("setname");
		ArgumentBuilderRequired<CommandSource, String> nameArg;

		setname.requires(CommandSource::hasAdmin);

		// Greedy string, so a name with spaces, such as "bridge bot", arrives whole as one
		// argument.
		nameArg = ArgumentBuilderRequired.argument("name", ArgumentTypeString.greedyString());
		nameArg.requires(CommandSource::hasAdmin);
		nameArg.executes(this::check);
		setname.then(nameArg);

		dispatcher.getRoot().getChild("matrixbridge").addChild(setname.build());
	}

	private int check(CommandContext<CommandSource> context) {
		return execute(context.getSource(), context.getArgument("name", String.class));
	}

	private int execute(CommandSource source, String name) {
		// The bot is called directly, so this runs whether or not the bridge is active.
		Bridge.bot.setDisplayName(name);
		source.sendMessage("Set bot display name to " + name);
		return 1;
	}
}
