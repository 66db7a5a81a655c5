// Stand-in for Fabric Loader's API (the real loader is not served here): reads every
// fabric.mod.json on the class path and creates the entrypoint classes it names.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The parts of a fabric.mod.json that the loader reads. */
    private static final class ModJson {
        Map<String, List<String>> entrypoints = Collections.emptyMap();
        List<String> mixins = Collections.emptyList();
    }

    private final List<ModJson> mods = new ArrayList<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new Gson().fromJson(reader, ModJson.class));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder in the game's run folder, which is the working directory. */
    public Path getConfigDir() {
        return Paths.get("config").toAbsolutePath();
    }

    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        mods.forEach(mod -> configs.addAll(mod.mixins));
        return configs;
    }

    /** Each entrypoint class is created once, on the first request for its key. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> instances = entrypoints.get(key);
        if (instances == null) {
            instances = new ArrayList<>();
            for (ModJson mod : mods) {
                for (String className : mod.entrypoints.getOrDefault(key, Collections.emptyList())) {
                    try {
                        instances.add(Class.forName(className).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + className, e);
                    }
                }
            }
            entrypoints.put(key, instances);
        }
        List<T> result = new ArrayList<>();
        instances.forEach(instance -> result.add(type.cast(instance)));
        return result;
    }
}
