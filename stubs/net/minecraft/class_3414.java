// Stand-in for the game's sound event (Minecraft is not served here).
package net.minecraft;

public class class_3414 {
    final String id;

    class_3414(String id) {
        this.id = id;
    }
}
