/*
 * Builds the /dalnetra command tree and its /he alias, then answers each subcommand by reading
 * weapon profiles through WeaponProfileManager and writing styled chat lines. Hand-based handlers
 * take an item stack from the executing player and first check it with
 * DalneTraMod.isTrackedWeapon. Only then do they query or, for reset, clear the profile. Every
 * message goes out through sendLine. padRight lines up text columns, and getCommandCategoryColor
 * gives each category the same style in every listing. Permission is checked in two places: reset
 * is gated on its command node, while stats checks in its handler when a player asks about someone
 * else.
 */
package com.dalnetra;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Brigadier command tree for /dalnetra, with /he as an alias. Handlers return 1 on success or
 * on a harmless no-op, and 0 when the request is refused.
 */
public final class DalneTraCommands {
    /**
     * A private constructor with only static members means the class is never instantiated.
     */
    private DalneTraCommands() {
    }

    /**
     * The node returned by the first register call is kept as root so the alias below can redirect
     * to it.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // A bare "inspect" or "reset" uses the same hand constant as its "hand" child, and a bare
        // "stats" passes null to mean the caller. Because the alias redirects to this root, the
        // requires predicate on "reset" also gates "/he reset".
        LiteralCommandNode<class_2168> root = dispatcher.register(
                class_2170.method_9247("dalnetra")
                        .executes(context -> sendHelp(context.getSource()))
                        .then(class_2170.method_9247("help")
                                .executes(context -> sendHelp(context.getSource())))
                        .then(class_2170.method_9247("inspect")
                                .executes(context -> inspect(context.getSource(), class_1268.field_5808))
                                .then(class_2170.method_9247("hand")
                                        .executes(context -> inspect(context.getSource(), class_1268.field_5808)))
                                .then(class_2170.method_9247("offhand")
                                        .executes(context -> inspect(context.getSource(), class_1268.field_5810))))
                        .then(class_2170.method_9247("top")
                                .executes(context -> top(context.getSource())))
                        .then(class_2170.method_9247("reset")
                                .requires(source -> source.method_9259(DalneTraMod.getCommandPermissionLevel()))
                                .executes(context -> reset(context.getSource(), class_1268.field_5808))
                                .then(class_2170.method_9247("hand")
                                        .executes(context -> reset(context.getSource(), class_1268.field_5808)))
                                .then(class_2170.method_9247("offhand")
                                        .executes(context -> reset(context.getSource(), class_1268.field_5810))))
                        .then(class_2170.method_9247("stats")
                                .executes(context -> stats(context.getSource(), null))
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(context -> stats(
                                                context.getSource(),
                                                class_2186.method_9315(context, "player")
                                        ))))
                        .then(class_2170.method_9247("categories")
                                .executes(context -> categories(context.getSource())))
        );

        // The redirect forwards "/he" to the children of root, so "/he inspect offhand" runs the
        // same handler as "/dalnetra inspect offhand".
        dispatcher.register(class_2170.method_9247("he").redirect(root));
    }

    /**
     * The help text is fixed, and the handler returns 1 no matter who runs it.
     */
    private static int sendHelp(class_2168 source) {
        sendLine(source, class_2561.method_43470("--- Hunter's Edge Commands ---")
                .method_27695(class_124.field_1065, class_124.field_1067));
        sendLine(source, commandHelpLine("/he inspect [hand|offhand]", "View your weapon's kill profile"));
        sendLine(source, commandHelpLine("/he top", "View top 3 categories on held weapon"));
        sendLine(source, commandHelpLine("/he reset [hand|offhand]", "Reset a weapon's profile (OP only)"));
        sendLine(source, commandHelpLine("/he stats [player]", "View kill stats across all weapons (OP only)"));
        sendLine(source, commandHelpLine("/he categories", "List all mob categories and their members"));
        return 1;
    }

    /**
     * The throws clause comes from method_9207, which is how a source with no player is reported
     * back through Brigadier.
     */
    private static int inspect(class_2168 source, class_1268 hand) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1799 stack = player.method_5998(hand);

        // The empty-stack test runs before isTrackedWeapon. This is the only refusal in inspect,
        // so it alone returns 0.
        if (stack.method_7960() || !DalneTraMod.isTrackedWeapon(stack)) {
            sendLine(source, class_2561.method_43470("You are not holding a weapon.").method_27692(class_124.field_1061));
            return 0;
        }

        // A tracked weapon with no profile yet counts as a harmless no-op and returns 1.
        if (!WeaponProfileManager.hasProfile(stack)) {
            sendLine(source, class_2561.method_43470("This weapon has no Hunter's Edge profile yet. Start killing things.")
                    .method_27695(class_124.field_1080, class_124.field_1056));
            return 1;
        }

        WeaponProfile profile = WeaponProfileManager.getProfile(stack);

        // The header places the item's display name between two fixed strings, all given the same
        // pair of styles.
        sendLine(source, class_2561.method_43470("--- Hunter's Edge: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(stack.method_7964().method_27661().method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" ---").method_27695(class_124.field_1065, class_124.field_1067)));

        sendLine(source, class_2561.method_43470("Total Kills: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(String.valueOf(profile.getTotalKills())).method_27692(class_124.field_1068)));

        // getDominantCategory may return null, and then the line reads "None" instead of a tier.
        MobCategory dominant = profile.getDominantCategory();
        if (dominant != null) {
            int dominantTier = profile.getBonusTier(dominant);
            sendLine(source, class_2561.method_43470("Dominant Category: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(dominant.name()).method_27692(getCommandCategoryColor(dominant)))
                    .method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(WeaponProfileManager.getTierName(dominantTier)).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(")").method_27692(class_124.field_1080)));
        } else {
            sendLine(source, class_2561.method_43470("Dominant Category: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("None").method_27692(class_124.field_1068)));
        }

        sendLine(source, class_2561.method_43470(" ").method_27692(class_124.field_1063));

        // There is one row for every MobCategory constant, in declaration order, including
        // categories with zero kills. The bracketed name is padded to 13 characters, so "[END]" (5
        // characters) gains 8 spaces and "[ARTHROPOD]" (11 characters) gains 2, which keeps the
        // tier column starting at the same character count.
        for (MobCategory category : MobCategory.values()) {
            int tier = profile.getBonusTier(category);
            int kills = profile.getKillCount(category);

            class_5250 line = class_2561.method_43470(padRight("[" + category.name() + "]", 13))
                    .method_27692(getCommandCategoryColor(category))
                    .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(padRight(WeaponProfileManager.getTierName(tier), 8)).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(String.valueOf(kills)).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" kills").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470("  ").method_27692(class_124.field_1080));

            // Tier 4 or above is shown as MAX. Lower tiers instead show the count from
            // getKillsToNextTier.
            if (tier >= 4) {
                line.method_10852(class_2561.method_43470("(").method_27692(class_124.field_1063))
                        .method_10852(class_2561.method_43470("MAX").method_27695(class_124.field_1079, class_124.field_1067))
                        .method_10852(class_2561.method_43470(")").method_27692(class_124.field_1063));
            } else {
                int remaining = WeaponProfileManager.getKillsToNextTier(profile, category);
                line.method_10852(class_2561.method_43470("(" + remaining + " to next tier)").method_27692(class_124.field_1063));
            }

            sendLine(source, line);
        }

        sendLine(source, class_2561.method_43470(" ").method_27692(class_124.field_1063));

        // This row reports only the boolean from isAwakened, shown as Yes or No.
        if (profile.isAwakened()) {
            sendLine(source, class_2561.method_43470("Awakened: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("Yes").method_27695(class_124.field_1060, class_124.field_1067)));
        } else {
            sendLine(source, class_2561.method_43470("Awakened: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("No").method_27692(class_124.field_1080)));
        }

        return 1;
    }

    /**
     * Unlike inspect and reset, top takes no hand argument and reads the main-hand stack from
     * method_6047. It skips the hasProfile check, so a weapon with no kills reaches the empty-list
     * message below.
     */
    private static int top(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1799 stack = player.method_6047();

        if (stack.method_7960() || !DalneTraMod.isTrackedWeapon(stack)) {
            sendLine(source, class_2561.method_43470("You are not holding a weapon.").method_27692(class_124.field_1061));
            return 0;
        }

        WeaponProfile profile = WeaponProfileManager.getProfile(stack);
        // Filtering before limiting keeps zero-kill categories out of the three slots. For
        // example, if only two categories have kills, exactly two rows print, in the order
        // getSortedCategories returns.
        List<Map.Entry<MobCategory, Integer>> topCategories = WeaponProfileManager.getSortedCategories(profile).stream()
                .filter(entry -> entry.getValue() > 0)
                .limit(3)
                .toList();

        if (topCategories.isEmpty()) {
            sendLine(source, class_2561.method_43470("No kills recorded on this weapon yet.")
                    .method_27695(class_124.field_1080, class_124.field_1056));
            return 1;
        }

        sendLine(source, class_2561.method_43470("--- Top Categories: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(stack.method_7964().method_27661().method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" ---").method_27695(class_124.field_1065, class_124.field_1067)));

        // The displayed position is 1-based, so the first entry prints as "1. ".
        for (int index = 0; index < topCategories.size(); index++) {
            Map.Entry<MobCategory, Integer> entry = topCategories.get(index);
            int tier = profile.getBonusTier(entry.getKey());
            int position = index + 1;

            // Names are padded to 10 characters here without brackets, unlike the 13-character
            // bracketed column in inspect.
            sendLine(source, class_2561.method_43470(position + ". ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(padRight(entry.getKey().name(), 10)).method_27692(getCommandCategoryColor(entry.getKey())))
                    .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(padRight(WeaponProfileManager.getTierName(tier), 8)).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(String.valueOf(entry.getValue())).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(" kills").method_27692(class_124.field_1080)));
        }

        return 1;
    }

    /**
     * No permission check appears in the body because the "reset" node's requires predicate
     * already filters who can reach it.
     */
    private static int reset(class_2168 source, class_1268 hand) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        class_1799 stack = player.method_5998(hand);

        if (stack.method_7960() || !DalneTraMod.isTrackedWeapon(stack)) {
            sendLine(source, class_2561.method_43470("You are not holding a weapon.").method_27692(class_124.field_1061));
            return 0;
        }

        if (!WeaponProfileManager.hasProfile(stack)) {
            sendLine(source, class_2561.method_43470("This weapon has no profile to reset.")
                    .method_27692(class_124.field_1080));
            return 1;
        }

        // The profile is cleared before the confirmation is built, and the confirmation reads only
        // the stack's display name, not profile data.
        WeaponProfileManager.clearProfile(stack);
        sendLine(source, class_2561.method_43470("The Hunter's Edge profile on ")
                .method_27692(class_124.field_1080)
                .method_10852(stack.method_7964().method_27661().method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" has been reset.").method_27692(class_124.field_1080)));
        return 1;
    }

    /**
     * target is null for the no-argument form. viewer is null when the source's entity is not a
     * player, for example when run from the console.
     */
    private static int stats(class_2168 source, class_3222 target) throws CommandSyntaxException {
        class_3222 viewer = source.method_9228() instanceof class_3222 serverPlayer ? serverPlayer : null;
        class_3222 resolvedTarget = target;
        // Without an explicit target, a non-player source cannot resolve one, so the command is
        // refused with 0.
        if (resolvedTarget == null) {
            if (viewer == null) {
                sendLine(source, class_2561.method_43470("A target player is required from console.").method_27692(class_124.field_1061));
                return 0;
            }
            resolvedTarget = viewer;
        }

        // The permission level is checked only when a player asks about a different player.
        // Viewing your own stats and console queries both skip this check.
        if (viewer != null && viewer != resolvedTarget && !source.method_9259(DalneTraMod.getCommandPermissionLevel())) {
            sendLine(source, class_2561.method_43470("You do not have permission to inspect another player's combined Hunter's Edge stats.")
                    .method_27692(class_124.field_1061));
            return 0;
        }

        // This loop checks every inventory slot with isTrackedWeapon and counts stacks, not
        // profiles. A tracked weapon that has never killed anything still adds one.
        int trackedWeaponCount = 0;
        for (int slot = 0; slot < resolvedTarget.method_31548().method_5439(); slot++) {
            class_1799 inventoryStack = resolvedTarget.method_31548().method_5438(slot);
            if (DalneTraMod.isTrackedWeapon(inventoryStack)) {
                trackedWeaponCount++;
            }
        }

        // Returning before aggregation means a player with no tracked weapons gets a single line
        // and a 1, not an empty table.
        if (trackedWeaponCount <= 0) {
            String targetName = resolvedTarget.method_5477().getString();
            sendLine(source, class_2561.method_43470(targetName + " has no tracked weapons.")
                    .method_27692(class_124.field_1080));
            return 1;
        }

        // All per-category counts and the grand total below come from this one combined profile
        // built over the target's inventory.
        WeaponProfile combined = WeaponProfileManager.aggregateInventoryProfile(resolvedTarget);
        sendLine(source, class_2561.method_43470("--- Hunter's Edge Stats: ")
                .method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(resolvedTarget.method_5476().method_27661().method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470(" ---").method_27695(class_124.field_1065, class_124.field_1067)));

        for (MobCategory category : MobCategory.values()) {
            int kills = combined.getKillCount(category);
            class_5250 value;
            // Zero is written as a literal "0" with its own style, so categories with no kills
            // stand apart from the rest.
            if (kills > 0) {
                value = class_2561.method_43470(String.valueOf(kills)).method_27692(class_124.field_1068);
            } else {
                value = class_2561.method_43470("0").method_27692(class_124.field_1063);
            }

            sendLine(source, class_2561.method_43470(padRight(category.name(), 10)).method_27692(getCommandCategoryColor(category))
                    .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
                    .method_10852(value));
        }

        sendLine(source, class_2561.method_43470(" ").method_27692(class_124.field_1063));
        sendLine(source, class_2561.method_43470("Total Weapons Tracked: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(String.valueOf(trackedWeaponCount)).method_27692(class_124.field_1068)));
        sendLine(source, class_2561.method_43470("Total Kills (all weapons): ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(String.valueOf(combined.getTotalKills())).method_27692(class_124.field_1068)));

        return 1;
    }

    /**
     * Each category prints as three lines: its styled name, its member list, then a blank spacer.
     * The member lists are literal text from getCategoryMembersLine.
     */
    private static int categories(class_2168 source) {
        sendLine(source, class_2561.method_43470("--- Hunter's Edge Categories ---")
                .method_27695(class_124.field_1065, class_124.field_1067));
        sendLine(source, class_2561.method_43470(" ").method_27692(class_124.field_1063));

        for (MobCategory category : MobCategory.values()) {
            sendLine(source, class_2561.method_43470(category.name())
                    .method_27695(getCommandCategoryColor(category), class_124.field_1067));
            sendLine(source, class_2561.method_43470(getCategoryMembersLine(category)).method_27692(class_124.field_1080));
            sendLine(source, class_2561.method_43470(" ").method_27692(class_124.field_1063));
        }

        return 1;
    }

    /**
     * The command part and the " - description" part are styled separately, then joined into one
     * line.
     */
    private static class_5250 commandHelpLine(String command, String description) {
        return class_2561.method_43470(command).method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(" - " + description).method_27692(class_124.field_1080));
    }

    /**
     * This switch expression has no default. Adding a constant to MobCategory stops compilation
     * until a case is added here.
     */
    private static class_124 getCommandCategoryColor(MobCategory category) {
        return switch (category) {
            case UNDEAD -> class_124.field_1064;
            case ARTHROPOD -> class_124.field_1077;
            case ILLAGER -> class_124.field_1061;
            case NETHER -> class_124.field_1065;
            case END -> class_124.field_1062;
            case BEAST -> class_124.field_1054;
            case AQUATIC -> class_124.field_1075;
            case CREEPER -> class_124.field_1060;
        };
    }

    /**
     * This switch is also exhaustive with no default. Some mobs appear under two categories, such
     * as wither skeletons under UNDEAD and NETHER, drowned under UNDEAD and AQUATIC, and
     * endermites under ARTHROPOD and END.
     */
    private static String getCategoryMembersLine(MobCategory category) {
        return switch (category) {
            case UNDEAD -> "zombies, skeletons, phantoms, wither skeletons, drowned, husks, zombie villagers, strays";
            case ARTHROPOD -> "spiders, cave spiders, silverfish, endermites, bees";
            case ILLAGER -> "pillagers, vindicators, evokers, ravagers, witches, illusioners";
            case NETHER -> "blazes, ghasts, piglins, hoglins, magma cubes, wither skeletons, striders";
            case END -> "endermen, endermites, shulkers";
            case BEAST -> "wolves, foxes, goats, llamas (hostile context only)";
            case AQUATIC -> "guardians, elder guardians, drowned, squid, glow squid";
            case CREEPER -> "creepers";
        };
    }

    /**
     * padRight never truncates: input at or beyond the width comes back unchanged. Otherwise it
     * appends width minus length spaces, so padRight("END", 10) returns "END" followed by 7
     * spaces.
     */
    private static String padRight(String input, int width) {
        if (input.length() >= width) {
            return input;
        }
        return input + " ".repeat(width - input.length());
    }

    /**
     * Every handler sends its output through here, so each line reaches the command source the
     * same way, with the second argument to method_9226 always false.
     */
    private static void sendLine(class_2168 source, class_2561 line) {
        source.method_9226(() -> line, false);
    }
}
