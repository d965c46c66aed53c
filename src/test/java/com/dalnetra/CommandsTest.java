/*
 * Runs one game session through the mod's commands and checks each reply by its position among the
 * input lines. State builds up in order: a diamond sword gets 3 spider and 5 creeper kills, Alex
 * joins, then the player is made operator and the sword is swapped to the offhand, so later
 * replies depend on earlier lines.
 */
package com.dalnetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /dalnetra and /he as the player, at level 0 and then as an operator, and from the server console.
 */
class CommandsTest {
    @TempDir
    static Path gameDir;
    static List<String> out;

    /**
     * Runs once for the whole class; adding or removing an input line shifts every later index the
     * tests read.
     */
    @BeforeAll
    static void play() throws Exception {
        out = Game.play(gameDir,
            "/dalnetra",
            "/he help",
            "/he inspect",
            "give stick",
            "/he top",
            "give diamond_sword",
            "/he inspect",
            "kill spider 3",
            "kill creeper 5",
            "/he inspect hand",
            "/he top",
            "/he reset",
            "join Alex",
            "/he stats Alex",
            "console he stats",
            "console he stats Steve",
            "op",
            "/he stats Alex",
            "/he stats Nobody",
            "swap",
            "/he inspect offhand",
            "/he reset",
            "/he reset offhand",
            "/he inspect offhand",
            "/he categories",
            "/he bogus");
    }

    @Test
    void helpUnderBothNames() {
        // Index 1 is the bare /dalnetra, which prints the same help as /he help at index 2.
        assertTrue(out.get(1).startsWith("[chat] --- Hunter's Edge Commands ---\n[chat] /he inspect [hand|offhand]"), out.get(1));
        assertEquals(out.get(1), out.get(2));
    }

    @Test
    void inspectAndTopReadTheProfile() {
        assertEquals("[chat] You are not holding a weapon.\n", out.get(3));
        // Holding a stick gives the same reply as an empty hand, so a stick is not a weapon under
        // the default weapon list.
        assertEquals("[chat] You are not holding a weapon.\n", out.get(5));
        assertEquals("[chat] This weapon has no Hunter's Edge profile yet. Start killing things.\n", out.get(7));
        // 3 spider and 5 creeper kills make 8; at 3 ARTHROPOD kills the next tier needs 25 - 3 =
        // 22 more.
        assertTrue(out.get(10).contains("[chat] Total Kills: 8\n[chat] Dominant Category: CREEPER (None)\n"), out.get(10));
        assertTrue(out.get(10).contains("[chat] [ARTHROPOD]   None     3 kills  (22 to next tier)\n"), out.get(10));
        // Index 21 reads the offhand after the swap, so the sword's report is the same from either
        // hand.
        assertEquals(out.get(10), out.get(21));
        assertEquals("[chat] --- Top Categories: Diamond Sword ---\n[chat] 1. CREEPER    None     5 kills\n"
            + "[chat] 2. ARTHROPOD  None     3 kills\n", out.get(11));
    }

    @Test
    void resetNeedsPermission() {
        // At level 0 the reset node is unreachable, so the input fails as an unknown command
        // rather than with a permission message.
        assertEquals("[error] Unknown or incomplete command: he reset\n", out.get(12));
        assertEquals("[chat] You are not holding a weapon.\n", out.get(22));
        assertEquals("[chat] The Hunter's Edge profile on Diamond Sword has been reset.\n", out.get(23));
        assertEquals("[chat] This weapon has no Hunter's Edge profile yet. Start killing things.\n", out.get(24));
    }

    @Test
    void statsOfAnotherNeedPermissionAndTheConsoleATarget() {
        // Stats on another player reach the command at level 0 and are refused inside it, unlike
        // reset.
        assertEquals("[chat] You do not have permission to inspect another player's combined Hunter's Edge stats.\n", out.get(14));
        assertEquals("[console] A target player is required from console.\n", out.get(15));
        assertTrue(out.get(16).endsWith("[console] CREEPER    5\n[console]  \n[console] Total Weapons Tracked: 1\n"
            + "[console] Total Kills (all weapons): 8\n"), out.get(16));
        assertEquals("[chat] Alex has no tracked weapons.\n", out.get(18));
        assertEquals("[error] No player was found\n", out.get(19));
    }

    @Test
    void categoriesAndUnknownSubcommand() {
        assertTrue(out.get(25).contains("[chat] NETHER\n[chat] blazes, ghasts, piglins"), out.get(25));
        assertEquals("[error] Unknown or incomplete command: he bogus\n", out.get(26));
    }
}
