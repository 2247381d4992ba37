package net.braralia.matrixbridge;

// Used to refer to all the known commands
@FunctionalInterface
interface CommandRef {
	/**
	 * Commands receive the raw argument text; ping and list ignore it.
	 */
	void execute(String argument);
}
