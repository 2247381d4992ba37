// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public class ModContainer {
	private final ModMetadata metadata;

	public ModContainer(ModMetadata metadata) {
		this.metadata = metadata;
	}

	public ModMetadata getMetadata() {
		return this.metadata;
	}
}
