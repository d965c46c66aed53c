/*
 * Keeps one weapon's kill counts per mob category and derives the rest from them: a bonus tier per
 * category, the total, a dominant category and an awakened flag. Both constructors and every
 * mutation end in recalculate, so the derived state is always rebuilt from the counts as a whole.
 * Public methods are synchronized on the instance. Profiles are written to an NBT compound in
 * full, but fromNbt reads back only the kill counts and rederives everything else.
 */
package com.dalnetra;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * Stores the per-weapon mob kill profile and derived bonus tiers.
 */
public class WeaponProfile {
    /**
     * The constructor seeds every category with 0, so lookups never miss, and recalculate clamps
     * any negative count back to 0.
     */
    private final EnumMap<MobCategory, Integer> killCounts = new EnumMap<>(MobCategory.class);
    private final EnumMap<MobCategory, Integer> bonusTier = new EnumMap<>(MobCategory.class);
    private int totalKills;
    private MobCategory dominantCategory;
    private boolean awakened;

    public WeaponProfile() {
        for (MobCategory category : MobCategory.values()) {
            this.killCounts.put(category, 0);
            this.bonusTier.put(category, 0);
        }
        this.recalculate();
    }

    public WeaponProfile(WeaponProfile other) {
        this();
        Map<MobCategory, Integer> otherKills = other.getKillCounts();
        for (MobCategory category : MobCategory.values()) {
            this.killCounts.put(category, otherKills.getOrDefault(category, 0));
            this.bonusTier.put(category, other.getBonusTier(category));
        }
        this.totalKills = other.getTotalKills();
        this.dominantCategory = other.getDominantCategory();
        this.awakened = other.isAwakened();
        // The tier, total, dominant and awakened values copied above are rebuilt here from the
        // copied counts, so only the kill counts really carry over.
        this.recalculate();
    }

    public synchronized Map<MobCategory, Integer> getKillCounts() {
        return Map.copyOf(this.killCounts);
    }

    public synchronized int getKillCount(MobCategory category) {
        return this.killCounts.getOrDefault(category, 0);
    }

    public synchronized int getBonusTier(MobCategory category) {
        return this.bonusTier.getOrDefault(category, 0);
    }

    public synchronized int getTotalKills() {
        return this.totalKills;
    }

    public synchronized MobCategory getDominantCategory() {
        return this.dominantCategory;
    }

    public synchronized boolean isAwakened() {
        return this.awakened;
    }

    /**
     * Among categories at tier 4 or above, returns the one with the most kills. The strict
     * greater-than keeps the earliest ordinal on a tie, and null is returned when no category has
     * reached tier 4.
     */
    public synchronized MobCategory getNemesisCategory() {
        MobCategory best = null;
        int bestKills = -1;
        for (MobCategory category : MobCategory.values()) {
            int kills = getKillCount(category);
            if (getBonusTier(category) < 4) {
                continue;
            }
            if (kills > bestKills) {
                best = category;
                bestKills = kills;
            }
        }
        return best;
    }

    public synchronized boolean hasSlayerGlow() {
        for (MobCategory category : MobCategory.values()) {
            if (getBonusTier(category) >= 3) {
                return true;
            }
        }
        return false;
    }

    public synchronized void incrementKill(MobCategory category) {
        addKills(category, 1);
    }

    public synchronized void addKills(MobCategory category, int amount) {
        // Zero or negative amounts change nothing and skip the recalculation.
        if (amount <= 0) {
            return;
        }
        this.killCounts.put(category, getKillCount(category) + amount);
        this.recalculate();
    }

    /**
     * Adds the other profile's positive counts onto this one, then recalculates once, so tiers and
     * dominance come from the summed counts.
     */
    public synchronized void mergeFrom(WeaponProfile other) {
        Map<MobCategory, Integer> otherKills = other.getKillCounts();
        for (MobCategory category : MobCategory.values()) {
            int amount = otherKills.getOrDefault(category, 0);
            if (amount > 0) {
                this.killCounts.put(category, getKillCount(category) + amount);
            }
        }
        this.recalculate();
    }

    public synchronized class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2487 killData = new class_2487();
        class_2487 tierData = new class_2487();

        for (MobCategory category : MobCategory.values()) {
            killData.method_10569(category.name(), getKillCount(category));
            tierData.method_10569(category.name(), getBonusTier(category));
        }

        root.method_10566("KillCounts", killData);
        root.method_10566("BonusTier", tierData);
        root.method_10569("TotalKills", this.totalKills);
        if (this.dominantCategory != null) {
            root.method_10582("DominantCategory", this.dominantCategory.name());
        }
        root.method_10556("Awakened", this.awakened);
        return root;
    }

    /**
     * Only KillCounts is read; the stored tiers, total, dominant category and awakened flag are
     * ignored and recomputed. A null root or a missing KillCounts entry yields an all-zero
     * profile, and negative stored counts are clamped to 0.
     */
    public static WeaponProfile fromNbt(class_2487 root) {
        WeaponProfile profile = new WeaponProfile();
        if (root == null) {
            return profile;
        }

        class_2487 killData = root.method_10573("KillCounts", 10)
            ? root.method_10562("KillCounts")
            : new class_2487();

        for (MobCategory category : MobCategory.values()) {
            if (killData.method_10573(category.name(), 99)) {
                profile.killCounts.put(category, Math.max(0, killData.method_10550(category.name())));
            }
        }

        profile.recalculate();
        return profile;
    }

    /**
     * Resets the derived fields, then makes one pass over the categories in ordinal order: it
     * clamps each count, sets the category's tier, adds the count to the total and tracks the
     * dominant category.
     */
    private void recalculate() {
        this.totalKills = 0;
        this.awakened = false;
        this.dominantCategory = null;

        int bestKills = 0;
        int bestTier = -1;

        for (MobCategory category : MobCategory.values()) {
            int kills = Math.max(0, this.killCounts.getOrDefault(category, 0));
            this.killCounts.put(category, kills);
            int tier = DalneTraMod.getTierForKills(kills);
            this.bonusTier.put(category, tier);
            this.totalKills += kills;

            if (tier >= 4) {
                this.awakened = true;
            }

            if (kills > 0) {
                // Most kills wins, then the higher tier, then the lower ordinal. Categories with
                // no kills are never chosen. Because iteration runs in ordinal order, with counts
                // of 3, 7 and 7 the second category stays dominant.
                boolean isBetter = this.dominantCategory == null
                    || kills > bestKills
                    || kills == bestKills && tier > bestTier
                    || kills == bestKills && tier == bestTier && category.ordinal() < this.dominantCategory.ordinal();
                if (isBetter) {
                    this.dominantCategory = category;
                    bestKills = kills;
                    bestTier = tier;
                }
            }
        }
    }
}
