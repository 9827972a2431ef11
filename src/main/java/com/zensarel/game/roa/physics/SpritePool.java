/*
 * Hands out FlippableSprite tiles from a libGDX Pool; each new sprite is attached to the parent
 * entity when it is created. It tracks the sprites in use so they can be returned. Z indexes count
 * up on obtain and down on recycle, so after sortLayers newer tiles sit above older ones and
 * recycled, hidden ones sit below all of them.
 */
package com.zensarel.game.roa.physics;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpritePool
{

	private Pool<FlippableSprite> pool;
	private Array<FlippableSprite> activeSprites;
	private int minZIndex;
	private int maxZIndex;
	private IEntity parentEntity;

	public SpritePool(IEntity parent, final ITextureRegion region, final VertexBufferObjectManager manager)
	{
		this.parentEntity = parent;
		this.pool = new Pool<FlippableSprite>()
		{

			@Override
			protected FlippableSprite newObject()
			{
				return createSprite();
			}

			protected FlippableSprite createSprite()
			{
				final FlippableSprite sprite = new FlippableSprite(region, manager);
				parentEntity.attachChild(sprite);
				return sprite;
			}
		};

		this.activeSprites = new Array<FlippableSprite>();
		this.minZIndex = 0;
		this.maxZIndex = 0;
	}

	public void attach(IEntity e)
	{
		if (!e.hasParent())
		{
			parentEntity.attachChild(e);
		}
	}

	public void sortLayers()
	{
		parentEntity.sortChildren();
	}

	public FlippableSprite obtain()
	{
		final FlippableSprite sprite = pool.obtain();
		sprite.reset();
		sprite.setVisible(true);
		sprite.setZIndex(maxZIndex);
		maxZIndex++;

		activeSprites.add(sprite);

		return sprite;
	}

	/**
	 * Sprites that are not active are ignored, so recycling the same sprite a second time does
	 * nothing. Recycled sprites stay attached to the parent but hidden.
	 */
	public void recycle(FlippableSprite sprite)
	{
		if (!activeSprites.removeValue(sprite, false))
		{
			return;
		}

		sprite.setZIndex(minZIndex);
		sprite.setVisible(false);
		pool.free(sprite);

		minZIndex--;
	}

	/**
	 * Only the counters return to 0; existing sprites keep the z indexes they already have.
	 */
	public void resetLayers()
	{
		minZIndex = 0;
		maxZIndex = 0;
	}
}
