// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

/** A literal word, or an argument where {@code type} is set; the root has no name. */
public class CommandNode<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final Predicate<S> requirement;
	private final Command<S> command;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
		this.name = name;
		this.type = type;
		this.requirement = requirement;
		this.command = command;
	}

	public String getName() {
		return this.name;
	}

	public Command<S> getCommand() {
		return this.command;
	}

	public boolean canUse(S source) {
		return this.requirement.test(source);
	}

	public CommandNode<S> getChild(String name) {
		return this.children.get(name);
	}

	public Collection<CommandNode<S>> getChildren() {
		return this.children.values();
	}

	public void addChild(CommandNode<S> node) {
		this.children.put(node.getName(), node);
	}

	public boolean isArgument() {
		return this.type != null;
	}

	/** How much of the input this node takes: its word, or what its argument type takes. */
	public int consume(String input) {
		if (this.type != null) return this.type.consume(input);
		boolean word = input.startsWith(this.name) && (input.length() == this.name.length() || input.charAt(this.name.length()) == ' ');
		return word ? this.name.length() : 0;
	}

	public Object parse(String text) {
		return this.type.parse(text);
	}
}
