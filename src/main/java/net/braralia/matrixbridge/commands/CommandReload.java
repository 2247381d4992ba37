/*
 * Adds an admin-only "reload" child under matrixbridge that runs Bridge.reload and tells the
 * sender when the config could not be reloaded.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;

@Environment(EnvType.SERVER)
public class CommandReload implements CommandManager.CommandRegistry {

	public void register(CommandDispatcher<CommandSource> dispatcher) {
		ArgumentBuilderLiteral<CommandSource> reload = ArgumentBuilderLiteral.literal("reload");

		reload.requires(CommandSource::hasAdmin);
		reload.executes(this::check);

		dispatcher.getRoot().getChild("matrixbridge").addChild(reload.build());
	}

	private int check(CommandContext<CommandSource> context) {
		return execute(context.getSource());
	}

	private int execute(CommandSource source) {
		// Sent before the attempt, so the sender sees it whether or not the reload succeeds.
		source.sendMessage("Reloading bridge!");
		if (!Bridge.reload()) {
			source.sendMessage("Failed to reload config. Please check console");
		}

		// Returns 1 even after a failed reload; the failure is reported only through the chat
		// message.
		return 1;
	}
}
