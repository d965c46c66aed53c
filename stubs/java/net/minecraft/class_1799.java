// Stand-in for Minecraft's ItemStack (intermediary class_1799): one item with an optional tag. Its name is made
// from the item's id, as the game's English names are ("diamond_sword" is "Diamond Sword").
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(Arrays.stream(class_7923.field_41178.method_10221(item).path().split("_"))
            .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
            .collect(Collectors.joining(" ")));
    }

    public class_2561 method_7954() {
        return class_2561.method_43470("[").method_10852(method_7964()).method_10852(class_2561.method_43470("]"));
    }

    public boolean method_7985() {
        return nbt != null;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public int method_7919() {
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public int method_7947() {
        return item == null ? 0 : 1;
    }

    /**
     * Nothing is enchanted in the stand-in, so no stack glints on its own.
     */
    public boolean hasGlint() {
        return false;
    }
}
