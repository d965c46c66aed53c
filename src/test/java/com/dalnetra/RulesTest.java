package com.dalnetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/**
 * The rules under the jobs, with the default thresholds 25/75/150/300.
 */
class RulesTest {
    /**
     * Looks the id up in a registry and wraps the result in a new stack.
     */
    private static class_1799 stack(String item) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(item)));
    }

    private static WeaponProfile profile(MobCategory category, int kills) {
        WeaponProfile profile = new WeaponProfile();
        profile.addKills(category, kills);
        return profile;
    }

    /**
     * Builds a mob of the given entity type in a fresh world; when targeting is true, a player is
     * set as its target through method_5980 before the category is resolved.
     */
    private static MobCategory categoryOf(String entity, boolean targeting) {
        class_3218 world = new class_3218();
        class_1308 mob = new class_1308(class_7923.field_41177.method_10223(class_2960.method_12829(entity)), world, entity);
        if (targeting) {
            mob.method_5980(new class_3222(world, "Steve"));
        }
        return MobCategory.fromEntity(mob);
    }

    @Test
    void tierBoundaries() {
        // Thresholds are inclusive: 24 stays at tier 0 and 25 reaches tier 1, and 5000 shows that
        // the tier stops at 4.
        int[] kills = {0, 24, 25, 74, 75, 149, 150, 299, 300, 5000};
        int[] tiers = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int index = 0; index < kills.length; index++) {
            assertEquals(tiers[index], DalneTraMod.getTierForKills(kills[index]), "kills " + kills[index]);
        }
    }

    @Test
    void dominantAndNemesisTieBreaks() {
        WeaponProfile profile = profile(MobCategory.CREEPER, 5);
        profile.addKills(MobCategory.UNDEAD, 5);
        // On a 5 to 5 tie UNDEAD wins over CREEPER, and one more creeper kill breaks the tie.
        assertEquals(MobCategory.UNDEAD, profile.getDominantCategory());
        profile.addKills(MobCategory.CREEPER, 1);
        assertEquals(MobCategory.CREEPER, profile.getDominantCategory());
        assertNull(profile.getNemesisCategory());

        profile.addKills(MobCategory.CREEPER, 299);
        profile.addKills(MobCategory.END, 305);
        // CREEPER at 6 + 299 = 305 ties END at 305 and END wins; one more creeper kill makes 306
        // and takes the nemesis.
        assertEquals(MobCategory.END, profile.getNemesisCategory());
        profile.addKills(MobCategory.CREEPER, 1);
        assertEquals(MobCategory.CREEPER, profile.getNemesisCategory());
        assertNull(new WeaponProfile().getDominantCategory());
    }

    @Test
    void nbtRoundTripKeepsOnlyCounts() {
        class_2487 root = profile(MobCategory.NETHER, 80).toNbt();
        root.method_10562("KillCounts").method_10569("UNDEAD", -4);
        root.method_10562("BonusTier").method_10569("NETHER", 4);
        root.method_10569("TotalKills", 9999);

        WeaponProfile loaded = WeaponProfile.fromNbt(root);
        // Loading keeps only valid counts: the negative UNDEAD count reads as 0, the bonus tier is
        // recomputed from 80 kills (75 <= 80 < 150 gives 2), and the total is recomputed from the
        // counts rather than taken from 9999.
        assertEquals(80, loaded.getKillCount(MobCategory.NETHER));
        assertEquals(0, loaded.getKillCount(MobCategory.UNDEAD));
        assertEquals(2, loaded.getBonusTier(MobCategory.NETHER));
        assertEquals(80, loaded.getTotalKills());
        assertEquals(MobCategory.NETHER, loaded.getDominantCategory());
        assertEquals(0, WeaponProfile.fromNbt(null).getTotalKills());
        // Type 8 is the NBT string tag, so an empty profile writes no dominant category.
        assertFalse(new WeaponProfile().toNbt().method_10573("DominantCategory", 8));
    }

    @Test
    void killFromTierThreeToFourAdvancesAndReachesNemesis() {
        class_1799 sword = stack("diamond_sword");
        WeaponProfileManager.saveProfile(sword, profile(MobCategory.BEAST, 299));
        // Going from 299 to 300 crosses tier 4, so one kill reports both the tier advance and the
        // nemesis.
        WeaponProfileManager.KillUpdate update = WeaponProfileManager.recordKill(sword, MobCategory.BEAST);
        assertTrue(update.tierAdvanced() && update.reachedNemesis());
        update = WeaponProfileManager.recordKill(sword, MobCategory.BEAST);
        assertFalse(update.tierAdvanced() || update.reachedNemesis());
        assertEquals(301, WeaponProfileManager.getProfile(sword).getKillCount(MobCategory.BEAST));
    }

    @Test
    void glowFlagFollowsTierThreeAndClearingDropsAnEmptiedTag() {
        class_1799 sword = stack("iron_sword");
        WeaponProfileManager.saveProfile(sword, profile(MobCategory.END, 150));
        // The glow flag is set at 150 END kills (tier 3) and removed again when a save drops the
        // count to 149.
        assertTrue(DalneTraMod.hasForcedGlow(sword));
        WeaponProfileManager.saveProfile(sword, profile(MobCategory.END, 149));
        assertFalse(DalneTraMod.hasForcedGlow(sword));

        WeaponProfileManager.saveProfile(sword, new WeaponProfile());
        assertFalse(sword.method_7985());

        class_1799 damaged = stack("iron_sword");
        damaged.method_7948().method_10569("Damage", 3);
        WeaponProfileManager.saveProfile(damaged, profile(MobCategory.END, 150));
        WeaponProfileManager.clearProfile(damaged);
        // Clearing removes the mod's keys and keeps the Damage value that was already there.
        assertEquals("{Damage:3}", damaged.method_7969().toString());
    }

    @Test
    void combinedStatsCountOnlyTrackedWeapons() {
        class_3222 player = new class_3222(new class_3218(), "Steve");
        class_1799 stick = stack("stick");
        WeaponProfileManager.saveProfile(stick, profile(MobCategory.UNDEAD, 50));
        player.method_31548().method_5447(0, stick);
        player.method_31548().method_5447(5, stack("trident"));
        class_1799 axe = stack("golden_axe");
        WeaponProfileManager.saveProfile(axe, profile(MobCategory.UNDEAD, 20));
        player.method_31548().method_5447(40, axe);
        class_1799 sword = stack("wooden_sword");
        WeaponProfileManager.saveProfile(sword, profile(MobCategory.UNDEAD, 10));
        player.method_31548().method_5447(9, sword);

        WeaponProfile combined = WeaponProfileManager.aggregateInventoryProfile(player);
        // The stick is not tracked by default and the trident has no profile, so only the axe's 20
        // and the sword's 10 count, the axe in slot 40 included.
        assertEquals(30, combined.getTotalKills());
        // The combined 30 kills reach tier 1, though neither 20 nor 10 alone would.
        assertEquals(1, combined.getBonusTier(MobCategory.UNDEAD));
    }

    @Test
    void categoryResolutionOrderAndBeastTarget() {
        // Wither skeleton and drowned, undead mobs in the game, resolve to NETHER and AQUATIC
        // rather than UNDEAD.
        assertEquals(MobCategory.NETHER, categoryOf("wither_skeleton", false));
        assertEquals(MobCategory.AQUATIC, categoryOf("drowned", false));
        assertEquals(MobCategory.END, categoryOf("endermite", false));
        assertEquals(MobCategory.UNDEAD, categoryOf("husk", false));
        // A wolf counts as BEAST only while it targets a player, and a pig never does.
        assertEquals(MobCategory.BEAST, categoryOf("wolf", true));
        assertNull(categoryOf("wolf", false));
        assertNull(categoryOf("pig", true));
    }
}
