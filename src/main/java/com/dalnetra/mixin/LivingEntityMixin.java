/*
 * Scales the damage a living entity takes, after the game's own modifiers, when a player hits it
 * with a tracked main-hand weapon whose profile has a bonus tier for the target's category. The
 * profile is parsed from the weapon's NBT on every hit, and nothing is written back.
 */
package com.dalnetra.mixin;

import com.dalnetra.DalneTraMod;
import com.dalnetra.MobCategory;
import com.dalnetra.WeaponProfile;
import com.dalnetra.WeaponProfileManager;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Inject(method = "modifyAppliedDamage", at = @At("RETURN"), cancellable = true)
    private void dalneTra$modifyAppliedDamage(class_1282 source, float amount, CallbackInfoReturnable<Float> cir) {
        if (!DalneTraMod.isEnabled()) {
            return;
        }

        if (!((Object) this instanceof class_1309 target)) {
            return;
        }

        // Only damage whose attacking entity is a player qualifies.
        if (!(source.method_5529() instanceof class_1657 player) || target.method_37908().method_8608()) {
            return;
        }

        class_1799 weapon = player.method_6047();
        if (!DalneTraMod.isTrackedWeapon(weapon)) {
            return;
        }

        MobCategory category = MobCategory.fromEntity(target);
        if (category == null) {
            return;
        }

        WeaponProfile profile = WeaponProfileManager.getProfile(weapon);
        int tier = profile.getBonusTier(category);
        if (tier <= 0) {
            return;
        }

        float multiplier = DalneTraMod.getDamageMultiplier(tier);
        // A multiplier of 1 or less leaves the damage untouched, so this hook only ever raises
        // damage; for example, a multiplier of 1.5 turns 8 damage into 12.
        if (multiplier <= 1.0F) {
            return;
        }

        cir.setReturnValue(cir.getReturnValue() * multiplier);
    }
}
