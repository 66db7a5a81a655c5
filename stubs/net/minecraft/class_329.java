// Stand-in for the game's HUD (Minecraft is not served here): renders the heart row through its
// private method_37298, which the mod's mixin extends.
package net.minecraft;

public class class_329 {
    private final class_310 field_2035;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    public void render(class_332 context) {
        class_1657 player = field_2035.field_1724;
        if (player == null) {
            System.out.println("No HUD: not in a world");
            return;
        }
        int x = field_2035.scaledWidth / 2 - 91;
        int y = field_2035.scaledHeight - 39;
        int health = (int) Math.ceil(player.method_6032());
        method_37298(context, player, x, y, 1, -1, 20.0f, health, health, 0, false);
    }

    private void method_37298(class_332 context, class_1657 player, int x, int y, int lines, int regeneratingHeartIndex,
                              float maxHealth, int lastHealth, int health, int absorption, boolean blinking) {
        context.method_51433(field_2035.field_1772, "hearts " + health + "/" + (int) maxHealth, x, y, 0xFFFF5555, false);
    }
}
