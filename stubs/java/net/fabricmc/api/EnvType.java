// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.api;

public enum EnvType {
	CLIENT,
	SERVER
}
