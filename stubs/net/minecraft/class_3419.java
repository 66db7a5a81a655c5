// Stand-in for the game's sound categories (Minecraft is not served here).
package net.minecraft;

public enum class_3419 {
    field_15250
}
