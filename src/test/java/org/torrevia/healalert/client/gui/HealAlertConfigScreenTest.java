/*
 * Opens the Mod Menu config screen in a running game and drives its widgets by commands. The first
 * test checks that toggles and typed values reach the shared settings object at once and that
 * leaving the screen with escape writes them to healalert.json. The second test checks that Browse
 * stores a chosen .wav path in both the config and the path field, and that another file type only
 * posts a red chat warning. Browse finishes asynchronously, so tickUntil polls for its result.
 */
package org.torrevia.healalert.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;

import net.minecraft.class_310;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;
import org.torrevia.healalert.TestGame;
import org.torrevia.healalert.client.HealAlertConfig;

class HealAlertConfigScreenTest {

    @Test
    void modMenuScreenChangesTakeEffectAtOnceAndAreSavedOnLeaving() throws Exception {
        class_310 client = TestGame.start();
        HealAlertConfig config = HealAlertConfig.getInstance();
        client.command("join");
        client.command("health 4");
        client.command("modmenu");
        assertTrue(client.currentScreen instanceof HealAlertConfigScreen);

        // Enabled defaults to true, so one click turns it off. The tick below then plays nothing
        // even though health 4 is under the threshold.
        client.command("click Enabled");
        client.tick();
        assertEquals(0, client.method_1483().played.size());
        // Out-of-range and non-numeric entries come between valid ones. The asserts below only
        // need the last value to be the one stored and nothing to throw.
        for (String text : new String[] {"25", "0.5", "abc", "9"}) {
            client.command("type Health " + text);
        }
        for (String text : new String[] {"1.5", "x", "0.4"}) {
            client.command("type Volume " + text);
        }
        assertEquals(9.0f, config.getHealthThreshold());
        assertEquals(0.4f, config.getVolume());

        // Escape both closes the screen and saves; the file is then read back with a plain Gson,
        // apart from the shared instance.
        client.command("esc");
        assertNull(client.currentScreen);
        try (Reader reader = Files.newBufferedReader(Path.of("config/healalert.json"))) {
            HealAlertConfig saved = new Gson().fromJson(reader, HealAlertConfig.class);
            assertFalse(saved.isEnabled());
            assertEquals(9.0f, saved.getHealthThreshold());
            assertEquals(0.4f, saved.getVolume());
        }
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all. Each poll ticks the
     * client so the work Browse hands back can run; when the limit is reached it returns without
     * failing, and the caller's assert reports the miss.
     */
    private static void tickUntil(class_310 client, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            client.tick();
        }
    }

    @Test
    void browseStoresAChosenWavAndWarnsAboutOtherFiles() throws Exception {
        class_310 client = TestGame.start();
        client.command("join");
        client.command("modmenu");
        // The third text field on the screen is the sound path.
        class_342 pathField = client.currentScreen.textFields.get(2);
        Path wav = Files.writeString(Path.of("chosen.wav"), "").toAbsolutePath();
        // The zenity-answer file holds the path the Browse dialog is expected to return, and it is
        // written before the click.
        Files.writeString(Path.of("zenity-answer"), wav.toString());
        client.command("click Browse");
        tickUntil(client, () -> pathField.getText().equals(wav.toString()));
        assertEquals(wav.toString(), HealAlertConfig.getInstance().getCustomSoundPath());
        assertEquals(wav.toString(), pathField.getText());

        Files.writeString(Path.of("zenity-answer"), Files.writeString(Path.of("chosen.txt"), "").toAbsolutePath().toString());
        client.command("click Browse");
        tickUntil(client, () -> !client.field_1724.chat.isEmpty());
        // "§c" is Minecraft's red formatting code. The config path must still hold the earlier
        // .wav.
        assertEquals("§cUnsupported file format! Please select a .wav or .ogg file.", client.field_1724.chat.get(0));
        assertEquals(wav.toString(), HealAlertConfig.getInstance().getCustomSoundPath());
    }
}
