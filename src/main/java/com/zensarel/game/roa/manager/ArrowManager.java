/*
 * Keeps a pool of arrow sprites that are created once, attached to the parent entity and then
 * reused rather than detached. spawn takes a sprite from the pool and tracks it in the active
 * list, recycle hides it, parks it off screen and returns it to the pool, and updateAll sets every
 * tracked arrow's horizontal speed from its angle. init must run before getInstance returns
 * anything other than null.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.entity.RecyclableSprite;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;

public class ArrowManager {

	private Pool<RecyclableSprite> pool;

	private Array<RecyclableSprite> activeArrows = new Array<RecyclableSprite>();
	private static ArrowManager instance;

	/**
	 * Each call builds a fresh manager and pool and replaces the shared instance.
	 */
	public static ArrowManager init(IEntity parent) {
		instance = new ArrowManager(parent);
		return instance;
	}

	public static ArrowManager getInstance() {
		return instance;
	}

	public ArrowManager(final IEntity parent) {

		pool = new Pool<RecyclableSprite>() {

			@Override
			protected RecyclableSprite newObject() {
				return createArrow();
			}

			protected RecyclableSprite createArrow() {

				RecyclableSprite arrow = new RecyclableSprite(
						TextureCache.getRegion("e6_arrow.png"), RGame.vbo);

				// New arrows are attached once, at creation; recycling only hides them, so the
				// parent keeps every arrow ever made.
				parent.attachChild(arrow);
				return arrow;
			}
		};
	}

	public RecyclableSprite spawn() {

		RecyclableSprite arrow = pool.obtain();

		arrow.setVisible(true);
		arrow.clearEntityModifiers();

		activeArrows.add(arrow);

		return arrow;
	}

	public void recycle(RecyclableSprite arrow) {

		arrow.setVelocity(0, 0);
		arrow.clearEntityModifiers();

		arrow.setPosition(-500, -500);
		arrow.setVisible(false);

		// Only an arrow found in the active list goes back to the pool, so recycling the same
		// arrow twice does not free it twice.
		if (activeArrows.removeValue(arrow, true)) {
			pool.free(arrow);
		}

	}

	public void recycleAll() {
		// Walks backwards because recycle removes the current element from activeArrows.
		for (int i = activeArrows.size - 1; i >= 0; i--) {
			recycle(activeArrows.get(i));
		}
	}

	public void updateAll() {
		RecyclableSprite arrow;
		for (int i = activeArrows.size - 1; i >= 0; i--) {
			arrow = activeArrows.get(i);
			// The horizontal velocity is set from the arrow's angle in degrees; 0 gives full
			// leftward speed.
			arrow.setVelocityX(-RecyclableSprite.flightSpeed
					* MathUtils.cosDeg(arrow.getAngle()));
		}
	}

	public Array<RecyclableSprite> getActive() {
		return activeArrows;
	}

}
