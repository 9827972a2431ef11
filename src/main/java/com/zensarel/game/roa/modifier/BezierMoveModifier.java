/*
 * Moves an entity along a quadratic Bezier curve from a start point, pulled toward a control
 * point, to an end point over a fixed duration. On each update the ease function turns the elapsed
 * time into a fraction p, and p weights the three points to give the new position.
 */
package com.zensarel.game.roa.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DurationEntityModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

public class BezierMoveModifier extends DurationEntityModifier {
	private final float startX;
	private final float startY;
	private final float controlX;
	private final float controlY;
	private final float endX;
	private final float endY;
	private final IEaseFunction ease;

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.initialize(pItem);
	}

	@Override
	protected void onManagedUpdate(final float elapsedSeconds, final IEntity pItem) {
		this.updatePosition(elapsedSeconds, pItem);
	}

	public BezierMoveModifier(final float pDuration, final float startX, final float startY, final float controlX, final float controlY, final float endX,
			final float endY, IEaseFunction ease) {
		super(pDuration);
		this.startX = startX;
		this.startY = startY;
		this.controlX = controlX;
		this.controlY = controlY;
		this.endX = endX;
		this.endY = endY;
		this.ease = ease;
	}

	public BezierMoveModifier(final float pDuration, final float startX, final float startY, final float controlX, final float controlY, final float endX,
			final float endY, final IEntityModifierListener pEntityModifierListener, IEaseFunction ease) {
		super(pDuration, pEntityModifierListener);
		this.startX = startX;
		this.startY = startY;
		this.controlX = controlX;
		this.controlY = controlY;
		this.endX = endX;
		this.endY = endY;
		this.ease = ease;
	}

	@Override
	public BezierMoveModifier deepCopy() {
		return new BezierMoveModifier(this.getDuration(), startX, startY, controlX, controlY, endX, endY, ease);
	}

	protected void initialize(final IEntity pEntity) {
	}

	protected void updatePosition(final float elapsedSeconds, final IEntity pEntity) {
		// The ease maps seconds elapsed within mDuration to the fraction p, which runs from 0 at
		// the start to 1 at the end.
		float percentageDone = this.ease.getPercentage(this.getSecondsElapsed(), this.mDuration);
		float altPercentageDone = 1 - percentageDone;
		// The weights (1-p)², 2(1-p)p and p² always add up to 1. At p = 0.5, with startX 0,
		// controlX 100 and endX 0, x = 0 + 50 + 0 = 50, so the curve bends only halfway toward the
		// control point.
		float x = altPercentageDone * altPercentageDone * startX + 2 * altPercentageDone * percentageDone * controlX + percentageDone * percentageDone * endX;
		float y = altPercentageDone * altPercentageDone * startY + 2 * altPercentageDone * percentageDone * controlY + percentageDone * percentageDone * endY;

		pEntity.setPosition(x, y);
	}
}
