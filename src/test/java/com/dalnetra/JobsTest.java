/*
 * Runs one session with the default config in which a diamond sword takes undead kills in steps
 * and is looked at between them, at 0, 25, 150 and 300 kills. These steps fall before any profile
 * exists, then at Initiate, at Slayer with the glow flag, and at Nemesis. Swords are then placed
 * in both hands and crafting is opened to test the reset warning.
 */
package com.dalnetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One session of the stand-in game with no config file, read by job. The mixins are applied by Mixin as the game
 * loads, so kill counting, the damage bonus and the glint run only through them.
 */
class JobsTest {
    @TempDir
    static Path gameDir;
    static List<String> out;

    @BeforeAll
    static void play() throws Exception {
        out = Game.play(gameDir,
            "give diamond_sword",
            "look",
            "kill zombie 24",
            "kill zombie",
            "look",
            "kill zombie",
            "kill creeper",
            "kill zombie 124",
            "look",
            "kill zombie 149",
            "kill zombie",
            "look",
            "give diamond_sword offhand",
            "craft",
            "tick 3",
            "close",
            "craft",
            "close",
            "give iron_sword",
            "give iron_sword offhand",
            "craft");
    }

    @Test
    void writesDefaultConfigWithEveryRegisteredWeapon() throws Exception {
        String config = Files.readString(gameDir.resolve("config/hunters_edge.json"));
        assertTrue(config.contains("\"tier1\": 25"), config);
        // The weapon list is sorted by id and written with four-space indentation, and these
        // checks depend on that layout.
        assertTrue(config.contains("\"minecraft:diamond_axe\",\n    \"minecraft:diamond_sword\",\n    \"minecraft:golden_axe\""), config);
        assertTrue(config.contains("\"minecraft:trident\",\n    \"minecraft:wooden_axe\",\n    \"minecraft:wooden_sword\"\n"), config);
    }

    @Test
    void killsRaiseTiersWithMessagesThenNemesisWithSound() {
        // 24 kills stay below the default tier1 threshold of 25, so no chat line appears.
        assertFalse(out.get(3).contains("[chat]"), out.get(3));
        // Damage lines come first in this output, so the check starts at the first chat line.
        assertEquals("[chat] Your [Diamond Sword] grows more accustomed to Undead prey. (Initiate)\n"
            + "[action bar] Hunter's Edge - Undead Initiate\n", out.get(4).substring(out.get(4).indexOf("[chat]")));
        assertTrue(out.get(5).contains("hunters_edge:profile:{") && out.get(5).contains("UNDEAD:25},TotalKills:25}"), out.get(5));
        // 26 undead kills plus 124 make 150, the tier3 threshold.
        assertTrue(out.get(8).contains("(Slayer)"), out.get(8));
        assertTrue(out.get(9).contains("DalneTraGlow:1b"), out.get(9));
        // The 300th kill prints the tier message and the nemesis unlock together, followed by the
        // sound.
        assertTrue(out.get(11).endsWith("[chat] Your [Diamond Sword] grows more accustomed to Undead prey. (Nemesis)\n"
            + "[action bar] Hunter's Edge - Undead Nemesis\n"
            + "[chat] Your [Diamond Sword] has become a true nemesis of Undead. It hungers.\n"
            + "[action bar] NEMESIS UNLOCKED - Undead\n"
            + "[sound] minecraft:block.enchantment_table.use at class_2338[x=0, y=64, z=0] volume 0.55 pitch 1.0\n"), out.get(11));
    }

    @Test
    void damageBonusScalesOnlyTheProfiledCategory() {
        // With 25 undead kills (tier 1) a zombie hit of 10.0 becomes 10.8, while a creeper, a
        // category with no kills yet, takes the plain 10.0.
        assertEquals("[damage] zombie took 10.8 of 10.0\n", out.get(6));
        assertEquals("[damage] creeper took 10.0 of 10.0\n", out.get(7));
    }

    @Test
    void glintFromTierThree() {
        assertTrue(out.get(5).contains("glint false"), out.get(5));
        assertTrue(out.get(9).contains("glint true"), out.get(9));
    }

    @Test
    void tooltipShowsDominantTierThenNemesis() {
        assertEquals("[look] Diamond Sword nbt null glint false\n[tooltip] Diamond Sword\n", out.get(2));
        // The tooltip names the dominant category and its tier, and at tier 4 the tier name
        // becomes NEMESIS.
        assertTrue(out.get(5).endsWith("[tooltip] Diamond Sword\n[tooltip] Hunter's Edge: UNDEAD Initiate\n"), out.get(5));
        assertTrue(out.get(12).endsWith("[tooltip] Hunter's Edge: UNDEAD NEMESIS\n"), out.get(12));
    }

    @Test
    void craftingWarningOncePerArrangement() {
        String warning = "[action bar] Warning: Combining this weapon will reset its Hunter's Edge profile.\n";
        // Index 14 opens crafting with a profiled sword and a second diamond sword; tick 3 at
        // index 15 repeats nothing, and after closing, crafting again at index 17 warns again.
        assertEquals(warning, out.get(14));
        assertEquals("", out.get(15));
        assertEquals(warning, out.get(17));
        // With new iron swords given to both hands, crafting prints nothing.
        assertEquals("", out.get(21));
    }
}
