/*
 * At the head of MinecraftServer.stopServer, before the game's own shutdown steps, calls
 * MessageHandler.serverStop and then stops Bridge.bot, but only when the bot exists and reports
 * itself active; remap = false makes Mixin take the method name as written.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.Bridge;
import net.braralia.matrixbridge.MessageHandler;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
    value = MinecraftServer.class,
    remap = false
)
public class MinecraftServerMixin {

    @Inject(
        method = "stopServer",
        at = @At("HEAD")
    )
    private void stopServer(CallbackInfo ci) {
        // bot is never created when the config failed to load
        if (Bridge.bot == null || !Bridge.bot.getActive()) return;

        MessageHandler.serverStop();
        Bridge.bot.stop();
    }
}
