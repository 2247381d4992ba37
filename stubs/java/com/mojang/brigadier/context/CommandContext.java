// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments;

	public CommandContext(S source, Map<String, Object> arguments) {
		this.source = source;
		this.arguments = arguments;
	}

	public S getSource() {
		return this.source;
	}

	public <V> V getArgument(String name, Class<V> type) {
		if (!this.arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "'");
		return type.cast(this.arguments.get(name));
	}
}
