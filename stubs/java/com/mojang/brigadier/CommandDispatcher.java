// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

	public CommandNode<S> register(ArgumentBuilderLiteral<S> command) {
		CommandNode<S> node = command.build();
		this.root.addChild(node);
		return node;
	}

	public CommandNode<S> getRoot() {
		return this.root;
	}

	/** Walks the tree word by word, past the nodes the source may not use, and runs the command where it ends. */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = this.root;
		String rest = input.trim();
		while (!rest.isEmpty()) {
			CommandNode<S> next = null;
			int used = 0;
			for (CommandNode<S> child : node.getChildren()) {
				used = child.canUse(source) ? child.consume(rest) : 0;
				if (used > 0) {
					next = child;
					break;
				}
			}
			if (next == null) throw new CommandSyntaxException("Unknown command: " + input);
			if (next.isArgument()) arguments.put(next.getName(), next.parse(rest.substring(0, used)));
			node = next;
			rest = rest.substring(used).trim();
		}
		if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
