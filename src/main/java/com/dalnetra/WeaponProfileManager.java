/*
 * Stores a WeaponProfile inside an item stack's NBT under DalneTraMod.PROFILE_KEY, with a separate
 * glow flag under GLOW_KEY. Each read parses a fresh profile, so a change lasts only once
 * saveProfile writes it back; recordKill does the read, update and write in one call. The static
 * synchronized methods share the class lock, so those steps don't interleave with each other. The
 * remaining methods turn a profile into sorted lists, tier names, colors and a chat line.
 */
package com.dalnetra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class WeaponProfileManager {
    private WeaponProfileManager() {
    }

    /**
     * Describes one kill's effect on a category's tier. Going from 3 to 4 makes both checks true,
     * while going from 2 to 3 only advances the tier.
     */
    public record KillUpdate(WeaponProfile profile, MobCategory category, int oldTier, int newTier) {
        public boolean tierAdvanced() {
            return this.newTier > this.oldTier;
        }

        public boolean reachedNemesis() {
            return this.newTier >= 4 && this.oldTier < 4;
        }
    }

    /**
     * Every guard must pass, ending with a compound stored under PROFILE_KEY, before the stack
     * counts as having a profile.
     */
    public static synchronized boolean hasProfile(class_1799 stack) {
        return stack != null
            && !stack.method_7960()
            && stack.method_7985()
            && stack.method_7969() != null
            && stack.method_7969().method_10573(DalneTraMod.PROFILE_KEY, 10);
    }

    /**
     * Returns a new, detached profile, which is empty when the stack has none. Edits to it reach
     * the stack only through saveProfile.
     */
    public static synchronized WeaponProfile getProfile(class_1799 stack) {
        if (!hasProfile(stack)) {
            return new WeaponProfile();
        }

        class_2487 root = stack.method_7969();
        if (root == null) {
            return new WeaponProfile();
        }
        return WeaponProfile.fromNbt(root.method_10562(DalneTraMod.PROFILE_KEY));
    }

    public static synchronized void saveProfile(class_1799 stack, WeaponProfile profile) {
        // A profile with no kills is removed instead of stored, so a stack never keeps an all-zero
        // profile.
        if (stack == null || stack.method_7960() || profile == null || profile.getTotalKills() <= 0) {
            clearProfile(stack);
            return;
        }

        // Creates the root compound when it is missing. The glow key is set while any category is
        // at tier 3 or above and removed otherwise.
        class_2487 root = stack.method_7948();
        root.method_10566(DalneTraMod.PROFILE_KEY, profile.toNbt());
        if (profile.hasSlayerGlow()) {
            root.method_10556(DalneTraMod.GLOW_KEY, true);
        } else {
            root.method_10551(DalneTraMod.GLOW_KEY);
        }
    }

    public static synchronized void clearProfile(class_1799 stack) {
        if (stack == null || stack.method_7960() || !stack.method_7985() || stack.method_7969() == null) {
            return;
        }

        class_2487 root = stack.method_7969();
        root.method_10551(DalneTraMod.PROFILE_KEY);
        root.method_10551(DalneTraMod.GLOW_KEY);
        // If the two keys were the root's only content, the root compound is dropped entirely.
        if (root.method_33133()) {
            stack.method_7980(null);
        }
    }

    /**
     * The tier is read before and after the increment so callers can react to a crossing, and the
     * profile is saved before returning.
     */
    public static synchronized KillUpdate recordKill(class_1799 stack, MobCategory category) {
        WeaponProfile profile = getProfile(stack);
        int oldTier = profile.getBonusTier(category);
        profile.incrementKill(category);
        int newTier = profile.getBonusTier(category);
        saveProfile(stack, profile);
        return new KillUpdate(profile, category, oldTier, newTier);
    }

    /**
     * Sums the counts of every tracked weapon with a profile across all inventory slots into a new
     * profile; nothing is written back to any stack.
     */
    public static synchronized WeaponProfile aggregateInventoryProfile(class_1657 player) {
        WeaponProfile combined = new WeaponProfile();
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (!DalneTraMod.isTrackedWeapon(stack) || !hasProfile(stack)) {
                continue;
            }
            combined.mergeFrom(getProfile(stack));
        }
        return combined;
    }

    /**
     * Sorts by kill count, highest first, with ties broken by category ordinal. The entries are
     * copied into a list first because getKillCounts returns an unmodifiable map.
     */
    public static List<Map.Entry<MobCategory, Integer>> getSortedCategories(WeaponProfile profile) {
        List<Map.Entry<MobCategory, Integer>> entries = new ArrayList<>(profile.getKillCounts().entrySet());
        entries.sort(Comparator.<Map.Entry<MobCategory, Integer>>comparingInt(Map.Entry::getValue)
            .reversed()
            .thenComparing(entry -> entry.getKey().ordinal()));
        return entries;
    }

    public static String getTierName(int tier) {
        return switch (tier) {
            case 1 -> "Initiate";
            case 2 -> "Hunter";
            case 3 -> "Slayer";
            case 4 -> "Nemesis";
            default -> "None";
        };
    }

    public static class_124 getTierFormatting(int tier) {
        return switch (tier) {
            case 1 -> class_124.field_1060;
            case 2 -> class_124.field_1075;
            case 3 -> class_124.field_1065;
            case 4 -> class_124.field_1079;
            default -> class_124.field_1080;
        };
    }

    /**
     * Tier t maps to the threshold of tier t+1. Tier 4, or any value outside 0 to 3, gives -1,
     * meaning there is no next tier.
     */
    public static int getNextTierThreshold(int tier) {
        return switch (tier) {
            case 0 -> DalneTraMod.getKillThreshold(1);
            case 1 -> DalneTraMod.getKillThreshold(2);
            case 2 -> DalneTraMod.getKillThreshold(3);
            case 3 -> DalneTraMod.getKillThreshold(4);
            default -> -1;
        };
    }

    public static String getNextTierName(int tier) {
        return switch (tier) {
            case 0 -> getTierName(1);
            case 1 -> getTierName(2);
            case 2 -> getTierName(3);
            case 3 -> getTierName(4);
            default -> "Maxed";
        };
    }

    /**
     * A next threshold of 50 with 42 kills leaves 8. A maxed tier gives 0, and counts already past
     * the threshold are clamped to 0.
     */
    public static int getKillsToNextTier(WeaponProfile profile, MobCategory category) {
        int tier = profile.getBonusTier(category);
        int nextThreshold = getNextTierThreshold(tier);
        if (nextThreshold < 0) {
            return 0;
        }
        return Math.max(0, nextThreshold - profile.getKillCount(category));
    }

    public static class_5250 buildCategoryLine(WeaponProfile profile, MobCategory category) {
        int kills = profile.getKillCount(category);
        int tier = profile.getBonusTier(category);

        // Produces text such as "[NAME] Hunter - N kills (R to Slayer)", with each piece formatted
        // separately.
        class_5250 line = class_2561.method_43470("[")
            .method_27692(class_124.field_1063)
            .method_10852(class_2561.method_43470(category.name()).method_27692(category.getColor()))
            .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470(getTierName(tier)).method_27692(getTierFormatting(tier)))
            .method_10852(class_2561.method_43470(" - " + kills + " kills").method_27692(class_124.field_1080));

        if (tier < 4) {
            int remaining = getKillsToNextTier(profile, category);
            line.method_10852(class_2561.method_43470(" (" + remaining + " to " + getNextTierName(tier) + ")")
                .method_27692(class_124.field_1063));
        } else {
            line.method_10852(class_2561.method_43470(" (Mastered)").method_27692(class_124.field_1079));
        }

        return line;
    }
}
