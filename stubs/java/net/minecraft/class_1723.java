// Stand-in for Minecraft's PlayerScreenHandler (intermediary class_1723): the result and the 2x2 grid, open
// whenever no other screen is.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() {
        super(5);
    }
}
