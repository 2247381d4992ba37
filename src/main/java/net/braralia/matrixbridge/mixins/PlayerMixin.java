/*
 * Reports each player death to MessageHandler from the head of Player.onDeath, reusing the game's
 * death message.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.MessageHandler;
import net.braralia.matrixbridge.Utility;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
    value = Player.class,
    remap = false
)
public class PlayerMixin {

    @Inject(
        method = "onDeath",
        at = @At("HEAD")
    )
    private void onDeath(Entity entityKilledBy, CallbackInfo ci) {
        // Casting through Object lets the mixin treat itself as the Player it is merged into.
        final Player player = (Player) (Object) this;
        final String name = Utility.getUnformattedName(player);
        String msg = player.getDeathMessage(entityKilledBy);

        // Replace the leading (formatted) player name with the unformatted one
        msg = msg.substring(msg.indexOf(" "));

        // The substring keeps the first space, so for a death message "Steve fell" msg becomes "
        // fell", and joining it to the name needs no extra space.
        MessageHandler.playerDeath(name + msg);
    }
}
