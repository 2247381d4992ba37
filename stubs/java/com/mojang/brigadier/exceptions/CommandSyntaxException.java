// Stand-in for BTA's fork of brigadier (part of the host game), which no registry here serves: the members the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
