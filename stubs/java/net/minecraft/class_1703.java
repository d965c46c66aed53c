// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): its slots, slot 0 being a crafting result.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();

    class_1703(int slots) {
        for (int index = 0; index < slots; index++) {
            field_7761.add(new class_1735());
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }
}
