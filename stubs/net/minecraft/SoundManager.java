// Stand-in for the game's sound manager (Minecraft is not served here): makes no audio, but prints
// and keeps each sound played and stopped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    public final List<class_1113> played = new ArrayList<>();
    public final List<class_1113> stopped = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        System.out.printf("sound play %s volume %.3f pitch %.3f%n", sound.getId(), sound.getVolume(), sound.getPitch());
    }

    public void method_4870(class_1113 sound) {
        stopped.add(sound);
        System.out.println("sound stop " + sound.getId());
    }
}
