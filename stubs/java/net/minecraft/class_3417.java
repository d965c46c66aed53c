// Stand-in for Minecraft's SoundEvents (intermediary class_3417); class_7923 registers each sound under its id.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15119 = new class_3414();

    private class_3417() {
    }
}
