// Stand-in for the Fabric loader (host program), which no registry here serves: the members the mod calls, and its loading part.
package net.fabricmc.loader.impl.launch;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Mixin's global properties, kept in a map. */
public class GlobalProperties implements IGlobalPropertyService {
	private final Map<IPropertyKey, Object> properties = new HashMap<>();

	private static class Key implements IPropertyKey {
		private final String name;

		Key(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Key && ((Key) other).name.equals(this.name);
		}

		@Override
		public int hashCode() {
			return this.name.hashCode();
		}
	}

	@Override
	public IPropertyKey resolveKey(String name) {
		return new Key(name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key) {
		return (T) this.properties.get(key);
	}

	@Override
	public void setProperty(IPropertyKey key, Object value) {
		this.properties.put(key, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) this.properties.getOrDefault(key, defaultValue);
	}

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		Object value = this.properties.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
