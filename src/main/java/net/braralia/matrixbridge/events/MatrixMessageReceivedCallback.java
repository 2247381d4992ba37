/*
 * Declares the event fired with a MatrixUser and message text; its invoker calls every registered
 * listener in registration order.
 */
package net.braralia.matrixbridge.events;

import net.braralia.matrixbridge.wrappers.MatrixUser;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public interface MatrixMessageReceivedCallback {
    Event<MatrixMessageReceivedCallback> EVENT = EventFactory.createArrayBacked(MatrixMessageReceivedCallback.class,
            (listeners) -> (player, message) -> {
                for (MatrixMessageReceivedCallback matrixMessageReceivedCallback : listeners) {
                    matrixMessageReceivedCallback.onMessageReceived(player, message);
                }
    });

    void onMessageReceived(MatrixUser player, String message);
}
