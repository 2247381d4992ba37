// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls, and its loading part.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.server.MinecraftServer;

import turniplabs.halplibe.util.GameStartEntrypoint;
import turniplabs.halplibe.util.RecipeEntrypoint;

/** Starts the server with its mods: run with the loader's agent, which has applied the mods' mixins. */
public class KnotServer {
	public static void main(String[] args) throws IOException {
		launch().runConsole(System.in);
		System.exit(0);
	}

	/** The host's order: the mods' main entrypoints, then the game's start with halplibe's entrypoints around it. */
	public static MinecraftServer launch() {
		FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
		loader.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
		loader.invokeEntrypoints("beforeGameStart", GameStartEntrypoint.class, GameStartEntrypoint::beforeGameStart);
		MinecraftServer server = new MinecraftServer(loader.getGameDir().toFile());
		loader.invokeEntrypoints("afterGameStart", GameStartEntrypoint.class, GameStartEntrypoint::afterGameStart);
		loader.invokeEntrypoints("recipesReady", RecipeEntrypoint.class, entrypoint -> {
			entrypoint.initNamespaces();
			entrypoint.onRecipesReady();
		});
		return server;
	}
}
