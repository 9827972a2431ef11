// Stand-in for AndEngine's IEaseFunction (GLES2 branch): the share of a change done after pSecondsElapsed of pDuration.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {

	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
