/*
 * Cuts one parallax texture region into equal-width tiles placed side by side, then moves them
 * horizontally by speed times elapsed seconds on each frame. A tile that leaves on the left is
 * placed again after the tile before it; tile 0 goes just beyond the visible width instead, so the
 * strip keeps repeating. visibleWidth is set only by setScale and stays 0 until that is called. A
 * layer with a single tile scrolls in once and then stops.
 */
package com.zensarel.game.roa.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.common.activity.RGame;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollBackground extends org.andengine.entity.Entity
{

	/**
	 * speed of the pContent. (in pixels per second)
	 */
	private float speed;

	/**
	 * Width of the visible pContent
	 */
	private float visibleWidth;

	private Array<UncoloredSprite> tiles = new Array<UncoloredSprite>();
	private int tileCount, tileWidth;

	public ScrollBackground(int tileCount, ITextureRegion parallaxLayer,
			VertexBufferObjectManager vertexBufferObjectManager)
	{
		this.tileCount = tileCount;
		// This is integer division on the truncated width. A 1000-pixel layer split into 3 tiles
		// gives tiles 333 wide, and the last column is dropped. A tileCount of 0 throws
		// ArithmeticException.
		tileWidth = (int) parallaxLayer.getWidth() / this.tileCount;
		int tileHeight = (int) parallaxLayer.getHeight();
		UncoloredSprite tile;
		TextureRegion texture;
		for (int i = 0; i < this.tileCount; i++)
		{
			// Tile i takes the slice that starts i * tileWidth pixels into the source region, so
			// the tiles rebuild the layer in order.
			texture = TextureRegionFactory.extractFromTexture(parallaxLayer.getTexture(),
					(int) parallaxLayer.getTextureX() + (i * tileWidth), (int) parallaxLayer.getTextureY(),
					tileWidth, tileHeight, parallaxLayer.isRotated());
			tile = new UncoloredSprite(i * tileWidth, 0, texture, vertexBufferObjectManager);
			// Tiles skip their own update; all their movement comes from this entity's
			// onManagedUpdate.
			tile.setIgnoreUpdate(true);
			attachChild(tile);
			tiles.add(tile);
		}
	}

	@Override
	public void setScale(float scale)
	{
		super.setScale(scale);
		// Dividing by the scale gives the camera width in this entity's local units, which is what
		// tile x values are compared against. A camera 800 wide at scale 2 gives 400.
		visibleWidth = RGame.CAMERA_WIDTH / scale;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed)
	{
		super.onManagedUpdate(secondsElapsed);

		// A speed of zero skips all repositioning. This is how the single-tile stop below freezes
		// the layer in place.
		if (speed == 0)
		{
			return;
		}

		float deltaX = secondsElapsed * speed;

		UncoloredSprite currentTile;
		for (int i = 0; i < tileCount; i++)
		{
			currentTile = tiles.get(i);

			// check conditions
			float currentTileX;
			if ((currentTileX = currentTile.getX() + deltaX) > visibleWidth)
			{ // if tile position out of right visible screen
				currentTile.setVisible(false);
				currentTile.setX(currentTileX);
			}
			else if (currentTileX + tileWidth < 0)
			{ // if tile position out of left visible screen
				// Tile 0 has no left neighbour, so it restarts 0 to 100 units past the right edge,
				// which leaves a random gap. Every other tile is joined to the right edge of tile
				// i - 1. That tile was already processed in this frame's loop, so the chain stays
				// unbroken.
				if (i == 0)
					currentTile.setX(visibleWidth + MathUtils.random(0, 100));
				else
					currentTile.setX(tiles.get(i - 1).getX() + tileWidth);
				currentTile.setVisible(false);
			}
			else
			{
				// When the single tile's right edge first comes inside visibleWidth, the method
				// stops the scroll and returns before setX runs. The tile therefore stays where
				// the previous frame left it.
				if (tileCount == 1)
				{
					if (currentTileX + tileWidth < visibleWidth)
					{
						currentTile.setVisible(true);
						setSpeed(0);
						return;
					}
				}

				currentTile.setX(currentTileX);
				currentTile.setVisible(true);
			}

		}

	}

	@Override
	public void reset()
	{
		setSpeed(0);

		// Puts the tiles back in the constructor layout, all visible, with scrolling stopped.
		for (int i = 0; i < tileCount; i++)
		{
			UncoloredSprite sprite = tiles.get(i);
			sprite.setX(i * tileWidth);
			sprite.setVisible(true);
		}
	}

}
