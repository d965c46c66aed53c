/*
 * Counts a kill on the killer's tracked main-hand weapon after the game's own kill handling, for
 * class_3222 players and for victims that map to a category. WeaponProfileManager.recordKill
 * updates and saves the stack's profile, and the returned KillUpdate decides which messages the
 * player receives.
 */
package com.dalnetra.mixin;

import com.dalnetra.DalneTraMod;
import com.dalnetra.MobCategory;
import com.dalnetra.WeaponProfileManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "onKilledOther", at = @At("TAIL"))
    private void dalneTra$onKilledOther(class_3218 world, class_1309 other, CallbackInfoReturnable<Boolean> cir) {
        if (!DalneTraMod.isEnabled()) {
            return;
        }

        if (!((Object) this instanceof class_3222 player)) {
            return;
        }

        class_1799 weapon = player.method_6047();
        if (!DalneTraMod.isTrackedWeapon(weapon)) {
            return;
        }

        MobCategory category = MobCategory.fromEntity(other);
        if (category == null) {
            return;
        }

        WeaponProfileManager.KillUpdate update = WeaponProfileManager.recordKill(weapon, category);
        // The two checks are independent: going from tier 3 to tier 4 sends the upgrade message
        // first and then the nemesis message.
        if (update.tierAdvanced()) {
            DalneTraMod.sendTierUpgradeMessage(player, weapon, category, update.newTier());
        }
        if (update.reachedNemesis()) {
            DalneTraMod.sendNemesisMessage(player, weapon, category);
        }
    }
}
