// Stand-in for AndEngine's EaseBackOut (GLES2 branch): runs past 1, then back to it (overshoot s = 1.70158).
package org.andengine.util.modifier.ease;

public class EaseBackOut implements IEaseFunction {

	private static EaseBackOut INSTANCE;

	private EaseBackOut() {
	}

	public static EaseBackOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float s = 1.70158f;
		final float u = t - 1;
		return u * u * ((s + 1) * u + s) + 1;
	}
}
