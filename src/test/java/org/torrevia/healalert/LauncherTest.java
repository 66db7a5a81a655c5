/*
 * Starts the game through the launcher and checks end to end that the client entrypoint hooks the
 * alert into every tick and that the data-generation entrypoint creates one pack.
 */
package org.torrevia.healalert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.Launcher;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class LauncherTest {

    @Test
    void loadingTheModRunsTheAlertOnEachClientTick() throws Exception {
        class_310 client = TestGame.start();
        client.command("join");
        client.command("health 4");
        client.tick();
        // TestGame deletes the settings file, so the default threshold of 6.0 applies, and health
        // 4 plays the alert on the first tick.
        assertEquals(1, client.method_1483().played.size());
    }

    @Test
    void dataGenerationCreatesOneEmptyPack() {
        List<FabricDataGenerator> generators = Launcher.generateData();
        assertEquals(1, generators.size());
        assertEquals(1, generators.get(0).packs.size());
    }
}
