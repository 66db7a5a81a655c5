/*
 * Drives the game client by console commands and ticks, and counts what its sound manager has
 * played and stopped. The tests check how often the warning repeats at different health values,
 * and that the playing sound is stopped on each way out of the alert.
 */
package org.torrevia.healalert.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.SoundManager;
import net.minecraft.class_1113;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.torrevia.healalert.TestGame;

class HealthAlertManagerTest {
    private class_310 client;
    /**
     * The client's sound manager; played and stopped record sound instances in order, and the
     * tests compare list sizes before and after each step.
     */
    private SoundManager sounds;

    @BeforeEach
    void start() throws Exception {
        client = TestGame.start();
        sounds = client.method_1483();
        client.command("join");
    }

    /** Ticks from health 20 down to the given health and returns the ticks between the first two plays. */
    private int ticksBetweenPlays(String health) {
        // Health 20 followed by one tick ends any alert still running, so the next drop starts a
        // fresh one.
        client.command("health 20");
        client.tick();
        client.command(health);
        int first = sounds.played.size();
        client.tick();
        assertEquals(first + 1, sounds.played.size(), "the first play comes at once");
        int ticks = 0;
        // Counts the ticks until a second play is recorded. Health 4 gives 16 ticks and health 1
        // gives 8, so lower health repeats faster.
        while (sounds.played.size() == first + 1) {
            client.tick();
            ticks++;
        }
        return ticks;
    }

    @Test
    void warningSoundRepeatsLouderHigherAndFasterAsHealthFalls() {
        assertEquals(16, ticksBetweenPlays("health 4"));
        class_1113 sound = sounds.played.get(0);
        assertEquals("minecraft:warning", sound.getId());
        assertEquals(1.8f, sound.getVolume(), 1e-4f);
        assertEquals(0.7333f, sound.getPitch(), 1e-4f);
        assertEquals(8, ticksBetweenPlays("health 1"));
    }

    private void assertStopsWhen(String change, Runnable changeIt) {
        // Joins again on each call, because the previous change may have been "leave".
        client.command("join");
        client.command("health 4");
        int played = sounds.played.size();
        // Waits at most 30 ticks for a sound to start, so the change below always lands while a
        // sound is playing.
        for (int i = 0; i < 30 && sounds.played.size() == played; i++) {
            client.tick();
        }
        int stopped = sounds.stopped.size();
        changeIt.run();
        client.tick();
        assertEquals(stopped + 1, sounds.stopped.size(), change);
        // Checks identity: the instance stopped must be the very one last played.
        assertSame(sounds.played.get(sounds.played.size() - 1), sounds.stopped.get(stopped));
    }

    @Test
    void warningSoundStopsOnRecoveryAtZeroWithNoWorldAndWhenDisabled() {
        // Health 6 equals the default threshold of 6.0 and still stops the sound, so the alert
        // runs only below the threshold.
        for (String command : new String[] {"health 6", "health 0", "leave"}) {
            assertStopsWhen(command, () -> client.command(command));
        }
        assertStopsWhen("disabled", () -> HealAlertConfig.getInstance().setEnabled(false));
    }
}
