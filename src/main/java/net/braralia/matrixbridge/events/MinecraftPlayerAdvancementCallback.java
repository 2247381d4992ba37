/*
 * Defines a Fabric event carrying a player and an advancement title; the array-backed invoker
 * calls every registered listener in registration order.
 */
package net.braralia.matrixbridge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

/**
 * Called when the player earns an advancement
 */
public interface MinecraftPlayerAdvancementCallback {

    Event<MinecraftPlayerAdvancementCallback> EVENT = EventFactory.createArrayBacked(MinecraftPlayerAdvancementCallback.class,
            (listeners) -> (player, advancement) -> {
                // With no listeners registered, the loop does nothing and the invoker simply
                // returns.
                for (MinecraftPlayerAdvancementCallback listener : listeners)
                    listener.onAdvancementEarned(player, advancement);
    });

    void onAdvancementEarned(class_3222 player, String advancement);
}
