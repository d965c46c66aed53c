// Stand-in for Minecraft's Registry (intermediary class_2378): values by identifier, in registration order.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> values = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    void register(String id, T value) {
        class_2960 key = class_2960.method_12829("minecraft:" + id);
        values.put(key, value);
        ids.put(value, key);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public boolean method_10250(class_2960 id) {
        return values.containsKey(id);
    }

    /**
     * An unknown id gives null here, whereas the game's item and entity type registries give their
     * default entry instead.
     */
    public T method_10223(class_2960 id) {
        return values.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return values.values().iterator();
    }
}
