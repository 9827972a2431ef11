// Stand-in for AndEngine's RatioResolutionPolicy (GLES2 branch): the stand-in view does not letterbox, so the ratio
// is not kept.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
