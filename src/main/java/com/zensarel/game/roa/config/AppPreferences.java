package com.zensarel.game.roa.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zensarel.game.roa.util.PreferencesManager;

/**
 * App options kept in the preferences: the HD/SD graphics choice and the ads flag. HD is offered
 * only where the screen is at least the 960x640 design; the choice takes effect on the next start
 * (RestartScene restarts the activity).
 */
public class AppPreferences {

	private static final String OPTIONS_GRAPH_KEY = "options_graph_hd";
	private static final String HIDE_ADS_KEY = "hide_ads";

	private static boolean hdSupported;

	/**
	 * Reads the screen; GSActivity calls it at start, after PreferencesManager.create.
	 */
	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The sides are compared by length, so the check holds in either orientation: 1920x1080
		// passes, 800x480 does not.
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		// Both sides must reach the design size; one large side is not enough.
		hdSupported = longSide >= 960 && shortSide >= 640;
	}

	/**
	 * Saved after a coin purchase; nothing in the game reads it back.
	 */
	public static void hideAds() {
		PreferencesManager.getInstance().putBoolean(HIDE_ADS_KEY, true, true);
	}

	public static boolean isHdSupported() {
		return hdSupported;
	}

	/**
	 * True for HD graphics, the default.
	 */
	public static boolean isOptionsGraph() {
		// A missing key reads as true, so a fresh install asks for HD; ScreenScale still gives 2
		// when the screen is too small.
		return PreferencesManager.getInstance().getBoolean(OPTIONS_GRAPH_KEY, true);
	}

	public static void setOptionsGraph(boolean hd) {
		// Saved at once, but the scale changes only at the next start.
		PreferencesManager.getInstance().putBoolean(OPTIONS_GRAPH_KEY, hd, true);
	}
}
