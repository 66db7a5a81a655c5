// Stand-in for the game's draw context (Minecraft is not served here): prints and keeps each text
// drawn, with its position and ARGB colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Draw(String text, int x, int y, int color) {
    }

    public final List<Draw> draws = new ArrayList<>();

    public void method_25303(TextRenderer textRenderer, String text, int x, int y, int color) {
        draw(text, x, y, color);
    }

    public void method_51433(TextRenderer textRenderer, String text, int x, int y, int color, boolean shadow) {
        draw(text, x, y, color);
    }

    private void draw(String text, int x, int y, int color) {
        draws.add(new Draw(text, x, y, color));
        System.out.printf("draw \"%s\" at %d,%d colour #%08X%n", text.replaceAll("§.", ""), x, y, color);
    }
}
