/*
 * Hooks health checking into the client loop: at the end of every client tick, the single
 * HealthAlertManager instance runs tick(), which reads the player's health and starts or stops the
 * alert sound.
 */
package org.torrevia.healalert.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

@Environment(EnvType.CLIENT)
public class HealalertClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Register tick event for health checking
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			HealthAlertManager.getInstance().tick();
		});
	}
}
