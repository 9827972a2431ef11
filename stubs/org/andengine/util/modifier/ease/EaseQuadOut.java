// Stand-in for AndEngine's EaseQuadOut (GLES2 branch): 1 - (1 - t)^2.
package org.andengine.util.modifier.ease;

public class EaseQuadOut implements IEaseFunction {

	private static EaseQuadOut INSTANCE;

	private EaseQuadOut() {
	}

	public static EaseQuadOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseQuadOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return 1 - (1 - t) * (1 - t);
	}
}
