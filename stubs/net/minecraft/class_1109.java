// Stand-in for the game's positioned sound instance (Minecraft is not served here): keeps the id,
// volume and pitch that the sound manager stand-in prints.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final String id;
    private final float volume;
    private final float pitch;

    public class_1109(String id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
                      int repeatDelay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
