// Stand-in for the game's screen (Minecraft is not served here): keeps its buttons and text
// fields so that the console can press and type into them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected TextRenderer field_22793;
    public final List<class_4185> buttons = new ArrayList<>();
    public final List<class_342> textFields = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** Called by the client when the screen is shown, with the window's scaled size. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        textFields.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    protected <T extends class_342> T method_25429(T textField) {
        textFields.add(textField);
        return textField;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        buttons.forEach(button -> button.render(context));
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }
}
