package com.zensarel.game.roa.controls;

/**
 * Scroll and playback controls for animated content.
 */
public interface Animatable {
	void scrollTo(float value);

	void scrollBy(float value);

	boolean isInRange(float axisPosition);

	void pause();

	void resume();

	void rewind();

	void finish();
}
