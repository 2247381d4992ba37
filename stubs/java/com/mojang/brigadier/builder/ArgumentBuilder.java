// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S> {
	private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
		this.arguments.add(argument);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	protected abstract CommandNode<S> createNode(Predicate<S> requirement, Command<S> command);

	public CommandNode<S> build() {
		CommandNode<S> node = createNode(this.requirement, this.command);
		for (ArgumentBuilder<S> argument : this.arguments) node.addChild(argument.build());
		return node;
	}
}
