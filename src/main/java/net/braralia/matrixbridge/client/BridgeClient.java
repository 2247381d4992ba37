/*
 * Client entry point whose initializer is empty, so it sets nothing up on clients.
 */
package net.braralia.matrixbridge.client;

import net.fabricmc.api.ClientModInitializer;

public class BridgeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {

	}
}
