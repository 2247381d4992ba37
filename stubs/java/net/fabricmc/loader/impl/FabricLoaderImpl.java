// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls, and its loading part.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.yaml.snakeyaml.Yaml;

/** The mods are the fabric.mod.json files on the class path; the game's directory is fabric.gameDir, else the working one. */
public class FabricLoaderImpl {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
	private final List<ModContainer> mods = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private FabricLoaderImpl() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (InputStream input = url.openStream()) {
					this.mods.add(new ModContainer(new ModMetadata((Map<String, Object>) new Yaml().load(input))));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Path getGameDir() {
		return Paths.get(System.getProperty("fabric.gameDir", "")).toAbsolutePath();
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	public Optional<ModContainer> getModContainer(String id) {
		return this.mods.stream().filter(mod -> mod.getMetadata().getId().equals(id)).findFirst();
	}

	@SuppressWarnings("unchecked")
	public List<String> getMixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (ModContainer mod : this.mods) {
			Object mixins = mod.getMetadata().get("mixins");
			if (mixins != null) configs.addAll((List<String>) mixins);
		}
		return configs;
	}

	/** Makes each class that the mods name under this entrypoint, and hands it to the caller. */
	@SuppressWarnings("unchecked")
	public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<T> invoker) {
		for (ModContainer mod : this.mods) {
			Map<String, List<String>> entrypoints = (Map<String, List<String>>) mod.getMetadata().get("entrypoints");
			for (String name : entrypoints.getOrDefault(key, List.of())) {
				try {
					invoker.accept(type.cast(Class.forName(name).getConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not create entrypoint " + name, e);
				}
			}
		}
	}
}
