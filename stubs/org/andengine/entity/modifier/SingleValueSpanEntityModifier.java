// Stand-in for AndEngine's SingleValueSpanEntityModifier (GLES2 branch): one value from pFrom to pTo over the
// duration, shaped by the ease function (straight when null); the subclass sets it on the entity.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {

	private final float mFrom;
	private final float mTo;
	private final IEaseFunction mEaseFunction;

	protected SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFrom = pFrom;
		this.mTo = pTo;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onManagedInitialize(final IEntity pEntity) {
		this.onSetValue(pEntity, this.mFrom);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		this.onSetValue(pEntity, span(this.mFrom, this.mTo, this.getPercentage(this.mEaseFunction)));
	}

	protected abstract void onSetValue(final IEntity pEntity, final float pValue);
}
