// Stand-in for the game's sound events (Minecraft is not served here): the warning sound.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_43154 = new class_3414("minecraft:warning");
}
