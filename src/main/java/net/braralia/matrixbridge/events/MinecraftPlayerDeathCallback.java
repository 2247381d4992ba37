/*
 * Defines the event carrying a class_3222 and a class_1282, which its invoker fans out to each
 * registered listener in registration order.
 */
package net.braralia.matrixbridge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_3222;

public interface MinecraftPlayerDeathCallback {
    Event<MinecraftPlayerDeathCallback> EVENT = EventFactory.createArrayBacked(MinecraftPlayerDeathCallback.class,
            (listeners) -> (player, damageSource) -> {
                for (MinecraftPlayerDeathCallback minecraftPlayerDeathCallback : listeners) {
                    minecraftPlayerDeathCallback.onPlayerDeath(player, damageSource);
                }
    });

    void onPlayerDeath(class_3222 player, class_1282 damageSource);
}
