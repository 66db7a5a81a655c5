// Stand-in for the game's button widget (Minecraft is not served here): rendering prints its
// label; an inactive button cannot be pressed.
package net.minecraft;

public class class_4185 {
    public boolean field_22763 = true;
    private class_2561 message;
    private final PressAction onPress;
    private final int x;
    private final int y;

    private class_4185(class_2561 message, PressAction onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void press() {
        onPress.onPress(this);
    }

    public void render(class_332 context) {
        context.method_25303(null, "[" + message.getString() + "]", x, y, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Width and height are ignored in this stub, unlike the game's builder, which gives the
         * button that size; only the position is kept.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y);
        }
    }
}
