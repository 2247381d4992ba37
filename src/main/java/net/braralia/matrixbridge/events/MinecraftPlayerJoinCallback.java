/*
 * Defines a one-argument event raised through onPlayerJoin; the invoker calls each registered
 * listener in order with the same class_3222.
 */
package net.braralia.matrixbridge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public interface MinecraftPlayerJoinCallback {
    Event<MinecraftPlayerJoinCallback> EVENT = EventFactory.createArrayBacked(MinecraftPlayerJoinCallback.class,
            (listeners) -> (player) -> {
                for (MinecraftPlayerJoinCallback playerJoinCallback : listeners) {
                    playerJoinCallback.onPlayerJoin(player);
                }
    });

    void onPlayerJoin(class_3222 player);
}
