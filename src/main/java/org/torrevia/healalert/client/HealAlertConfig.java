/*
 * Holds the mod's five user settings in one process-wide object that is read from and written to a
 * pretty-printed JSON file with Gson. getInstance builds the object once through load, which falls
 * back to a fresh default object when the file is missing, unreadable or parses to null. Callers
 * change fields through the setters and must call save to write the whole object back. Nothing
 * saves on its own, so setter changes last only for the session unless save follows.
 */
package org.torrevia.healalert.client;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings shared by the alert manager and the config screen, kept in healalert.json in the
 * loader's config folder. Errors on load or save are printed and never thrown.
 */
@Environment(EnvType.CLIENT)
public class HealAlertConfig {
    /**
     * Gson skips static fields by default, so only the five instance fields below reach the file;
     * pretty printing puts each key on its own line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static HealAlertConfig instance;
    
    /**
     * Gson builds the object through the implicit no-argument constructor, so these initializers
     * run first and any key missing from the file keeps its default: enabled, threshold 6.0,
     * volume 1.0, custom sound off, empty path.
     */
    private boolean enabled = true;
    private float healthThreshold = 6.0f;
    private float volume = 1.0f;
    private boolean useCustomSound = false;
    private String customSoundPath = "";
    
    /**
     * Loaded on first use, or the defaults when there is no file. Call from the client thread.
     */
    public static HealAlertConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }
    
    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("healalert.json");
    }
    
    private static HealAlertConfig load() {
        Path file = getConfigFile();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // Gson returns null for an empty file, which falls through to the defaults. A JSON
                // null for customSoundPath would leave the field null, so it is reset to an empty
                // string.
                HealAlertConfig loaded = GSON.fromJson(reader, HealAlertConfig.class);
                if (loaded != null) {
                    if (loaded.customSoundPath == null) {
                        loaded.customSoundPath = "";
                    }
                    return loaded;
                }
            } catch (Exception e) {
                // Malformed JSON or a read error ends here, and the defaults are returned without
                // being written back.
                System.err.println("Error loading config: " + e.getMessage());
            }
        }
        return new HealAlertConfig();
    }
    
    public void save() {
        try {
            Path file = getConfigFile();
            // Creates the config folder on a first run; when the folder already exists this does
            // nothing.
            Files.createDirectories(file.getParent());
            // The writer truncates an existing file, so the whole object replaces the old
            // contents.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            System.err.println("Error saving config: " + e.getMessage());
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public float getHealthThreshold() {
        return healthThreshold;
    }
    
    public void setHealthThreshold(float healthThreshold) {
        this.healthThreshold = healthThreshold;
    }
    
    public float getVolume() {
        return volume;
    }
    
    public void setVolume(float volume) {
        this.volume = volume;
    }
    
    public boolean isUseCustomSound() {
        return useCustomSound;
    }
    
    public void setUseCustomSound(boolean useCustomSound) {
        this.useCustomSound = useCustomSound;
    }
    
    public String getCustomSoundPath() {
        return customSoundPath;
    }
    
    public void setCustomSoundPath(String customSoundPath) {
        this.customSoundPath = customSoundPath;
    }
}
