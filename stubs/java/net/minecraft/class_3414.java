// Stand-in for Minecraft's SoundEvent (intermediary class_3414): known by its registry id alone.
package net.minecraft;

public class class_3414 {
}
