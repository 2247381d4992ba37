// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.api;

/** A mod's "main" entrypoint. */
public interface ModInitializer {
	void onInitialize();
}
