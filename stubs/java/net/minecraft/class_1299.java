// Stand-in for Minecraft's EntityType (intermediary class_1299): known by its registry id alone.
package net.minecraft;

public class class_1299<T> {
}
