// Stand-in for the game's client world (Minecraft is not served here): its time of day, advanced
// by the client each tick.
package net.minecraft;

public class ClientWorld {
    long timeOfDay;

    public long method_8532() {
        return timeOfDay;
    }
}
