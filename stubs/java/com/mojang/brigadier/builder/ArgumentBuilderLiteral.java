// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.builder;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class ArgumentBuilderLiteral<S> extends ArgumentBuilder<S> {
	private final String literal;

	private ArgumentBuilderLiteral(String literal) {
		this.literal = literal;
	}

	public static <S> ArgumentBuilderLiteral<S> literal(String name) {
		return new ArgumentBuilderLiteral<>(name);
	}

	@Override
	protected CommandNode<S> createNode(Predicate<S> requirement, Command<S> command) {
		return new CommandNode<>(this.literal, null, requirement, command);
	}
}
