package com.zensarel.display;

import com.zensarel.game.roa.config.AppPreferences;

/**
 * The one layout scale: design pixels (960x640 design) per camera unit. Layout divides design
 * pixels by it and the camera is the design divided by it. HD graphics, drawn at the design size,
 * give 1; SD gives 2 (a 480x320 camera). HD needs a screen of at least the design size
 * (AppPreferences.isHdSupported) and the player's HD choice (AppPreferences.isOptionsGraph).
 */
public class ScreenScale {

	/**
	 * Stays 1 until init runs, so anything that reads it earlier gets the HD sizes.
	 */
	private static float scale = 1f;

	/**
	 * Fixes the scale for this run; GSActivity calls it at start, after AppPreferences.init. A
	 * later HD/SD change applies only after a restart.
	 */
	public static void init() {
		// Both conditions must hold to get 1, so an HD choice on a screen smaller than the design
		// still gets 2.
		scale = AppPreferences.isHdSupported() && AppPreferences.isOptionsGraph() ? 1f : 2f;
	}

	public static float getScale() {
		return scale;
	}
}
