// Stand-in for the game's random source (Minecraft is not served here).
package net.minecraft;

public class class_5819 {
    public static class_5819 method_43047() {
        return new class_5819();
    }
}
