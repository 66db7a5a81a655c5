// Stand-in for Mod Menu's entrypoint type (Mod Menu is not served here), with what Mod Menu does
// when a mod's config button is pressed.
package com.terraformersmc.modmenu.api;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();

    /** Opens the config screen of the "modmenu" entrypoints over the screen shown now. */
    static void openConfigScreen(class_310 client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            client.method_1507(api.getModConfigScreenFactory().create(client.currentScreen));
        }
    }
}
