/*
 * Defines the chat event carrying a class_3222 and the message text; its invoker passes both to
 * each registered listener in order.
 */
package net.braralia.matrixbridge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public interface MinecraftPlayerChatCallback {
    Event<MinecraftPlayerChatCallback> EVENT = EventFactory.createArrayBacked(MinecraftPlayerChatCallback.class,
            (listeners) -> (player, message) -> {
                for (MinecraftPlayerChatCallback minecraftPlayerChatCallback : listeners) {
                    minecraftPlayerChatCallback.onPlayerChat(player, message);
                }
    });

    void onPlayerChat(class_3222 player, String message);
}
