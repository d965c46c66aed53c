// Stand-in for Minecraft's Registries (intermediary class_7923): a plain selection of vanilla items, entity types
// (every one the mod's categories name, and a few others) and sounds.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        for (String material : List.of("wooden", "stone", "iron", "golden", "diamond", "netherite")) {
            field_41178.register(material + "_sword", new class_1829());
            field_41178.register(material + "_axe", new class_1743());
        }
        field_41178.register("trident", new class_1835());
        // These are plain items here, so the bow is not the game's BowItem subclass.
        for (String id : List.of("stick", "bow", "apple", "diamond", "iron_pickaxe")) {
            field_41178.register(id, new class_1792());
        }

        for (String id : List.of("player", "zombie", "skeleton", "phantom", "wither_skeleton", "drowned", "husk",
                "zombie_villager", "stray", "spider", "cave_spider", "silverfish", "endermite", "bee", "wasp",
                "pillager", "vindicator", "evoker", "ravager", "witch", "illusioner", "blaze", "ghast", "piglin",
                "piglin_brute", "hoglin", "magma_cube", "strider", "enderman", "shulker", "wolf", "fox", "panda",
                "goat", "llama", "guardian", "elder_guardian", "squid", "glow_squid", "creeper", "pig", "cow",
                "sheep", "villager")) {
            field_41177.register(id, new class_1299<>());
        }

        field_41172.register("block.enchantment_table.use", class_3417.field_15119);
        for (String id : List.of("entity.player.levelup", "entity.wither.spawn", "ui.toast.challenge_complete")) {
            field_41172.register(id, new class_3414());
        }
    }

    private class_7923() {
    }
}
