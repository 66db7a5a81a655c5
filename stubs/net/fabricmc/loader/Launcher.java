// Stand-in for Fabric Loader's launcher (the real loader is not served here). As a Java agent it
// applies the mixin configs named in fabric.mod.json with the real Mixin; its main is the start:
// it calls the "main" then "client" entrypoints and runs the game stand-in's console, or with
// --datagen runs the "fabric-datagen" entrypoints and prints what their packs generated.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    private Launcher() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        FabricLoader.getInstance().getMixinConfigs().forEach(Mixins::addConfiguration);
        LoaderMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = LoaderMixinService.createTransformer();
        // The game's classes go through Mixin as they load; the JVM ignores a transformer that
        // throws, so a mixin that fails to apply is printed here.
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    System.err.println("Mixin failed on " + name + ":");
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        if (Arrays.asList(args).contains("--datagen")) {
            int packs = 0;
            for (FabricDataGenerator generator : generateData()) {
                packs += generator.packs.size();
            }
            System.out.println("Data generation done: " + packs + " pack(s), no providers, no content generated");
        } else {
            start().runConsole(new BufferedReader(new InputStreamReader(System.in)));
        }
        System.exit(0);
    }

    /** Creates the game client, then calls the "main" and "client" entrypoints. */
    public static class_310 start() {
        class_310 client = new class_310();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return client;
    }

    /** Hands each "fabric-datagen" entrypoint a generator of its own. */
    public static List<FabricDataGenerator> generateData() {
        List<FabricDataGenerator> generators = new ArrayList<>();
        for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            FabricDataGenerator generator = new FabricDataGenerator();
            entrypoint.onInitializeDataGenerator(generator);
            generators.add(generator);
        }
        return generators;
    }
}
