/*
 * Adds an admin-only "about" child under the existing matrixbridge command that prints the mod
 * version, database driver, bridge status, homeserver, bridged room and bot display name. register
 * looks up the matrixbridge node instead of creating it, so it depends on CommandMatrixbridge
 * being registered earlier, as registerManagementCommands does.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;

@Environment(EnvType.SERVER)
public class CommandAbout implements CommandManager.CommandRegistry {

	public void register(CommandDispatcher<CommandSource> dispatcher) {
		ArgumentBuilderLiteral<CommandSource> about = ArgumentBuilderLiteral.literal("about");

		about.requires(CommandSource::hasAdmin);
		about.executes(this::check);

		dispatcher.getRoot().getChild("matrixbridge").addChild(about.build());
	}

	private int check(CommandContext<CommandSource> context) {
		return execute(context.getSource());
	}

	private int execute(CommandSource source) {
		// The version comes from the loader's metadata for MOD_ID; get() on the returned Optional
		// throws if no container with that id is loaded.
		String message = "===== Matrix Bridge ====="
		               + "\nVersion: " + FabricLoaderImpl.INSTANCE
		                                              .getModContainer(Bridge.MOD_ID)
		                                              .get()
		                                              .getMetadata()
		                                              .getVersion()
		                                              .getFriendlyString()
		               + "\nDatabase Driver: " + Bridge.config.getDatabaseType().toString()
		               + "\nBridge Status: " + (Bridge.bot.getActive() ? "Active" : "Inactive")
		               + "\nHomeserver: " + Bridge.config.getHomeserver()
		               + "\nBridged Room: " + Bridge.config.getRoom()
		               + "\nBot Username: " + Bridge.bot.getDisplayName();
		source.sendMessage(message);

		// Brigadier treats the returned int as the result count; 1 marks one successful run.
		return 1;
	}
}
