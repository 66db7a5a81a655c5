/*
 * Writes a settings file before start and checks that getInstance returns its values. The JSON
 * null given for customSoundPath must come back as an empty string.
 */
package org.torrevia.healalert.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Launcher;

import org.junit.jupiter.api.Test;

class HealAlertConfigTest {

    @Test
    void savedSettingsAreLoadedAtStart() throws Exception {
        Files.createDirectories(Path.of("config"));
        // useCustomSound is left out of this JSON, so it keeps its field default of false.
        Files.writeString(Path.of("config/healalert.json"),
                "{\"enabled\": false, \"healthThreshold\": 9.0, \"volume\": 0.4, \"customSoundPath\": null}");
        Launcher.start();
        HealAlertConfig config = HealAlertConfig.getInstance();
        assertFalse(config.isEnabled());
        assertEquals(9.0f, config.getHealthThreshold());
        assertEquals(0.4f, config.getVolume());
        assertEquals("", config.getCustomSoundPath());
    }
}
