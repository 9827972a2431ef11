// Stand-in for AndEngine's MathUtils (GLES2 branch).
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {

	private static final Random RANDOM = new Random();

	private MathUtils() {
	}

	public static float radToDeg(final float pRad) {
		return (float) (pRad * 180 / Math.PI);
	}

	/** Both bounds included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
