// Stand-in for AndEngine's ParallelEntityModifier (GLES2 branch): runs its modifiers together; finished when all are.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifierGroup {

	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public ParallelEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		// Unlike AndEngine, whose constructor throws IllegalArgumentException, this stub accepts
		// an empty list or null entries.
		super(pEntityModifierListener, pEntityModifiers);
	}

	@Override
	protected float onUpdateModifiers(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsUsed = 0;
		boolean allFinished = true;
		for (final IEntityModifier entityModifier : this.mEntityModifiers) {
			if (!entityModifier.isFinished()) {
				secondsUsed = Math.max(secondsUsed, entityModifier.onUpdate(pSecondsElapsed, pEntity));
				allFinished &= entityModifier.isFinished();
			}
		}
		if (allFinished) {
			this.mFinished = true;
			this.onModifierFinished(pEntity);
		} else {
			secondsUsed = pSecondsElapsed;
		}
		return secondsUsed;
	}
}
