// Stand-in for Minecraft's PlayerEntity (intermediary class_1657). The main hand is inventory slot 0 and the off
// hand slot 40, as in the game; what the player is sent is printed for the stand-in console.
package net.minecraft;

public class class_1657 extends class_1309 {
    public class_1703 field_7512 = new class_1723();
    private final class_1661 inventory = new class_1661();

    public class_1657(class_3218 world, String name) {
        super(class_7923.field_41177.method_10223(class_2960.method_12829("player")), world, name);
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? 0 : 40);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    public boolean onKilledOther(class_3218 world, class_1309 other) {
        return true;
    }
}
