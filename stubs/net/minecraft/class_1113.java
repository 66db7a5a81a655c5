// Stand-in for the game's sound instance (Minecraft is not served here).
package net.minecraft;

public interface class_1113 {
    String getId();

    float getVolume();

    float getPitch();

    enum class_1114 {
        field_5478
    }
}
