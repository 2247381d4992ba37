// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.api;

/** A mod's "client" entrypoint; a server never calls it. */
public interface ClientModInitializer {
	void onInitializeClient();
}
