/*
 * Hooks the advancement tracker so that, after each criterion grant, a finished advancement whose
 * display passes the method_808 check has its bracket-stripped name published through
 * MinecraftPlayerAdvancementCallback together with the tracker's owner player.
 */
package net.braralia.matrixbridge.mixins;

import net.braralia.matrixbridge.events.MinecraftPlayerAdvancementCallback;
import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public abstract class PlayerAdvancementTrackerMixin {
    @Shadow
    private class_3222 field_13391; //Owner
    @Shadow
    public abstract class_167 method_12882(class_8779 advancement); //getProgress

    /**
     * Injecting at TAIL runs after the criterion has been recorded, so the progress read below
     * already includes it; the return value in cir is never examined.
     */
    @Inject(method = "grantCriterion", at = @At("TAIL"))
    private void grantCriterion(class_8779 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        class_167 progress = method_12882(advancement);

        // Only listen for completed advancements
        if(!progress.method_740()) return;

        // Don't report all advancements.
        advancement.comp_1920().comp_1913().ifPresent((display) -> {
            if (display.method_808()) {
                // Any square brackets in the name text are stripped, so [Stone Age] becomes Stone
                // Age before listeners see it.
                String msg = class_161.method_53622(advancement).getString().replace("[", "").replace("]", "");
                MinecraftPlayerAdvancementCallback.EVENT.invoker().onAdvancementEarned(field_13391, msg);
            }
        });
    }
}
