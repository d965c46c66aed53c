// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a sound played is printed for the stand-in
// console.
package net.minecraft;

public class class_3218 {
    public boolean method_8608() {
        return false;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.println("[sound] " + class_7923.field_41172.method_10221(sound) + " at " + pos
            + " volume " + volume + " pitch " + pitch);
    }
}
