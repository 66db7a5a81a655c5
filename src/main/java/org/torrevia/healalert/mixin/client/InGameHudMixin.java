package org.torrevia.healalert.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.torrevia.healalert.client.HealthAlertManager;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {

    /**
     * Supplies the world time for the bobbing and the font used to draw the symbol.
     */
    @Shadow @Final private class_310 field_2035;

    /**
     * Runs at RETURN, so the symbol is drawn over what this method already drew at x and y.
     */
    @Inject(method = "method_37298", at = @At("RETURN"))
    private void renderHealthAlert(class_332 context, class_1657 player, int x, int y, int lines, 
                                       int regeneratingHeartIndex, float maxHealth, int lastHealth, int health, 
                                       int absorption, boolean blinking, CallbackInfo ci) {
        
        HealthAlertManager manager = HealthAlertManager.getInstance();
        
        // Only render when the manager says an alert should be shown
        if (!manager.shouldShowAlert()) {
            return;
        }
        
        // Get the current health
        float currentHealth = player.method_6032();
        
        // Get the alpha value for fade effect
        float alpha = manager.getAlertAlpha(currentHealth);
        if (alpha <= 0.0f) {
            return; // Don't render if fully transparent
        }
        
        // Calculate animation based on health level and time
        long worldTime = field_2035.field_1687.method_8532();
        // At 10 health the speed is 1.0, at 5 it is 2.5 and at 0 it is 4.0. At 20 health the speed
        // is -2.0.
        float healthRatio = currentHealth / 10.0f; // 10 health = 5.0 hearts
        float animationSpeed = 1.0f + (1.0f - healthRatio) * 3.0f;
        // The 5.0 health cut-off also selects the colour and the glow below.
        float bobAmplitude = currentHealth < 5.0f ? 4.0f : 2.0f;
        
        // The cast truncates toward zero, so the offset stays within -4..4 or -2..2 pixels.
        int bobOffset = (int) (Math.sin((double) worldTime * animationSpeed * 0.1) * bobAmplitude);
        
        // Position the alert like a status effect - to the left of the hearts
        int alertX = x - 14;  // Position to the left of the heart icon (like status effects)
        int alertY = y + bobOffset;  // Same Y level as the heart with slight bobbing for urgency
        
        // Get color based on health level with alpha
        int alphaValue = (int) (alpha * 255.0f);
        int baseColor = currentHealth < 5.0f ? 0xFF0000 : 0xFFFF00; // Red if < 2.5 hearts, yellow otherwise
        int color = (alphaValue << 24) | baseColor; // Apply alpha to color
        
        // Render the warning symbol
        String warningSymbol = "\u26a0";
        
        // Draw with slight glow effect for critically low health
        if (currentHealth < 5.0f) {
            // Draw a subtle outline/glow
            context.method_51433(field_2035.field_1772, warningSymbol, alertX, alertY, color, false);
            // Three extra copies, each shifted by one pixel, thicken the glyph.
            context.method_51433(field_2035.field_1772, warningSymbol, alertX + 1, alertY, color, false);
            context.method_51433(field_2035.field_1772, warningSymbol, alertX, alertY + 1, color, false);
            context.method_51433(field_2035.field_1772, warningSymbol, alertX + 1, alertY + 1, color, false);
        } else {
            // Standard rendering for moderate warnings
            context.method_51433(field_2035.field_1772, warningSymbol, alertX, alertY, color, false);
        }
    }
}
