// Stand-in for AndEngine's LoopEntityModifier (GLES2 branch): runs its modifier again and again, pLoopCount times
// (-1 or the one-argument form: for ever); time left over at the end of a round goes to the next round.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {

	private static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mEntityModifier;
	private final int mLoopCount;
	private int mLoopsDone;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
		this.mEntityModifier = pEntityModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return 0;
		}
		float secondsLeft = pSecondsElapsed;
		while (!this.mFinished) {
			final float secondsUsed = this.mEntityModifier.onUpdate(secondsLeft, pEntity);
			secondsLeft -= secondsUsed;
			if (!this.mEntityModifier.isFinished()) {
				break;
			}
			this.mLoopsDone++;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoopsDone >= this.mLoopCount) {
				this.mFinished = true;
			} else {
				this.mEntityModifier.reset();
				if (secondsLeft <= 0 || secondsUsed <= 0) {
					break;
				}
			}
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mLoopsDone = 0;
		this.mEntityModifier.reset();
	}
}
