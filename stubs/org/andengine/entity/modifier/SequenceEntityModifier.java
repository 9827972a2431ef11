// Stand-in for AndEngine's SequenceEntityModifier (GLES2 branch): runs its modifiers one after the other; time left
// over when one finishes goes to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifierGroup {

	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		// Unlike AndEngine, whose constructor throws IllegalArgumentException for both, this stub
		// accepts an empty list or null entries.
		super(pEntityModifierListener, pEntityModifiers);
	}

	@Override
	protected float onUpdateModifiers(final float pSecondsElapsed, final IEntity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while (!this.mFinished) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			secondsLeft -= current.onUpdate(secondsLeft, pEntity);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
			if (this.mCurrentIndex == this.mEntityModifiers.length) {
				this.mFinished = true;
				this.onModifierFinished(pEntity);
			} else if (secondsLeft <= 0) {
				break;
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
	}
}
