/*
 * Groups entity types into named, colored categories, each holding a fixed list of entity ids plus
 * a set copy for lookups. fromEntity tries the categories in RESOLUTION_ORDER rather than
 * declaration order and returns the first match, so an id listed in two categories goes to the
 * earlier one; it returns null when none match. Living entities count as BEAST only while their
 * method_5968 target is non-null.
 */
package com.dalnetra;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

public enum MobCategory {
    UNDEAD(
        "Undead",
        class_124.field_1064,
        id("minecraft:zombie"),
        id("minecraft:skeleton"),
        id("minecraft:phantom"),
        id("minecraft:wither_skeleton"),
        id("minecraft:drowned"),
        id("minecraft:husk"),
        id("minecraft:zombie_villager"),
        id("minecraft:stray")
    ),
    ARTHROPOD(
        "Arthropod",
        class_124.field_1077,
        id("minecraft:spider"),
        id("minecraft:cave_spider"),
        id("minecraft:silverfish"),
        id("minecraft:endermite"),
        id("minecraft:bee"),
        id("minecraft:wasp")
    ),
    ILLAGER(
        "Illager",
        class_124.field_1061,
        id("minecraft:pillager"),
        id("minecraft:vindicator"),
        id("minecraft:evoker"),
        id("minecraft:ravager"),
        id("minecraft:witch"),
        id("minecraft:illusioner")
    ),
    NETHER(
        "Nether",
        class_124.field_1065,
        id("minecraft:blaze"),
        id("minecraft:ghast"),
        id("minecraft:piglin"),
        id("minecraft:piglin_brute"),
        id("minecraft:hoglin"),
        id("minecraft:magma_cube"),
        id("minecraft:wither_skeleton"),
        id("minecraft:strider")
    ),
    END(
        "End",
        class_124.field_1062,
        id("minecraft:enderman"),
        id("minecraft:endermite"),
        id("minecraft:shulker")
    ),
    BEAST(
        "Beast",
        class_124.field_1080,
        id("minecraft:wolf"),
        id("minecraft:fox"),
        id("minecraft:panda"),
        id("minecraft:goat"),
        id("minecraft:llama")
    ),
    AQUATIC(
        "Aquatic",
        class_124.field_1075,
        id("minecraft:guardian"),
        id("minecraft:elder_guardian"),
        id("minecraft:drowned"),
        id("minecraft:squid"),
        id("minecraft:glow_squid")
    ),
    CREEPER(
        "Creeper",
        class_124.field_1060,
        id("minecraft:creeper")
    );

    /**
     * Endermite is in both END and ARTHROPOD, wither_skeleton in both NETHER and UNDEAD, and
     * drowned in both AQUATIC and UNDEAD; this order sends them to END, NETHER and AQUATIC
     * respectively. A category left out of this list would never be returned by fromEntity.
     */
    private static final List<MobCategory> RESOLUTION_ORDER = List.of(
        CREEPER,
        END,
        NETHER,
        AQUATIC,
        UNDEAD,
        ILLAGER,
        ARTHROPOD,
        BEAST
    );

    private final String displayName;
    private final class_124 color;
    private final List<class_2960> entityIds;
    /**
     * Set copy for contains checks. List.of in the constructor rejects null elements, so every id
     * string given to a constant must parse, or class initialization fails.
     */
    private final Set<class_2960> entityIdSet;

    MobCategory(String displayName, class_124 color, class_2960... entityIds) {
        this.displayName = displayName;
        this.color = color;
        this.entityIds = List.of(entityIds);
        this.entityIdSet = Set.copyOf(this.entityIds);
    }

    public String getDisplayName() {
        return displayName;
    }

    public class_124 getColor() {
        return color;
    }

    public List<class_2960> getEntityIds() {
        return entityIds;
    }

    /**
     * Same ids as plain strings in declaration order; getFormattedEntityList joins these with
     * commas.
     */
    public List<String> getEntityIdStrings() {
        return entityIds.stream().map(class_2960::toString).toList();
    }

    public class_5250 toText() {
        return class_2561.method_43470(displayName).method_27692(color);
    }

    /**
     * An entity type without a registry id matches nothing.
     */
    public boolean matches(class_1299<?> entityType) {
        class_2960 id = class_7923.field_41177.method_10221(entityType);
        return id != null && entityIdSet.contains(id);
    }

    /**
     * The type check comes first. For BEAST only, the entity must also be a class_1308 whose
     * method_5968 is non-null; every other category accepts any entity whose type matches.
     */
    public boolean matches(class_1309 entity) {
        if (!matches(entity.method_5864())) {
            return false;
        }
        if (this != BEAST) {
            return true;
        }
        // Beasts only count while they are targeting something.
        return entity instanceof class_1308 mob && mob.method_5968() != null;
    }

    /**
     * Returns null when no category matches, so callers must handle that case.
     */
    public static MobCategory fromEntity(class_1309 entity) {
        for (MobCategory category : RESOLUTION_ORDER) {
            if (category.matches(entity)) {
                return category;
            }
        }
        return null;
    }

    public String getFormattedEntityList() {
        return entityIds.stream()
            .map(class_2960::toString)
            .collect(Collectors.joining(", "));
    }

    /**
     * Returns whatever method_12829 yields, unchecked; the constructor then stores it.
     */
    private static class_2960 id(String value) {
        return class_2960.method_12829(value);
    }
}
