// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.builder;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public class ArgumentBuilderRequired<S, T> extends ArgumentBuilder<S> {
	private final String name;
	private final ArgumentType<T> type;

	private ArgumentBuilderRequired(String name, ArgumentType<T> type) {
		this.name = name;
		this.type = type;
	}

	public static <S, T> ArgumentBuilderRequired<S, T> argument(String name, ArgumentType<T> type) {
		return new ArgumentBuilderRequired<>(name, type);
	}

	@Override
	protected CommandNode<S> createNode(Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(this.name, this.type, requirement, command);
	}
}
