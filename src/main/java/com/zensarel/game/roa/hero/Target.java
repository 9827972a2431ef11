/*
 * A building sprite whose tile index selects one of five hit profiles: a height offset and a left
 * and right x bound, all in design units divided by the screen scale. The hit queries turn a world
 * x into a local x by subtracting mX and test it against the current profile. While not paused,
 * the target is released to HouseManager once it is fully off the left edge and moving left.
 */
package com.zensarel.game.roa.hero;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Target extends PhysicsTextureSprite
{

	public static final int STATE_IDLE = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;

	private boolean paused;
	private boolean idle;

	/**
	 * getHitY, getLeftX, getRightX, isHitAt and canHitAt index these arrays with tileIndex without
	 * a range check. Only getHitWidth falls back to the scaled width when the index is out of
	 * range.
	 */
	private float[] heights = { 130 / ScreenScale.getScale(), 140 / ScreenScale.getScale(), 115 / ScreenScale.getScale(), 115 / ScreenScale.getScale(), 125 / ScreenScale.getScale() };

	private float[][] hitRanges = {
	{ 90 / ScreenScale.getScale(), 860 / ScreenScale.getScale() }, { 37 / ScreenScale.getScale(), 750 / ScreenScale.getScale() }, { 60 / ScreenScale.getScale(), 850 / ScreenScale.getScale() }, { 95 / ScreenScale.getScale(), 730 / ScreenScale.getScale() }, { 65 / ScreenScale.getScale(), 700 / ScreenScale.getScale() } };

	public Target(ITextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(pTextureRegion, vertexBufferObjectManager, null);
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	@Override
	public void setTileIndex(int index)
	{
		super.setTileIndex(index);

		// Only tile 0 counts as idle; tiles 1 to 4 all count as not idle.
		if (index == STATE_IDLE)
		{
			idle = true;
		}
		else
		{
			idle = false;
		}
	}

	public boolean isIdle()
	{
		return idle;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		if (paused)
		{
			return;
		}

		// Release needs both a right edge, mX plus the scaled width, past x = 0 and a leftward
		// velocity.
		if (mX + getWidthScaled() < 0 && this.velocityX < 0)
		{
			paused = false;
			HouseManager.getInstance().releaseHouse(this);
		}
	}

	public float getTopY()
	{
		return mY + 375 / ScreenScale.getScale();
	}

	public float getHitY()
	{
		return mY + heights[tileIndex];
	}

	public float getLeftX()
	{
		return mX + hitRanges[tileIndex][0];
	}

	public float getRightX()
	{
		return mX + hitRanges[tileIndex][1];
	}

	public boolean isHitAt(float xPos)
	{
		float localXPos = xPos - mX;

		// Tile 1 spans local x 37 to 750 in design units. A world x of mX + 40 is a hit, and mX +
		// 760 is not.
		if (localXPos < hitRanges[tileIndex][0] || localXPos > hitRanges[tileIndex][1])
		{
			return false;
		}

		return true;
	}

	public boolean canHitAt(float xPos)
	{
		float localXPos = xPos - mX;

		// Narrower than isHitAt: the last 50 design units on the right are excluded.
		if (localXPos < hitRanges[tileIndex][0] || localXPos > hitRanges[tileIndex][1] - 50 / ScreenScale.getScale())
		{
			return false;
		}

		return true;
	}

	public float getHitWidth()
	{
		if (tileIndex < 0 || tileIndex >= heights.length)
		{
			return getWidthScaled();
		}

		// Tile 0 gives 860 - 90 = 770 design units divided by the screen scale.
		return hitRanges[tileIndex][1] - hitRanges[tileIndex][0];
	}

}
