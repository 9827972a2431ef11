/*
 * A physics sprite that hands itself back to the stone manager through releaseStone once it has
 * moved completely past the left edge of the screen while travelling left.
 */
package com.zensarel.game.roa.hero;

import com.zensarel.game.roa.manager.StoneManager;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Prop extends PhysicsTextureSprite
{

	public static final int TYPE_SMALL = 0;
	public static final int TYPE_LARGE = 1;

	public Prop(ITextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(pTextureRegion, vertexBufferObjectManager);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// The right edge is mX plus the scaled width. A prop that is left of the screen but
		// standing still or moving right is not released.
		if (velocityX < 0 && mX + getWidthScaled() < 0)
		{
			StoneManager.getInstance().releaseStone(this);
		}
	}

}
