/*
 * A variant of AnimatedSet whose getIndex and setIndex read and write its own separate field
 * instead of the inherited index.
 */
package com.zensarel.game.roa.physics;

public class IndexedAnimatedSet extends AnimatedSet
{

	private int ownIndex;

	public IndexedAnimatedSet(SpritePool pool)
	{
		super(pool);
	}

	@Override
	public int getIndex()
	{
		return ownIndex;
	}

	@Override
	public void setIndex(int index)
	{
		this.ownIndex = index;
	}

}
