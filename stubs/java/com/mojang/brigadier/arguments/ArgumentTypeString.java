// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.arguments;

public class ArgumentTypeString implements ArgumentType<String> {
	/** Takes the rest of the input. */
	public static ArgumentTypeString greedyString() {
		return new ArgumentTypeString();
	}

	@Override
	public int consume(String input) {
		return input.length();
	}

	@Override
	public String parse(String text) {
		return text;
	}
}
