// Stand-in for AndEngine's EaseQuartOut (GLES2 branch): 1 - (1 - t)^4.
package org.andengine.util.modifier.ease;

public class EaseQuartOut implements IEaseFunction {

	private static EaseQuartOut INSTANCE;

	private EaseQuartOut() {
	}

	public static EaseQuartOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuartOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		final float u = 1 - t;
		return 1 - u * u * u * u;
	}
}
