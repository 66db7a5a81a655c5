// Stand-in for the game's text field widget (Minecraft is not served here): setting its text keeps
// to the max length and calls the changed listener, as selecting all and typing does.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 {
    private final class_2561 name;
    private final int x;
    private final int y;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(TextRenderer textRenderer, int x, int y, int width, int height, class_2561 name) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public class_2561 getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, "[" + name.getString() + ": " + text + "]", x, y, 0xFFE0E0E0);
    }
}
