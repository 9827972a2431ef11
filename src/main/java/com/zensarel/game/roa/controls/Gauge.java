package com.zensarel.game.roa.controls;

/**
 * Progress value read back by getProgress.
 */
public interface Gauge {
	void setProgress(float progress);
	
	float getProgress();
}
