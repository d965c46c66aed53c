// Stand-in for Minecraft's Formatting (intermediary class_124): the colours and styles the mod names. The
// stand-in console prints plain text, so they carry no codes.
package net.minecraft;

public enum class_124 {
    field_1054, field_1056, field_1060, field_1061, field_1062, field_1063, field_1064,
    field_1065, field_1067, field_1068, field_1075, field_1077, field_1079, field_1080
}
