/*
 * Callback interface with paired hooks for load and unload events.
 */
package com.zensarel.game.roa.util;

public interface LoadListener {
	void onLoad();
	void onUnload();
}
