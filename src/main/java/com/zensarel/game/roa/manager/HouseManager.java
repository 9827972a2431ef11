/*
 * Keeps a fixed set of five house sprites and moves them between an available list and an active
 * list, so the same sprites are reused instead of created during play. The constructor builds
 * every house once, attached hidden to the given parent, and `init` stores the manager as the
 * shared instance that `getInstance` returns. Callers take houses with `obtainRandomHouse` or
 * `obtainHouse`, then hand them back with `releaseHouse` or `releaseAll`. A house is in exactly
 * one of the two lists at a time.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hero.Target;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;

public class HouseManager
{
	/**
	 * Houses not in use; once all five are taken, the obtain methods return null.
	 */
	private Array<Target> availableHouses;

	/**
	 * Houses handed out and not yet released; the same array is exposed by `getActiveHouses`.
	 */
	private Array<Target> activeHouses;

	private static HouseManager instance;

	/**
	 * Each house is scaled 2x around its top-left corner and gets a distinct tile index from 0 to
	 * 4, which `obtainHouse` then uses as the house type.
	 */
	public HouseManager(IEntity pEntity)
	{
		availableHouses = new Array<Target>();
		activeHouses = new Array<Target>();
		Target h = new Target(TextureCache.getRegion("house_1.png"),
				RGame.vbo);
		h.setScaleCenter(0, 0);
		h.setScale(2f);
		h.setTileIndex(0);
		h.setVisible(false);
		pEntity.attachChild(h);
		Target h2 = new Target(TextureCache.getRegion("house_5.png"),
				RGame.vbo);
		h2.setScaleCenter(0, 0);
		h2.setScale(2f);
		h2.setTileIndex(1);
		h2.setVisible(false);
		pEntity.attachChild(h2);
		Target h3 = new Target(TextureCache.getRegion("house_3.png"),
				RGame.vbo);
		h3.setScaleCenter(0, 0);
		h3.setScale(2f);
		h3.setTileIndex(2);
		h3.setVisible(false);
		pEntity.attachChild(h3);
		Target h4 = new Target(TextureCache.getRegion("house_4.png"),
				RGame.vbo);
		h4.setScaleCenter(0, 0);
		h4.setScale(2f);
		h4.setTileIndex(3);
		h4.setVisible(false);
		pEntity.attachChild(h4);
		Target h5 = new Target(TextureCache.getRegion("house_2.png"),
				RGame.vbo);
		h5.setScaleCenter(0, 0);
		h5.setScale(2f);
		h5.setTileIndex(4);
		h5.setVisible(false);
		pEntity.attachChild(h5);
		availableHouses.add(h);
		availableHouses.add(h2);
		availableHouses.add(h3);
		availableHouses.add(h4);
		availableHouses.add(h5);
	}

	/**
	 * Returns null until `init` has run.
	 */
	public static HouseManager getInstance()
	{
		return instance;
	}

	public static HouseManager init(IEntity pEntity)
	{
		instance = new HouseManager(pEntity);
		return instance;
	}

	/**
	 * Picks a uniformly random free house and resumes it, but does not show it, unlike
	 * `obtainHouse`.
	 */
	public Target obtainRandomHouse()
	{
		if (availableHouses.size == 0)
			return null;
		Target house = availableHouses.removeIndex(MathUtils.random(0,
				availableHouses.size - 1));
		house.setPaused(false);
		activeHouses.add(house);
		return house;
	}

	/**
	 * Takes the first free house whose tile index equals `pHouseType`. If none matches, it falls
	 * back to a random free one. For example, asking for type 2 while house 2 is active returns
	 * one of the other free houses.
	 */
	public Target obtainHouse(int pHouseType)
	{
		int size = availableHouses.size;
		if (size == 0)
			return null;
		for (int i = 0; i < size; i++)
		{
			if (availableHouses.get(i).getTileIndex() == pHouseType)
			{
				Target house = availableHouses.removeIndex(i);
				house.setPaused(false);
				house.setVisible(true);
				activeHouses.add(house);
				return house;
			}
		}

		// no house of the requested type left, take a random one
		Target house = availableHouses.removeIndex(MathUtils.random(0,
				availableHouses.size - 1));
		house.setPaused(false);
		house.setVisible(true);
		activeHouses.add(house);
		return house;
	}

	public void releaseHouse(Target pHouse)
	{
		// Parks the house off-screen at x = -1000 before it goes back to the free list.
		pHouse.setX(-1000f);
		pHouse.setVisible(false);
		availableHouses.add(pHouse);
		activeHouses.removeValue(pHouse, true);
	}

	public Array<Target> getActiveHouses()
	{
		return activeHouses;
	}

	/**
	 * Stops horizontal movement of every active house, but leaves them active and visible.
	 */
	public void resetAll()
	{
		for (int i = activeHouses.size - 1; i >= 0; i--)
		{
			Target s = activeHouses.get(i);
			s.setVelocityX(0);
		}
	}

	public void releaseAll()
	{
		// Walks backward because `releaseHouse` removes each house from `activeHouses` while the
		// loop runs.
		for (int i = activeHouses.size - 1; i >= 0; i--)
		{
			releaseHouse(activeHouses.get(i));
		}
	}
}
