/*
 * Handles matrixbridge setname by passing the whole greedy name argument, spaces included, to the
 * bot's setDisplayName and echoing the new name to the sender.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class SetnameCommand {

    public static int setname(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String name = context.getArgument("name", String.class);

        Bridge.bot.setDisplayName(name);
        source.method_45068(class_2561.method_43470("Set bot display name to "+name));

        return 1;
    }
}
