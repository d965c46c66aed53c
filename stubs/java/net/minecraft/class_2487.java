// Stand-in for Minecraft's NbtCompound (intermediary class_2487): ints, booleans (as bytes), strings and nested
// compounds by key, compared by content.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class class_2487 {
    private final Map<String, Object> entries = new TreeMap<>();

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10566(String key, class_2487 value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    /**
     * Type 10 is a compound, 8 a string, and 99 any number.
     */
    public boolean method_10573(String key, int type) {
        Object value = entries.get(key);
        // Any other type id gives false here, even for a stored int under type 3, whereas the game
        // checks every type id.
        return switch (type) {
            case 10 -> value instanceof class_2487;
            case 8 -> value instanceof String;
            case 99 -> value instanceof Number;
            default -> false;
        };
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && entries.equals(compound.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        // Keys print in sorted order and strings are quoted without escaping, whereas the game's
        // compound keeps hash order and escapes quotes.
        return entries.entrySet().stream()
            .map(entry -> entry.getKey() + ":" + (entry.getValue() instanceof Byte ? entry.getValue() + "b"
                : entry.getValue() instanceof String ? "\"" + entry.getValue() + "\"" : entry.getValue()))
            .collect(Collectors.joining(",", "{", "}"));
    }
}
