// Stand-in for the Minecraft game: a singleplayer world on an integrated server with one player, driven by lines
// from standard input until it ends. The server ticks once after each line. Every strike deals the same base damage.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1661;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private static final float STRIKE_DAMAGE = 10.0F;
    private static final int OFF_HAND_SLOT = 40;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        class_3222 player = new class_3222(server.method_30002(), "Steve");
        server.method_3760().method_14571().add(player);
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // The registry access and environment are both null here, whereas the game passes real
        // ones, so a handler that reads them gets null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);

        int permissionLevel = 0;
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            System.out.println("> " + line);
            String[] words = line.trim().split(" +");
            int ticks = 1;
            try {
                switch (words[0]) {
                    case "op" -> permissionLevel = 4;
                    case "console" -> dispatcher.execute(line.trim().substring(7), new class_2168(null, 4, server));
                    case "join" -> server.method_3760().method_14571().add(new class_3222(server.method_30002(), words[1]));
                    case "give" -> give(player, lookup(class_7923.field_41178, words[1]), words.length > 2 && words[2].equals("offhand"));
                    case "kill" -> kill(server, player, words);
                    case "look" -> look(player.method_6047());
                    case "swap" -> {
                        class_1799 held = player.method_6047();
                        player.method_31548().method_5447(0, player.method_5998(class_1268.field_5810));
                        player.method_31548().method_5447(OFF_HAND_SLOT, held);
                    }
                    case "craft" -> craft(player);
                    case "close" -> close(player);
                    case "tick" -> ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    case "" -> {
                    }
                    default -> {
                        if (!words[0].startsWith("/")) {
                            throw new IllegalArgumentException("unknown input: " + line);
                        }
                        dispatcher.execute(line.trim().substring(1), new class_2168(player, permissionLevel, server));
                    }
                }
            } catch (CommandSyntaxException | IllegalArgumentException exception) {
                System.out.println("[error] " + exception.getMessage());
            }
            // The server advances one tick per input line, or the count given after tick, rather
            // than on the game's clock of twenty ticks a second.
            for (int tick = 0; tick < ticks; tick++) {
                server.tick();
            }
        }
    }

    private static <T> T lookup(class_2378<T> registry, String id) {
        class_2960 parsed = class_2960.method_12829(id);
        T value = parsed == null ? null : registry.method_10223(parsed);
        if (value == null) {
            throw new IllegalArgumentException("unknown id: " + id);
        }
        return value;
    }

    /**
     * The stack already in that hand moves to the first free inventory slot, as a picked-up stack would.
     */
    private static void give(class_3222 player, class_1792 item, boolean offHand) {
        class_1661 inventory = player.method_31548();
        int hand = offHand ? OFF_HAND_SLOT : 0;
        for (int slot = 1; slot < 36; slot++) {
            if (inventory.method_5438(slot).method_7960()) {
                inventory.method_5447(slot, inventory.method_5438(hand));
                break;
            }
        }
        inventory.method_5447(hand, new class_1799(item));
    }

    /**
     * Each mob targets the player unless the input ends with "calm", takes one strike and dies of it.
     */
    private static void kill(MinecraftServer server, class_3222 player, String[] words) {
        class_1299<?> type = lookup(class_7923.field_41177, words[1]);
        boolean calm = words[words.length - 1].equals("calm");
        int count = words.length > (calm ? 3 : 2) ? Integer.parseInt(words[2]) : 1;
        for (int index = 0; index < count; index++) {
            class_1308 mob = new class_1308(type, server.method_30002(), words[1]);
            if (!calm) {
                mob.method_5980(player);
            }
            float damage = mob.modifyAppliedDamage(new class_1282(player), STRIKE_DAMAGE);
            System.out.println("[damage] " + words[1] + " took " + damage + " of " + STRIKE_DAMAGE);
            // The player is told of the kill without the mob losing health or dying, which in the
            // game is what leads to this call.
            player.onKilledOther(server.method_30002(), mob);
        }
    }

    private static void look(class_1799 stack) {
        if (stack.method_7960()) {
            System.out.println("[look] empty hand");
            return;
        }
        System.out.println("[look] " + stack.method_7964().getString() + " nbt " + stack.method_7969() + " glint " + stack.hasGlint());
        List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
        // The tooltip context is null here, whereas the game passes a real one.
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, lines);
        lines.forEach(line -> System.out.println("[tooltip] " + line.getString()));
    }

    /**
     * Opens a crafting table with the two hands' stacks in its grid. The result shows the item when both are the
     * same item, as the repair recipe does.
     */
    private static void craft(class_3222 player) {
        class_1714 table = new class_1714();
        class_1799 first = player.method_5998(class_1268.field_5808);
        class_1799 second = player.method_5998(class_1268.field_5810);
        table.method_7611(1).method_7673(first);
        table.method_7611(2).method_7673(second);
        if (!first.method_7960() && second.method_31574(first.method_7909())) {
            table.method_7611(0).method_7673(new class_1799(first.method_7909()));
        }
        player.method_31548().method_5447(0, class_1799.field_8037);
        player.method_31548().method_5447(OFF_HAND_SLOT, class_1799.field_8037);
        player.field_7512 = table;
    }

    private static void close(class_3222 player) {
        if (player.field_7512 instanceof class_1714 table) {
            player.method_31548().method_5447(0, table.method_7611(1).method_7677());
            player.method_31548().method_5447(OFF_HAND_SLOT, table.method_7611(2).method_7677());
        }
        player.field_7512 = new class_1723();
    }
}
