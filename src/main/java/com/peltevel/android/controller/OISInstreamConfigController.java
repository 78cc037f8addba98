package com.peltevel.android.controller;

import com.peltevel.android.model.OISconfig;

/**
 * Chainable setters for the module configuration: each stores its value in the model's
 * configuration and returns the controller.
 */
public class OISInstreamConfigController {
	private OISconfig config;

	/**
	 * The setters write straight into the given configuration object; nothing is copied.
	 */
	public OISInstreamConfigController(OISconfig ois_config) {
		config = ois_config;
	}

	/**
	 * With false, a loaded linear ad waits until the app calls startLinearAd()
	 */
	public OISInstreamConfigController setLinearAutostart(boolean autostart) {
		config.setLinearAutostart(autostart);
		return this;
	}

	/**
	 * Seconds until the close button of a linear ad shows
	 */
	public OISInstreamConfigController setLinearCloseButtonDelay(int delay) {
		// In seconds, not milliseconds; it is read when a linear ad starts, so a change applies
		// from the next ad.
		config.setLinearCloseButtonDelay(delay);
		return this;
	}

	/**
	 * Adds a vast tag URI to the preroll slot
	 */
	public OISInstreamConfigController addPreroll(String uri) {
		// Appended, so tags keep the order added and a repeated URI is kept twice.
		config.addPreroll(uri);
		return this;
	}
}
