// Stand-in for AndEngine's EaseQuadIn (GLES2 branch): t^2.
package org.andengine.util.modifier.ease;

public class EaseQuadIn implements IEaseFunction {

	private static EaseQuadIn INSTANCE;

	private EaseQuadIn() {
	}

	public static EaseQuadIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t;
	}
}
