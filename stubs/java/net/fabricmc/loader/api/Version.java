// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.loader.api;

public class Version {
	private final String version;

	public Version(String version) {
		this.version = version;
	}

	public String getFriendlyString() {
		return this.version;
	}
}
