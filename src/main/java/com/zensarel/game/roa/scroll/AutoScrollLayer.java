/*
 * Scrolls its layers by itself, adding speed times elapsed seconds to the offset each frame.
 */
package com.zensarel.game.roa.scroll;

public class AutoScrollLayer extends ScrollContainer {
	private float speed;

	public AutoScrollLayer(float speed) {
		this.speed = speed;
	}

	public void setSpeed(float value) {
		this.speed = value;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// For example, a speed of 100 over a 0.5 s frame moves the offset by 50.
		this.offset += speed * pSecondsElapsed;
	}
}
