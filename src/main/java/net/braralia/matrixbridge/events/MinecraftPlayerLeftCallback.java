/*
 * Defines a one-argument event raised through onPlayerLeft; the invoker calls each registered
 * listener in order with the same class_3222.
 */
package net.braralia.matrixbridge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public interface MinecraftPlayerLeftCallback {
    Event<MinecraftPlayerLeftCallback> EVENT = EventFactory.createArrayBacked(MinecraftPlayerLeftCallback.class,
            (listeners) -> (player) -> {
                for (MinecraftPlayerLeftCallback playerLeftCallback : listeners) {
                    playerLeftCallback.onPlayerLeft(player);
                }
    });

    void onPlayerLeft(class_3222 player);
}
