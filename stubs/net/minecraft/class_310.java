// Stand-in for the game client (Minecraft is not served here). It opens the default OpenAL device
// as the game's sound engine does, runs client ticks (queued tasks, world time, END_CLIENT_TICK),
// shows screens, and has a console, read a line at a time, that prints what the game would show.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class class_310 {
    private static class_310 instance;

    public class_1657 field_1724;
    public ClientWorld field_1687;
    public final TextRenderer field_1772 = new TextRenderer();
    public class_437 currentScreen;
    /**
     * Fixed at 427 by 240 in this stub, unlike the game, where the scaled size follows the window
     * and the GUI scale; every screen is inited with these values.
     */
    public final int scaledWidth = 427;
    public final int scaledHeight = 240;
    private final class_329 hud = new class_329(this);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
        openSoundDevice();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public SoundManager method_1483() {
        return soundManager;
    }

    /** Queues a task for the client thread, which runs it on the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        if (currentScreen != null) {
            currentScreen.method_25432();
        }
        // A null screen just closes the current one here, unlike the game, which opens the title
        // screen in its place when no world is loaded.
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, scaledWidth, scaledHeight);
        }
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (field_1687 != null) {
            field_1687.timeOfDay++;
        }
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }

    /** Renders the open screen, else the HUD. */
    public class_332 render() {
        class_332 context = new class_332();
        // Only one of the two is drawn in this stub, unlike the game, which draws the HUD beneath
        // an open screen while in a world.
        if (currentScreen != null) {
            currentScreen.method_25394(context, 0, 0, 0.0f);
        } else {
            hud.render(context);
        }
        return context;
    }

    private void openSoundDevice() {
        try {
            long device = ALC10.alcOpenDevice((ByteBuffer) null);
            if (device == 0L) {
                System.out.println("No OpenAL device could be opened: the game goes on without sound output");
                return;
            }
            long context = ALC10.alcCreateContext(device, (IntBuffer) null);
            ALC10.alcMakeContextCurrent(context);
            AL.createCapabilities(ALC.createCapabilities(device));
        } catch (Throwable e) {
            System.out.println("OpenAL cannot be used: " + e);
        }
    }

    public void runConsole(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            command(line.trim());
        }
    }

    public void command(String line) {
        String[] words = line.split(" ", 3);
        String argument = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        try {
            switch (words[0]) {
                case "join" -> {
                    field_1687 = new ClientWorld();
                    field_1724 = new class_1657();
                    System.out.println("Joined a world, health 20");
                }
                case "leave" -> {
                    field_1687 = null;
                    field_1724 = null;
                    System.out.println("Left the world");
                }
                case "health" -> {
                    if (field_1724 == null) {
                        System.out.println("Not in a world");
                    } else {
                        field_1724.health = Float.parseFloat(argument);
                    }
                }
                case "tick" -> {
                    for (int i = argument.isEmpty() ? 1 : Integer.parseInt(argument); i > 0; i--) {
                        tick();
                    }
                }
                case "render" -> render();
                case "modmenu" -> ModMenuApi.openConfigScreen(this);
                case "esc" -> {
                    if (currentScreen != null) {
                        currentScreen.method_25419();
                    }
                }
                case "click" -> click(argument);
                case "type" -> type(words[1], words.length > 2 ? words[2] : "");
                case "" -> {
                }
                default -> System.out.println("Unknown command: " + words[0]);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Bad argument: " + line);
        }
    }

    private void click(String label) {
        if (currentScreen == null) {
            System.out.println("No screen is open");
            return;
        }
        for (class_4185 button : currentScreen.buttons) {
            String text = button.getMessage().getString().replaceAll("§.", "");
            if (text.startsWith(label)) {
                if (button.field_22763) {
                    button.press();
                } else {
                    System.out.println("Button \"" + text + "\" is inactive and cannot be pressed");
                }
                return;
            }
        }
        System.out.println("No button " + label);
    }

    private void type(String word, String text) {
        if (currentScreen == null) {
            System.out.println("No screen is open");
            return;
        }
        for (class_342 field : currentScreen.textFields) {
            if (field.getName().getString().startsWith(word)) {
                field.method_1852(text);
                return;
            }
        }
        System.out.println("No text field " + word);
    }
}
