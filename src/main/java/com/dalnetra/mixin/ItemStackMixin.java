/*
 * Makes a stack render with the glint whenever DalneTraMod.hasForcedGlow is true for it.
 */
package com.dalnetra.mixin;

import com.dalnetra.DalneTraMod;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {
    @Inject(method = "hasGlint", at = @At("RETURN"), cancellable = true)
    private void dalneTra$hasGlint(CallbackInfoReturnable<Boolean> cir) {
        // A glint the game already grants is kept, so the forced-glow check runs only when the
        // original result was false.
        if (cir.getReturnValue()) {
            return;
        }

        class_1799 stack = (class_1799) (Object) this;
        if (DalneTraMod.hasForcedGlow(stack)) {
            cir.setReturnValue(true);
        }
    }
}
