// Part of the stand-ins for AndEngine's ParallelEntityModifier and SequenceEntityModifier (GLES2 branch), which
// share it: the modifiers run, the listener told on the first update, and the reset of them all.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

abstract class EntityModifierGroup extends BaseModifier<IEntity> implements IEntityModifier {

	protected final IEntityModifier[] mEntityModifiers;
	private boolean mStarted;

	EntityModifierGroup(final IEntityModifierListener pEntityModifierListener, final IEntityModifier[] pEntityModifiers) {
		super(pEntityModifierListener);
		// Takes an empty array, which AndEngine's sequence and parallel modifiers reject with
		// IllegalArgumentException.
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pEntity);
		}
		return this.onUpdateModifiers(pSecondsElapsed, pEntity);
	}

	/** Runs the modifiers (once started and not finished) and returns the seconds used. */
	protected abstract float onUpdateModifiers(final float pSecondsElapsed, final IEntity pEntity);

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		for (final IEntityModifier entityModifier : this.mEntityModifiers) {
			entityModifier.reset();
		}
	}
}
