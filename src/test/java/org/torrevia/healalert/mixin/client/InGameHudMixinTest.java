/*
 * Renders the HUD in a running game and compares the recorded text draws, where the first draw is
 * the hearts and any draws after it are the warning sign. At health 5 one yellow sign is drawn 14
 * pixels left of the hearts. At health 2, after three ticks, four red copies are drawn in a 2 × 2
 * pixel block three pixels lower. Health 15, health 0 and turning the alert off each leave only
 * the hearts.
 */
package org.torrevia.healalert.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.torrevia.healalert.TestGame;
import org.torrevia.healalert.client.HealAlertConfig;

class InGameHudMixinTest {

    @Test
    void warningSignIsDrawnLeftOfTheHeartsOnlyWhileTheAlertIsOn() throws Exception {
        class_310 client = TestGame.start();
        client.command("join");
        client.command("health 5");
        List<class_332.Draw> draws = client.render().draws;
        class_332.Draw hearts = draws.get(0);
        // 0x55FFFF00 is ARGB: alpha 0x55 over pure yellow.
        assertEquals(List.of(new class_332.Draw("\u26a0", hearts.x() - 14, hearts.y(), 0x55FFFF00)), draws.subList(1, draws.size()));

        client.command("health 2");
        client.command("tick 3");
        // The hearts position comes from the first render and is reused. The red copies sit at
        // offsets (0,0), (1,0), (0,1) and (1,1) from this point.
        int x = hearts.x() - 14;
        int y = hearts.y() + 3;
        int red = 0xBAFF0000;
        assertEquals(List.of(new class_332.Draw("\u26a0", x, y, red), new class_332.Draw("\u26a0", x + 1, y, red),
                new class_332.Draw("\u26a0", x, y + 1, red), new class_332.Draw("\u26a0", x + 1, y + 1, red)),
                client.render().draws.subList(1, 5));

        for (String health : new String[] {"health 15", "health 0"}) {
            client.command(health);
            // Each of these leaves the hearts as the only draw.
            assertEquals(1, client.render().draws.size(), health);
        }
        client.command("health 2");
        HealAlertConfig.getInstance().setEnabled(false);
        assertEquals(1, client.render().draws.size());
    }
}
