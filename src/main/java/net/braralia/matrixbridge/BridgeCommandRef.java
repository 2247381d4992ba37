/*
 * Callback that takes the text following a chat command's name.
 */
package net.braralia.matrixbridge;

@FunctionalInterface
interface BridgeCommandRef {
	void execute(String argument);
}
