package org.torrevia.healalert;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class TestGame {
    /** Starts the game as the launcher does, with no saved settings in the run folder. */
    public static class_310 start() throws IOException {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("healalert.json"));
        return Launcher.start();
    }
}
