// Stand-in for the game's player (Minecraft is not served here): its health, and its chat, which
// is printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    public float health = 20.0f;
    public final List<String> chat = new ArrayList<>();

    public float method_6032() {
        return health;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString().replaceAll("§.", ""));
    }
}
