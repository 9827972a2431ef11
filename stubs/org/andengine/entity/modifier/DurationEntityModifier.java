// Stand-in for AndEngine's DurationEntityModifier (GLES2 branch): an entity modifier that lasts a given time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {

	public DurationEntityModifier(final float pDuration) {
		super(pDuration);
	}

	public DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}

	/** Share of the duration done so far, shaped by pEaseFunction (straight when null): 0 to 1. */
	protected float getPercentage(final IEaseFunction pEaseFunction) {
		if (this.mDuration <= 0) {
			return 1;
		}
		return pEaseFunction == null ? this.getSecondsElapsed() / this.mDuration : pEaseFunction.getPercentage(this.getSecondsElapsed(), this.mDuration);
	}

	protected static float span(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
