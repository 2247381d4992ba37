/*
 * Mod entry point that loads a YAML config from the mod's folder under the loader's config
 * directory, builds and starts the Matrix bot from it, and keeps config, bot and server in static
 * fields that the rest of the mod reads. onInitialize runs first; on a config failure it returns
 * before registering admin commands or creating the bot. afterGameStart later stores the server
 * and, only when the bot exists and reports active, fills the chat command table and announces the
 * start. reload re-reads the config, pushes every setting into the existing bot, then reloads it.
 */
package net.braralia.matrixbridge;

import net.braralia.matrixbridge.commands.CommandMatrixbridge;
import net.braralia.matrixbridge.config.Config;
import net.braralia.matrixbridge.config.IConfig;
import net.braralia.matrixbridge.config.exceptions.ConfigInitException;
import net.braralia.matrixbridge.matrix.Bot;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import turniplabs.halplibe.util.GameStartEntrypoint;
import turniplabs.halplibe.util.RecipeEntrypoint;

public class Bridge implements ModInitializer, GameStartEntrypoint, RecipeEntrypoint {
	public static final String MOD_ID = "matrix-bridge";
	public static final Logger LOGGER = LoggerFactory.getLogger("MatrixBridge");
	public static final String CONFIGDIR =
		FabricLoaderImpl.INSTANCE.getConfigDir().toString() + "/" + MOD_ID;
	/**
	 * The version read from config.yaml must equal this value, or loadConfig logs an error and
	 * returns false.
	 */
	public static final int CONFIGVER = 2;
	public static IConfig config;
	public static Bot bot;
	// Set in afterGameStart
	public static MinecraftServer server;

	// Note: this method does not propagate settings to bot! It's on you!
	public static boolean loadConfig() {
		try {
			// The previous config object stays in place when the constructor throws, but a file
			// with the wrong version has already replaced it by the time the version check fails.
			config = new Config(CONFIGDIR + "/config.yaml");
		} catch (ConfigInitException e) {
			LOGGER.error(e.getMessage());
			return false;
		}
		if (config.getVersion() != CONFIGVER) {
			LOGGER.error("Please regenerate configuration");
			return false;
		}
		return true;
	}

	public static boolean reload() {
		if (!loadConfig()) return false;

		// Passes the same fifteen values, in the same order, as the Bot constructor call in
		// onInitialize.
		bot.updateSettings(
			LOGGER,
			config.getHomeserver(),
			config.getUsername(),
			config.getPassword(),
			config.getDeviceName(),
			config.getVerifyType(),
			config.getVerifyToken(),
			config.getRoom(),
			config.getVerbose(),
			CONFIGDIR,
			config.getDatabaseType(),
			config.getDatabaseName(),
			config.getDatabaseHostname(),
			config.getDatabaseUsername(),
			config.getDatabasePassword()
		);
		bot.reload();
		return true;
	}

	@Override
	public void onInitialize() {
		if (!loadConfig()) return;

		// Admin commands are registered only after a good config load and before the bot exists.
		CommandMatrixbridge.registerManagementCommands();

		bot = new Bot(
			LOGGER,
			config.getHomeserver(),
			config.getUsername(),
			config.getPassword(),
			config.getDeviceName(),
			config.getVerifyType(),
			config.getVerifyToken(),
			config.getRoom(),
			config.getVerbose(),
			CONFIGDIR,
			config.getDatabaseType(),
			config.getDatabaseName(),
			config.getDatabaseHostname(),
			config.getDatabaseUsername(),
			config.getDatabasePassword()
		);
		bot.start();
	}

	@Override
	public void beforeGameStart() {
		return;
	}

	@Override
	public void afterGameStart() {
		// The server is stored before the bot check, so it is set even when the bridge stays
		// inactive.
		server = MinecraftServer.getInstance();

		// bot is never created when the config failed to load
		if (bot == null || !bot.getActive()) return;

		// The chat command table stays empty until this point.
		BridgeCommands.registerBridgeCommands();
		MessageHandler.serverStart();
		return;
	}

	@Override
	public void onRecipesReady() {
		return;
	}

	@Override
	public void initNamespaces() {
		return;
	}
}
