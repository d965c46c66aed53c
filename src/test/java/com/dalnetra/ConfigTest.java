/*
 * Each test writes config/hunters_edge.json, starts a game, then checks the file that the start
 * wrote back and what the game printed. Out-of-range or unknown values are replaced rather than
 * rejected, and a broken file falls back to the default config.
 */
package com.dalnetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * config/hunters_edge.json as the game start reads, normalizes and writes it back.
 */
class ConfigTest {
    @TempDir
    Path gameDir;

    private JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/hunters_edge.json"))).getAsJsonObject();
    }

    @Test
    void normalizesThresholdsMultipliersPermissionSoundAndWeapons() throws Exception {
        List<String> out = Game.play(Game.withConfig(gameDir, """
            {"killThresholds": {"tier1": 0, "tier2": 10, "tier3": 5, "tier4": 300},
             "damageMultipliers": {"tier1": 0.9, "tier2": 0.5},
             "commandPermissionLevel": -3,
             "awakened_sound": "Not A Sound!",
             "trackedWeapons": ["minecraft:stick", "iron_sword", "minecraft:nope", "no good", "minecraft:iron_sword"]}
            """), "give stick", "kill zombie");

        JsonObject config = savedConfig();
        // tier1 0 is raised to 1 and tier3 5 to tier2's 10, so no threshold falls below the one
        // before it.
        assertEquals("{\"tier1\":1,\"tier2\":10,\"tier3\":10,\"tier4\":300}", config.get("killThresholds").toString());
        // Both given multipliers are raised to 1.0, and tier3 and tier4, absent from the input,
        // take their defaults.
        assertEquals("{\"tier1\":1.0,\"tier2\":1.0,\"tier3\":1.25,\"tier4\":1.4}", config.get("damageMultipliers").toString());
        assertEquals(0, config.get("commandPermissionLevel").getAsInt());
        assertEquals("minecraft:block.enchantment_table.use", config.get("awakened_sound").getAsString());
        // The bare iron_sword gains the minecraft namespace and merges with its duplicate, the
        // unregistered and malformed ids are dropped, and the rest are sorted.
        assertEquals("[\"minecraft:iron_sword\",\"minecraft:stick\"]", config.get("trackedWeapons").toString());
        // With tier1 at 1 and the stick now tracked, the first zombie kill reaches Initiate.
        assertTrue(out.get(2).contains("Your [Stick] grows more accustomed to Undead prey. (Initiate)"), out.get(2));
    }

    @Test
    void weaponListFallsBackToDefaultsAndBrokenFileToDefaultConfig() throws Exception {
        Game.play(Game.withConfig(gameDir, "{\"trackedWeapons\": [\"minecraft:nope\"], \"killThresholds\": null}"));
        // A list left empty once unknown ids are dropped falls back to the 13 default weapons, and
        // a null threshold object falls back to the default tier1 of 25.
        assertEquals(13, savedConfig().getAsJsonArray("trackedWeapons").size());
        assertEquals(25, savedConfig().getAsJsonObject("killThresholds").get("tier1").getAsInt());

        List<String> out = Game.play(Game.withConfig(gameDir, "this is { not json"));
        // Index 0 is the start's own output, where the load failure is reported; the file is then
        // rewritten with defaults.
        assertTrue(out.get(0).contains("Failed to load Hunter's Edge config"), out.get(0));
        assertEquals(13, savedConfig().getAsJsonArray("trackedWeapons").size());
    }

    @Test
    void disabledCountsNoKillsAndGivesNoBonus() throws Exception {
        List<String> out = Game.play(Game.withConfig(gameDir, "{\"enabled\": false, \"killThresholds\": {\"tier1\": 1}}"),
            "give diamond_sword", "kill zombie 2", "look");
        assertEquals("[damage] zombie took 10.0 of 10.0\n".repeat(2), out.get(2));
        assertTrue(out.get(3).contains("nbt null"), out.get(3));
    }

    @Test
    void hiddenTierMessagesStillShowNemesisWithConfiguredSound() throws Exception {
        List<String> out = Game.play(Game.withConfig(gameDir, """
            {"showTierUpgradeMessages": false, "awakened_sound": "minecraft:entity.player.levelup",
             "killThresholds": {"tier1": 1, "tier2": 2, "tier3": 3, "tier4": 4}}
            """), "give diamond_sword", "kill zombie 4");
        // The bonus uses the count from before each kill: the first hit, on 0 kills, stays at
        // 10.0, and the next three hits rise with tiers 1 to 3; the tier messages are hidden, but
        // the nemesis lines and the configured sound still appear.
        assertEquals("[damage] zombie took 10.0 of 10.0\n" + "[damage] zombie took 10.8 of 10.0\n"
            + "[damage] zombie took 11.5 of 10.0\n" + "[damage] zombie took 12.5 of 10.0\n"
            + "[chat] Your [Diamond Sword] has become a true nemesis of Undead. It hungers.\n"
            + "[action bar] NEMESIS UNLOCKED - Undead\n"
            + "[sound] minecraft:entity.player.levelup at class_2338[x=0, y=64, z=0] volume 0.55 pitch 1.0\n", out.get(2));
    }
}
