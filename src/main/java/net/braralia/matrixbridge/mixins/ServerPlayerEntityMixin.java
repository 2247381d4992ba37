/*
 * Hooks three class_3222 methods at their start and turns each into a bridge event:
 * sendChatMessage fires the chat event, onDisconnect the left event and onDeath the death event.
 * The handlers never cancel through ci, so each original method body runs afterwards.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.events.MinecraftPlayerChatCallback;
import net.braralia.matrixbridge.events.MinecraftPlayerDeathCallback;
import net.braralia.matrixbridge.events.MinecraftPlayerLeftCallback;
import net.minecraft.class_1282;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7604;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class ServerPlayerEntityMixin {
	@Inject(method = "sendChatMessage", at = @At("HEAD"))
	private void sendChatMessage(class_7604 message, boolean filterMaskEnabled, class_2556.class_7602 params, CallbackInfo ci) {
		class_3222 player = (class_3222) (Object) this;
		// Only forward the message once, for the player who sent it
		String senderName = params.comp_920().getString();
		// The check compares plain strings, so any player whose method_5476 string equals the
		// sender's comp_920 string passes.
		if (!player.method_5476().getString().equals(senderName)) {
			return;
		}

		// Only the plain string of message.comp_1081() is passed on, together with the player that
		// matched the sender.
		MinecraftPlayerChatCallback.EVENT.invoker().onPlayerChat(player, message.comp_1081().getString());
	}

	@Inject(method = "onDisconnect", at = @At("HEAD"))
	private void onDisconnect(CallbackInfo ci) {
		class_3222 player = (class_3222) (Object) this;

		MinecraftPlayerLeftCallback.EVENT.invoker().onPlayerLeft(player);
	}

	@Inject(method = "onDeath", at = @At("HEAD"))
	private void onDeath(class_1282 damageSource, CallbackInfo ci) {
		class_3222 player = (class_3222) (Object) this;

		MinecraftPlayerDeathCallback.EVENT.invoker().onPlayerDeath(player, damageSource);
	}
}
