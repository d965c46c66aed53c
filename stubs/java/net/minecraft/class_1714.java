// Stand-in for Minecraft's CraftingScreenHandler (intermediary class_1714): the result and a 3x3 grid.
package net.minecraft;

public class class_1714 extends class_1703 {
    public class_1714() {
        super(10);
    }
}
