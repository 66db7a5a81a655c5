package org.torrevia.healalert;

import net.fabricmc.api.ModInitializer;

/**
 * Common entrypoint. It holds no state and registers nothing.
 */
public class Healalert implements ModInitializer {

	@Override
	public void onInitialize() {
		// This is the main mod initializer for Health Alert Mod
		// The actual client-side logic is handled in HealalertClient
	}
}
