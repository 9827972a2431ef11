/*
 * Holds two stone props that are built once and then moved between an available list and an active
 * list, so no new props are created while playing. Each stone is attached hidden to the given
 * parent, scaled 2x and parked at x = -1000. `obtainStone` shows a random free stone and
 * `releaseStone` parks it again. `init` keeps the shared instance that `getInstance` returns.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hero.Prop;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;

public class StoneManager
{
	private Array<Prop> availableStones;

	private Array<Prop> activeStones;

	private static StoneManager instance;

	/**
	 * The y position of each stone is chosen only once, here, and obtain or release never changes
	 * it.
	 */
	public StoneManager(IEntity pEntity)
	{
		availableStones = new Array<Prop>();
		activeStones = new Array<Prop>();
		Prop s = new Prop(TextureCache.getRegion("stone_1.png"), RGame.vbo);
		pEntity.attachChild(s);
		s.setScaleCenter(0, 0);
		s.setScale(2f);
		// Places the stone above the bottom of the camera by its scaled height plus a random 50 to
		// 100 units divided by the screen scale. For example, a height of 480, a scaled height of
		// 64, a random value of 80 and a scale of 1 give y = 336.
		s.setY(RGame.CAMERA_HEIGHT - s.getHeightScaled() - MathUtils.random(50, 100) / ScreenScale.getScale());
		s.setTileIndex(0);
		s.setX(-1000);
		s.setVisible(false);
		availableStones.add(s);

		Prop s2 = new Prop(TextureCache.getRegion("stone_2.png"), RGame.vbo);
		pEntity.attachChild(s2);
		s2.setScaleCenter(0, 0);
		s2.setScale(2f);
		s2.setY(RGame.CAMERA_HEIGHT - s.getHeightScaled() - MathUtils.random(50, 100) / ScreenScale.getScale());
		s2.setTileIndex(1);
		s2.setX(-1000);
		s2.setVisible(false);
		availableStones.add(s2);
	}

	public static StoneManager getInstance()
	{
		return instance;
	}

	public static StoneManager init(IEntity pEntity)
	{
		instance = new StoneManager(pEntity);
		return instance;
	}

	public Prop obtainStone()
	{
		// Returns null while both stones are in use.
		if (availableStones.size == 0)
			return null;
		Prop stone = availableStones.removeIndex(MathUtils.random(0, availableStones.size - 1));
		activeStones.add(stone);
		stone.setVisible(true);
		return stone;
	}

	public void releaseStone(Prop pStone)
	{
		pStone.setX(-1000f);
		pStone.setVisible(false);
		availableStones.add(pStone);
		activeStones.removeValue(pStone, true);
	}
	
	/**
	 * Sets every active stone's horizontal velocity to zero; the stones stay active.
	 */
	public void resetAll()
	{
		for (int i = activeStones.size - 1; i >= 0; i--)
		{
			Prop s = activeStones.get(i);
			s.setVelocityX(0);
		}
	}

	public Array<Prop> getActiveStones()
	{
		return activeStones;
	}

	public void releaseAll()
	{
		// Iterates backward because `releaseStone` removes the stone from `activeStones`.
		for (int i = activeStones.size - 1; i >= 0; i--)
		{
			releaseStone(activeStones.get(i));
		}
	}
}
