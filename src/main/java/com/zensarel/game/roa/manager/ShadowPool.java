/*
 * Pools animated shadow sets so they can be reused. Every set is created from the same animation
 * config and attached to one parent entity. `obtainShadow` takes a set from the pool, shows one
 * frame of the given animation semi-transparent and on a high layer, then records it as live.
 * `releaseShadow` stops it, parks it off-screen and returns it to the pool.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.roa.physics.IndexedAnimatedSet;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.util.ConfigCache;
import com.zensarel.game.roa.util.Logger;

import org.andengine.entity.IEntity;

public class ShadowPool
{
	private static ShadowPool instance;

	/**
	 * Unordered with a starting capacity of 1000; removals can reorder it.
	 */
	private Array<IndexedAnimatedSet> liveShadows;

	private Pool<IndexedAnimatedSet> shadowPool;

	private ShadowPool(final IEntity parent, final SpritePool spritePool)
	{
		liveShadows = new Array<IndexedAnimatedSet>(false, 1000);

		shadowPool = new Pool<IndexedAnimatedSet>()
		{
			@Override
			protected IndexedAnimatedSet newObject()
			{
				return createShadow();
			}

			protected IndexedAnimatedSet createShadow()
			{
				IndexedAnimatedSet res = new IndexedAnimatedSet(spritePool);
				res.setData(ConfigCache.loadConfig("gfx/game/mc.json"), null);
				parent.attachChild(res);
				return res;
			}
		};
	}

	public static ShadowPool getInstance()
	{
		return instance;
	}

	public static ShadowPool init(final IEntity pParent,
			final SpritePool spritePool)
	{
		instance = new ShadowPool(pParent, spritePool);
		return instance;
	}

	/**
	 * Shows frame `pFrame` of `pAnimData` at 80% alpha with z-index 900. It clears old modifiers
	 * first, so effects from the set's earlier use do not carry over. `pOptions` is not read here.
	 */
	public IndexedAnimatedSet obtainShadow(int pFrame, String pAnimData,
			int pOptions)
	{
		IndexedAnimatedSet item = shadowPool.obtain();

		item.playFrameOf(pFrame, pAnimData);
		item.setVisible(true);

		item.clearEntityModifiers();
		item.setAlpha(0.8f);
		item.setZIndexAndSort(900, true);

		liveShadows.add(item);

		Logger.info("PoolShadow::obtain() - mOnLiveShadow.size = ",
				liveShadows.size);

		return item;
	}

	public void releaseShadow(IndexedAnimatedSet item)
	{
		// Resetting position, visibility and velocity here means a reused shadow starts still and
		// hidden.
		item.setPosition(-1000, -1000);
		item.setVisible(false);
		item.setVelocity(0, 0);
		liveShadows.removeValue(item, true);
		shadowPool.free(item);
	}

	public void releaseAll()
	{
		final int n = liveShadows.size;
		// Goes from the end because each `releaseShadow` removes the entry from `liveShadows`.
		for (int i = n - 1; i >= 0; i--)
		{
			IndexedAnimatedSet shadow = liveShadows.get(i);
			releaseShadow(shadow);
		}
	}
}
