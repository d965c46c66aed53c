/*
 * Adds a line to the item tooltip for tracked weapons that have at least one recorded kill. If the
 * weapon's profile reports a nemesis category, that line names it and nothing else is added.
 * Otherwise the line names the dominant category and its tier name, styled differently from the
 * nemesis line.
 */
package com.dalnetra;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class DalneTraClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ItemTooltipCallback.EVENT.register((stack, context, lines) -> {
            if (!DalneTraMod.isTrackedWeapon(stack)) {
                return;
            }

            WeaponProfile profile = WeaponProfileManager.getProfile(stack);
            // Zero kills ends the callback early, so new or reset weapons show no extra line even
            // when a profile exists.
            if (profile.getTotalKills() <= 0) {
                return;
            }

            MobCategory nemesis = profile.getNemesisCategory();
            if (nemesis != null) {
                lines.add(class_2561.method_43470("Hunter's Edge: " + nemesis.name() + " NEMESIS")
                        .method_27695(class_124.field_1079, class_124.field_1067));
                // Returning here means a nemesis always replaces the dominant-category line rather
                // than appearing beside it.
                return;
            }

            MobCategory dominant = profile.getDominantCategory();
            if (dominant == null) {
                return;
            }

            int tier = profile.getBonusTier(dominant);
            lines.add(class_2561.method_43470(
                    "Hunter's Edge: " + dominant.name() + " " + WeaponProfileManager.getTierName(tier)
            ).method_27695(class_124.field_1080, class_124.field_1056));
        });
    }
}
