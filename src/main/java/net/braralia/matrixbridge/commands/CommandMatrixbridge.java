/*
 * Declares the admin-only "matrixbridge" root literal, which has no executes of its own; the other
 * command classes attach their subcommands under it. registerManagementCommands registers this
 * root first, then each child class.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;

// Just a base
@Environment(EnvType.SERVER)
public class CommandMatrixbridge implements CommandManager.CommandRegistry {

	public void register(CommandDispatcher<CommandSource> dispatcher) {
		ArgumentBuilderLiteral<CommandSource> matrixbridge = ArgumentBuilderLiteral.literal("matrixbridge");

		matrixbridge.requires(CommandSource::hasAdmin);

		dispatcher.register(matrixbridge);
	}

	public static void registerManagementCommands() {
		// The root goes first because the following registries call getChild("matrixbridge") to
		// attach to it.
		CommandManager.registerCommand(new CommandMatrixbridge());
		CommandManager.registerCommand(new CommandReload());
		CommandManager.registerCommand(new CommandAbout());
		CommandManager.registerCommand(new CommandSetname());
		CommandManager.registerCommand(new CommandRoom());
	}
}
