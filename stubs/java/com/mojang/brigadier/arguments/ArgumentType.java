// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
	/** How many characters from the start of the input the argument takes; 0 where it takes none. */
	int consume(String input);

	T parse(String text);
}
