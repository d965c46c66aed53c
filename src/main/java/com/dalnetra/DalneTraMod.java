/*
 * Runs a weapon-progression feature. On initialization it loads, normalizes and rewrites a JSON
 * config, registers commands, and on each server tick checks every listed player for a crafting
 * warning. Kill counts map to tiers through the configured thresholds, and tiers map to damage
 * multipliers. Both read the single volatile config reference, which loadConfig replaces as a
 * whole. Tracked weapons come from a config list cached as an immutable set, with an item-type
 * check as fallback. Tier-upgrade and nemesis messages are built here for other code to call, and
 * the crafting warning remembers, per player, which grid it already warned about.
 */
package com.dalnetra;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DalneTraMod implements ModInitializer {
    public static final String MOD_ID = "hunters_edge";
    public static final String PROFILE_KEY = "hunters_edge:profile";
    public static final String GLOW_KEY = "DalneTraGlow";

    public static final Logger LOGGER = LoggerFactory.getLogger("Hunter's Edge");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("hunters_edge.json");
    /**
     * Keyed by player UUID and holding the token of the last grid warned about. The entry is
     * removed as soon as a player's grid stops matching, so the same arrangement rebuilt later
     * warns again.
     */
    private static final ConcurrentHashMap<UUID, WarningState> CRAFTING_WARNING_STATES = new ConcurrentHashMap<>();

    /**
     * Replaced as one reference by loadConfig, so readers on any thread see either the old config
     * or the new one, never a mix. It holds the defaults until onInitialize runs.
     */
    private static volatile DalneTraConfig config = DalneTraConfig.createDefault();
    /**
     * Empty until refreshTrackedWeaponIds runs; while it is empty, isTrackedWeapon falls back to
     * the item-type check.
     */
    private static volatile Set<String> trackedWeaponIds = Set.of();

    @Override
    public void onInitialize() {
        // Loading must come first, since the tick handler and the commands both read config.
        loadConfig();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            DalneTraCommands.register(dispatcher));

        // Runs at the end of every tick for every listed player, so checkCraftingWarning must stay
        // cheap and return early when nothing applies.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                checkCraftingWarning(player);
            }
        });
    }

    public static DalneTraConfig getConfig() {
        return config;
    }

    public static boolean isEnabled() {
        return config.enabled;
    }

    public static boolean isTrackedWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        // An empty set means the ids were never loaded, so the instanceof rule in
        // isDefaultTrackedWeapon decides instead.
        if (trackedWeaponIds.isEmpty()) {
            return isDefaultTrackedWeapon(stack.method_7909());
        }

        // A stack whose item has no registry id is not tracked.
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id != null && trackedWeaponIds.contains(id.toString());
    }

    /**
     * Any tier outside 1 to 4 gets Integer.MAX_VALUE, which no kill count can reach.
     */
    public static int getKillThreshold(int tier) {
        return switch (tier) {
            case 1 -> config.killThresholds.tier1;
            case 2 -> config.killThresholds.tier2;
            case 3 -> config.killThresholds.tier3;
            case 4 -> config.killThresholds.tier4;
            default -> Integer.MAX_VALUE;
        };
    }

    /**
     * Checks from the highest tier down and returns the first one reached. normalizeConfig keeps
     * the thresholds non-decreasing, so this is the highest tier earned. With the defaults 25, 75,
     * 150 and 300, a count of 100 fails 300 and 150, passes 75 and gives tier 2; a count of 24
     * gives 0.
     */
    public static int getTierForKills(int kills) {
        if (kills >= getKillThreshold(4)) {
            return 4;
        }
        if (kills >= getKillThreshold(3)) {
            return 3;
        }
        if (kills >= getKillThreshold(2)) {
            return 2;
        }
        if (kills >= getKillThreshold(1)) {
            return 1;
        }
        return 0;
    }

    /**
     * Tier 0 or any unknown tier gives 1.0F, meaning no change. Normalized multipliers are at
     * least 1.0 and non-decreasing; for example, the defaults give 1.15F at tier 2.
     */
    public static float getDamageMultiplier(int tier) {
        return switch (tier) {
            case 1 -> (float) config.damageMultipliers.tier1;
            case 2 -> (float) config.damageMultipliers.tier2;
            case 3 -> (float) config.damageMultipliers.tier3;
            case 4 -> (float) config.damageMultipliers.tier4;
            default -> 1.0F;
        };
    }

    /**
     * Clamps again at read time, so callers never receive a negative level.
     */
    public static int getCommandPermissionLevel() {
        return Math.max(0, config.commandPermissionLevel);
    }

    public static void sendTierUpgradeMessage(class_3222 player, class_1799 stack, MobCategory category, int tier) {
        // Only the upgrade messages obey showTierUpgradeMessages; sendNemesisMessage has no such
        // check.
        if (!config.showTierUpgradeMessages) {
            return;
        }

        // Mixes the stack's own name (method_7954) and the category's colored text with fixed
        // wording, then sends the result with the flag false.
        class_5250 message = class_2561.method_43470("Your ").method_27692(class_124.field_1080)
            .method_10852(stack.method_7954())
            .method_10852(class_2561.method_43470(" grows more accustomed to ").method_27692(class_124.field_1080))
            .method_10852(category.toText())
            .method_10852(class_2561.method_43470(" prey. ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("(" + WeaponProfileManager.getTierName(tier) + ")").method_27692(class_124.field_1065));
        player.method_7353(message, false);

        // A second, shorter line holding the category name in its own color plus the tier name,
        // sent with the flag true.
        class_5250 banner = class_2561.method_43470("Hunter's Edge ")
            .method_27695(class_124.field_1065, class_124.field_1067)
            .method_10852(class_2561.method_43470("- ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470(category.getDisplayName()).method_27695(category.getColor(), class_124.field_1067))
            .method_10852(class_2561.method_43470(" " + WeaponProfileManager.getTierName(tier)).method_27695(class_124.field_1068, class_124.field_1067));
        player.method_7353(banner, true);
    }

    public static void sendNemesisMessage(class_3222 player, class_1799 stack, MobCategory category) {
        class_5250 message = class_2561.method_43470("Your ").method_27692(class_124.field_1079)
            .method_10852(stack.method_7954())
            .method_10852(class_2561.method_43470(" has become a true nemesis of ").method_27692(class_124.field_1079))
            .method_10852(category.toText())
            .method_10852(class_2561.method_43470(". It hungers.").method_27695(class_124.field_1079, class_124.field_1067));
        player.method_7353(message, false);

        class_5250 banner = class_2561.method_43470("NEMESIS UNLOCKED")
            .method_27695(class_124.field_1079, class_124.field_1067)
            .method_10852(class_2561.method_43470(" - ").method_27692(class_124.field_1063))
            .method_10852(class_2561.method_43470(category.getDisplayName()).method_27695(category.getColor(), class_124.field_1067));
        player.method_7353(banner, true);

        // Plays getAwakenedSound at the player's position through the player's world, passing null
        // as the first argument and 0.55F and 1.0F as the two floats.
        player.method_37908().method_8396(
            null,
            player.method_24515(),
            getAwakenedSound(),
            class_3419.field_15248,
            0.55F,
            1.0F
        );
    }

    public static class_2561 getCraftingWarningText() {
        return class_2561.method_43470("Warning: Combining this weapon will reset its Hunter's Edge profile.")
            .method_27692(class_124.field_1061);
    }

    /**
     * A stack with no tag (method_7985 false or method_7969 null) never has forced glow; otherwise
     * the GLOW_KEY entry decides.
     */
    public static boolean hasForcedGlow(class_1799 stack) {
        return stack.method_7985()
            && stack.method_7969() != null
            && stack.method_7969().method_10577(GLOW_KEY);
    }

    /**
     * A missing file and unreadable or unparsable JSON all fall through to the defaults. The error
     * is only logged, so startup continues.
     */
    private static void loadConfig() {
        DalneTraConfig loaded = null;

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.exists(CONFIG_PATH)) {
                loaded = GSON.fromJson(Files.readString(CONFIG_PATH, StandardCharsets.UTF_8), DalneTraConfig.class);
            }
        } catch (IOException | JsonParseException exception) {
            LOGGER.error("Failed to load Hunter's Edge config from {}", CONFIG_PATH, exception);
        }

        // The order matters. Normalizing comes first; the cached id set must then be built from
        // the normalized list; saving last writes back the defaults or the corrected values, so a
        // missing or malformed file is replaced by the values actually in use.
        config = normalizeConfig(loaded == null ? DalneTraConfig.createDefault() : loaded);
        refreshTrackedWeaponIds();
        saveConfig();
    }

    /**
     * Writes whatever config currently holds, creating the folder first. Failures are logged, not
     * thrown, so callers get no signal.
     */
    static void saveConfig() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(config), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            LOGGER.error("Failed to save Hunter's Edge config to {}", CONFIG_PATH, exception);
        }
    }

    /**
     * Mutates and returns the same object it was given, substituting defaults only when that
     * object is null.
     */
    private static DalneTraConfig normalizeConfig(DalneTraConfig source) {
        DalneTraConfig normalized = source == null ? DalneTraConfig.createDefault() : source;

        if (normalized.killThresholds == null) {
            normalized.killThresholds = new KillThresholds();
        }
        if (normalized.damageMultipliers == null) {
            normalized.damageMultipliers = new DamageMultipliers();
        }

        // Each threshold is raised to at least the one below it, so tiers never drop as kills
        // rise. A tier1 of 0 becomes 1, and with tier1 at 25, a tier2 of 10 becomes 25.
        normalized.killThresholds.tier1 = Math.max(1, normalized.killThresholds.tier1);
        normalized.killThresholds.tier2 = Math.max(normalized.killThresholds.tier1, normalized.killThresholds.tier2);
        normalized.killThresholds.tier3 = Math.max(normalized.killThresholds.tier2, normalized.killThresholds.tier3);
        normalized.killThresholds.tier4 = Math.max(normalized.killThresholds.tier3, normalized.killThresholds.tier4);

        // Applies the same chain to the multipliers, with tier1 floored at 1.0 so no tier lowers
        // damage; tier1 0.9 and tier2 1.2 become 1.0 and 1.2.
        normalized.damageMultipliers.tier1 = Math.max(1.0D, normalized.damageMultipliers.tier1);
        normalized.damageMultipliers.tier2 = Math.max(normalized.damageMultipliers.tier1, normalized.damageMultipliers.tier2);
        normalized.damageMultipliers.tier3 = Math.max(normalized.damageMultipliers.tier2, normalized.damageMultipliers.tier3);
        normalized.damageMultipliers.tier4 = Math.max(normalized.damageMultipliers.tier3, normalized.damageMultipliers.tier4);

        normalized.commandPermissionLevel = Math.max(0, normalized.commandPermissionLevel);

        // Only checks that the string parses as an id; getAwakenedSound still falls back if the
        // sound registry has no such entry.
        if (normalized.awakened_sound == null || class_2960.method_12829(normalized.awakened_sound) == null) {
            normalized.awakened_sound = "minecraft:block.enchantment_table.use";
        }

        if (normalized.trackedWeapons == null || normalized.trackedWeapons.isEmpty()) {
            normalized.trackedWeapons = defaultTrackedWeapons();
        } else {
            List<String> cleaned = new ArrayList<>();
            Set<String> unique = new HashSet<>();
            for (String entry : normalized.trackedWeapons) {
                class_2960 id = class_2960.method_12829(entry);
                // Drops entries that fail to parse, are not in the item registry, or repeat an id
                // already kept. Duplicates are compared by the parsed id's string, which is also
                // the form stored.
                if (id == null || !class_7923.field_41178.method_10250(id) || !unique.add(id.toString())) {
                    continue;
                }
                cleaned.add(id.toString());
            }
            // If every entry was dropped, the default list takes over, so bad entries alone never
            // leave the tracked set empty.
            if (cleaned.isEmpty()) {
                cleaned = new ArrayList<>(defaultTrackedWeapons());
            }
            // Sorting gives the saved file a stable order.
            cleaned.sort(String::compareTo);
            normalized.trackedWeapons = cleaned;
        }

        return normalized;
    }

    private static void refreshTrackedWeaponIds() {
        // An immutable snapshot of the normalized list, swapped in as one reference.
        trackedWeaponIds = Set.copyOf(config.trackedWeapons);
    }

    /**
     * Scans the whole item registry for items that pass isDefaultTrackedWeapon and returns their
     * ids sorted. Stream.toList makes the result unmodifiable.
     */
    private static List<String> defaultTrackedWeapons() {
        return StreamSupport.stream(class_7923.field_41178.spliterator(), false)
            .filter(DalneTraMod::isDefaultTrackedWeapon)
            .map(class_7923.field_41178::method_10221)
            .filter(id -> id != null)
            .map(class_2960::toString)
            .sorted()
            .toList();
    }

    /**
     * The fallback rule covers three item types and serves both for building the defaults and for
     * when the tracked set is empty.
     */
    private static boolean isDefaultTrackedWeapon(class_1792 item) {
        return item instanceof class_1829 || item instanceof class_1743 || item instanceof class_1835;
    }

    /**
     * Falls back to class_3417.field_15119 when the configured string does not parse or the sound
     * registry returns null for it.
     */
    private static class_3414 getAwakenedSound() {
        class_2960 id = class_2960.method_12829(config.awakened_sound);
        if (id == null) {
            return class_3417.field_15119;
        }
        class_3414 sound = class_7923.field_41172.method_10223(id);
        return sound == null ? class_3417.field_15119 : sound;
    }

    private static void checkCraftingWarning(class_3222 player) {
        class_1703 handler = player.field_7512;
        if (handler == null) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        // Only two handler types have a grid: class_1714 with 9 inputs and class_1723 with 4. Any
        // other handler leaves 0 and clears the state.
        int inputSize = 0;
        if (handler instanceof class_1714) {
            inputSize = 9;
        } else if (handler instanceof class_1723) {
            inputSize = 4;
        }

        // Also returns early when the handler has no slot past the grid, since slots 0 through
        // inputSize are read below.
        if (inputSize == 0 || handler.field_7761.size() <= inputSize) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        // Slot 0 holds the crafting result; the grid inputs follow it.
        List<class_1799> inputs = new ArrayList<>();
        for (int index = 1; index <= inputSize; index++) {
            class_1799 stack = handler.method_7611(index).method_7677();
            if (!stack.method_7960()) {
                inputs.add(stack);
            }
        }

        // Requires exactly two non-empty stacks anywhere in the grid; one or three clears the
        // state.
        if (inputs.size() != 2) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        class_1799 first = inputs.get(0);
        class_1799 second = inputs.get(1);
        // Both stacks must be the same item, and that item must be tracked; the second stack is
        // only checked for sameness with the first.
        if (!first.method_31574(second.method_7909()) || !isTrackedWeapon(first)) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        // At least one of the two must carry a profile, otherwise combining loses nothing.
        if (!WeaponProfileManager.hasProfile(first) && !WeaponProfileManager.hasProfile(second)) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        class_1799 result = handler.method_7611(0).method_7677();
        // The result slot must hold that same item, meaning the two weapons are being combined
        // into one.
        if (result.method_7960() || !result.method_31574(first.method_7909())) {
            CRAFTING_WARNING_STATES.remove(player.method_5667());
            return;
        }

        // The token identifies the current grid so the warning is shown only once per arrangement.
        String token = System.identityHashCode(handler) + ":" + stackFingerprint(first) + ":"
            + stackFingerprint(second) + ":" + result.method_7919();
        // The same handler instance, the same two fingerprints and the same result method_7919
        // value give the same token, so leaving the grid untouched sends nothing more. Changing
        // either input or the result makes a new token and a new warning.
        WarningState warningState = CRAFTING_WARNING_STATES.get(player.method_5667());
        if (warningState != null && warningState.token.equals(token)) {
            return;
        }

        // The put replaces any older token for this player.
        player.method_7353(getCraftingWarningText(), true);
        CRAFTING_WARNING_STATES.put(player.method_5667(), new WarningState(token));
    }

    private static String stackFingerprint(class_1799 stack) {
        // The tag hash is 0 when the stack has no tag. The fingerprint joins the item id,
        // method_7919, method_7947, profile presence and tag hash, so changing any of them, such
        // as the stack count, changes the token.
        int nbtHash = stack.method_7985() && stack.method_7969() != null ? stack.method_7969().hashCode() : 0;
        return class_7923.field_41178.method_10221(stack.method_7909()) + ":" + stack.method_7919() + ":" + stack.method_7947()
            + ":" + WeaponProfileManager.hasProfile(stack) + ":" + nbtHash;
    }

    private record WarningState(String token) {
    }

    /**
     * Gson reads and writes these fields by name, so renaming one, awakened_sound included,
     * changes its JSON key, and existing files lose that value to the default.
     */
    public static final class DalneTraConfig {
        boolean enabled = true;
        KillThresholds killThresholds = new KillThresholds();
        DamageMultipliers damageMultipliers = new DamageMultipliers();
        boolean showTierUpgradeMessages = true;
        int commandPermissionLevel = 2;
        /**
         * Left empty by the initializer; createDefault fills it from the registry, and a config
         * loaded with an empty list gets the defaults during normalizing.
         */
        List<String> trackedWeapons = new ArrayList<>();
        String awakened_sound = "minecraft:block.enchantment_table.use";

        static DalneTraConfig createDefault() {
            DalneTraConfig config = new DalneTraConfig();
            config.trackedWeapons = defaultTrackedWeapons();
            return config;
        }
    }

    public static final class KillThresholds {
        /**
         * Defaults must stay non-decreasing from tier1 to tier4, or normalizeConfig will raise the
         * later ones.
         */
        int tier1 = 25;
        int tier2 = 75;
        int tier3 = 150;
        int tier4 = 300;
    }

    public static final class DamageMultipliers {
        double tier1 = 1.08D;
        double tier2 = 1.15D;
        double tier3 = 1.25D;
        double tier4 = 1.40D;
    }
}
