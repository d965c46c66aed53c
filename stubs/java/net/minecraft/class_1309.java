// Stand-in for Minecraft's LivingEntity (intermediary class_1309). Every entity of the stand-in world stands at
// one spot and holds nothing unless it is a player.
package net.minecraft;

import java.util.UUID;

public class class_1309 {
    private final class_1299<?> type;
    private final class_3218 world;
    private final String name;
    private final UUID uuid = UUID.randomUUID();

    public class_1309(class_1299<?> type, class_3218 world, String name) {
        this.type = type;
        this.world = world;
        this.name = name;
    }

    public class_1799 method_5998(class_1268 hand) {
        return class_1799.field_8037;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_3218 method_37908() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public class_2338 method_24515() {
        return new class_2338(0, 64, 0);
    }

    /**
     * No armour or effects in the stand-in: the damage is applied as it comes.
     */
    public float modifyAppliedDamage(class_1282 source, float amount) {
        return amount;
    }
}
