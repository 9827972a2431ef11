package com.zensarel.game.roa.controls;

/**
 * Start, stop and timing controls for a timed effect.
 */
public interface Selectable {
	void start();

	void stop();

	void reset();

	void setDuration(float duration);

	void setTimeScale(float timeScale);

	void setLooping(boolean loop);

	void release();
	
	void setDelay(float delay);
	
	void setPaused(boolean paused);
	
	void onPlayerHit();
}
