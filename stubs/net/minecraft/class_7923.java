// Stand-in for the game's registries (Minecraft is not served here): the sound event registry,
// which gives an event's id.
package net.minecraft;

public final class class_7923 {
    public static final SoundEventRegistry field_41172 = new SoundEventRegistry();

    public static final class SoundEventRegistry {
        public String method_10221(class_3414 soundEvent) {
            return soundEvent.id;
        }
    }
}
