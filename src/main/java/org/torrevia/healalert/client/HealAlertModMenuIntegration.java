/*
 * Exposes the settings screen to Mod Menu: the returned factory builds a HealAlertConfigScreen
 * around the parent screen that Mod Menu supplies, and that parent is restored when the screen
 * closes.
 */
package org.torrevia.healalert.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.torrevia.healalert.client.gui.HealAlertConfigScreen;

@Environment(EnvType.CLIENT)
public class HealAlertModMenuIntegration implements ModMenuApi {
    
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return HealAlertConfigScreen::new;
    }
}
