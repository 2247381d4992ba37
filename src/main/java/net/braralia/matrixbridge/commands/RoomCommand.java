/*
 * Handlers for matrixbridge room join and leave, each reading the greedy roomId argument and
 * passing it to the shared Bridge bot.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class RoomCommand {

    public static int join(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        String roomId = context.getArgument("roomId", String.class);
        // The boolean from joinRoom picks the reply; false is reported as the room not being
        // discovered.
        boolean result = Bridge.bot.joinRoom(roomId);
        if(result) {
            source.method_45068(class_2561.method_43470("Successfully joined room " + roomId));
        }
        else {
            source.method_45068(class_2561.method_43470("Unable to discover room " + roomId));
        }

        return 1;
    }

    public static int leave(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String roomId = context.getArgument("roomId", String.class);
        // The reply does not depend on leaveRoom; it is sent once the call returns.
        Bridge.bot.leaveRoom(roomId);
        source.method_45068(class_2561.method_43470("Successfully left room " + roomId));

        return 1;
    }
}
