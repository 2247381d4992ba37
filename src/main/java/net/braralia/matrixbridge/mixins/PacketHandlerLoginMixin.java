/*
 * Mixin that reports each completed login to MessageHandler as a player join. When the server's
 * login handler finishes doLogin, it looks up the player in the server's player list by the
 * packet's username and passes on that player's unformatted name.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.MessageHandler;
import net.braralia.matrixbridge.Utility;
import net.minecraft.core.net.packet.PacketLogin;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.entity.player.PlayerServer;
import net.minecraft.server.net.handler.PacketHandlerLogin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
    value = PacketHandlerLogin.class,
    remap = false
)
public class PacketHandlerLoginMixin {

    @Shadow private MinecraftServer mcServer;

    /**
     * Injected at TAIL, after doLogin's own body has run, so the lookup below sees the player list
     * as the login left it.
     */
    @Inject(
        method = "doLogin",
        at = @At("TAIL")
    )
    private void doLogin(PacketLogin loginPacket, CallbackInfo ci) {
        final PlayerServer player = mcServer.playerList.getPlayerEntity(loginPacket.username);

        MessageHandler.playerJoin(Utility.getUnformattedName(player));
    }
}
