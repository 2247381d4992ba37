// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls.
package net.fabricmc.loader.api.metadata;

import java.util.Map;

import net.fabricmc.loader.api.Version;

/** What a mod's fabric.mod.json says. */
public class ModMetadata {
	private final Map<String, Object> json;

	public ModMetadata(Map<String, Object> json) {
		this.json = json;
	}

	public String getId() {
		return (String) this.json.get("id");
	}

	public Version getVersion() {
		return new Version(String.valueOf(this.json.get("version")));
	}

	public Object get(String key) {
		return this.json.get(key);
	}
}
