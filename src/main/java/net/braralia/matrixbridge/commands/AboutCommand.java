/*
 * Builds a multi-line status report for the bridge from the mod's loader metadata, the shared
 * Bridge config and the bot, and sends it back to whoever ran the command.
 */
package net.braralia.matrixbridge.commands;

import com.mojang.brigadier.context.CommandContext;

import net.braralia.matrixbridge.Bridge;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class AboutCommand {

    public static int about(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // Placeholders are filled in order: mod version from the loader metadata, database type,
        // Active or Inactive from the bot flag, homeserver, room, then the bot's display name.
        String message = """
                ===== Matrix Bridge =====
                Version: %s
                Database Driver: %s
                Bridge Status: %s
                Homeserver: %s
                Bridged Room: %s
                Bot Username: %s""".formatted(FabricLoaderImpl.INSTANCE.getModContainer(Bridge.MOD_ID).get().getMetadata().getVersion().getFriendlyString(),
                Bridge.config.getDatabaseType().toString(),
                Bridge.bot.getActive() ? "Active" : "Inactive",
                Bridge.config.getHomeserver(),
                Bridge.config.getRoom(),
                Bridge.bot.getDisplayName());
        source.method_45068(class_2561.method_43470(message));

        return 1;
    }
}
