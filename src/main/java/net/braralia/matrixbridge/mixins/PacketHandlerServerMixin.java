/*
 * Relays chat and disconnects from the server-side connection handler. After handleErrorMessage
 * finishes, the connection's player is reported as quitting. Chat is caught where handleChat calls
 * ChatEmotes.process, and is forwarded with the sender's unformatted name.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.MessageHandler;
import net.braralia.matrixbridge.Utility;
import net.minecraft.core.net.ChatEmotes;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.handler.PacketHandlerServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
    value = PacketHandlerServer.class,
    remap = false
)
public class PacketHandlerServerMixin {

    @Shadow private PlayerServer playerEntity;

    @Inject(
        method = "handleErrorMessage",
        at = @At("TAIL")
    )
    private void handleErrorMessage(String s, Object[] obj, CallbackInfo ci) {
        MessageHandler.playerQuit(Utility.getUnformattedName(playerEntity));
    }

    @Redirect(
        method = "handleChat",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/core/net/ChatEmotes;process(Ljava/lang/String;)Ljava/lang/String;"
        )
    )
    private String handleChat(String messageRaw) {
        final String name = Utility.getUnformattedName(playerEntity);
        final String message = ChatEmotes.process(messageRaw);

        MessageHandler.sendMatrix(name, message);

        return message;
    }
}
