// Stand-in for Fabric Loader's common entrypoint type (the real loader is not served here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
