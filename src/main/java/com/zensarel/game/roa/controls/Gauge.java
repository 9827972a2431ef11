package com.zensarel.game.roa.controls;

/**
 * Vertical view offset that keeps a high hero on screen, read back by getViewOffset.
 */
public interface Gauge {
	void setViewOffset(float offset);
	
	float getViewOffset();
}
