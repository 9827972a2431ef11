/*
 * Pools two kinds of animated effects whose sprite-sheet data is loaded from JSON once, when the
 * manager is built. Each pooled effect gets its kind as an index and its data when first created,
 * then is attached to the parent. spawn draws from the pool for a kind, brings the effect to the
 * front and clears horizontal flipping. recycle resets the effect and frees it to the pool named
 * by its index. TYPE_1 and TYPE_2 are the valid kinds.
 */
package com.zensarel.game.roa.manager;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.roa.physics.AnimatedSet;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.physics.SpriteSheetData;
import com.zensarel.game.roa.util.ConfigCache;

import org.andengine.entity.IEntity;

public class EffectManager {

	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;

	private Pool<AnimatedSet>[] pools = new Pool[2];

	private Array<AnimatedSet> activeEffects = new Array<AnimatedSet>();
	private SparseArray<SpriteSheetData> effectData = new SparseArray<SpriteSheetData>();
	private static EffectManager instance;

	public static EffectManager getInstance() {
		return instance;
	}

	public static EffectManager init(final IEntity parent, final SpritePool pool) {
		instance = new EffectManager(parent, pool);
		return instance;
	}

	private EffectManager(final IEntity parent, final SpritePool sprPool) {
		// Loaded before the pools exist because createEffect reads effectData for each new effect.
		effectData.put(TYPE_1, ConfigCache.loadConfig("gfx/game/effect1.json"));
		effectData.put(TYPE_2, ConfigCache.loadConfig("gfx/game/effect2.json"));

		pools[TYPE_1] = new Pool<AnimatedSet>() {

			@Override
			protected AnimatedSet newObject() {
				return createEffect();
			}

			protected AnimatedSet createEffect() {

				final AnimatedSet effect = new AnimatedSet(sprPool);
				effect.setIndex(TYPE_1);
				effect.setData(effectData.get(TYPE_1), null);

				parent.attachChild(effect);
				return effect;
			}
		};

		pools[TYPE_2] = new Pool<AnimatedSet>() {

			@Override
			protected AnimatedSet newObject() {
				return createEffect();
			}

			protected AnimatedSet createEffect() {

				final AnimatedSet effect = new AnimatedSet(sprPool);
				effect.setIndex(TYPE_2);
				effect.setData(effectData.get(TYPE_2), null);

				parent.attachChild(effect);
				return effect;
			}
		};
	}

	public AnimatedSet spawn(int type) {
		AnimatedSet effect = pools[type].obtain();
		activeEffects.add(effect);

		effect.setVisible(true);
		// A reused effect keeps its old z-index and flip, so both are reset on every spawn.
		effect.setZIndexAndSort(1500, true);
		effect.setFlippedHorizontal(false);

		return effect;
	}

	public void recycle(AnimatedSet effect) {
		effect.setVisible(false);
		effect.setVelocity(0, 0);
		effect.setScale(1);
		// The lookup uses equals(); only an effect found in the active list is freed, so recycling
		// it twice does not add it to the pool twice.
		if (activeEffects.removeValue(effect, false)) {
			pools[effect.getIndex()].free(effect);
		}
	}

	public Array<AnimatedSet> getActive() {
		return activeEffects;
	}

	/**
	 * Only horizontal speed is zeroed; effects stay tracked.
	 */
	public void stopAll() {
		for (int i = activeEffects.size - 1; i >= 0; i--) {
			AnimatedSet effect = activeEffects.get(i);
			effect.setVelocityX(0);
		}
	}

	public void recycleAll() {
		for (int i = activeEffects.size - 1; i >= 0; i--) {
			recycle(activeEffects.get(i));
		}
	}
}
