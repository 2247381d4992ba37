/*
 * Handles matrixbridge reload: announces the reload, calls Bridge.reload, and adds a console hint
 * when that call returns false.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class ReloadCommand {
    public static int reload(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        source.method_45068(class_2561.method_43470("Reloading bridge!"));
        // The reloading message is sent before the call, so a failure shows both lines to the
        // sender.
        if(!Bridge.reload()) {
            source.method_45068(class_2561.method_43470("Failed to reload config. Please check console"));
            return 1;
        }
        return 1;
    }
}
