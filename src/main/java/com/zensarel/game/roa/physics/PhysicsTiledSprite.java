/*
 * A tiled sprite with the same outline collision as the other physics sprites but no centre point.
 * setVertices only replaces the outline, getSceneVertices maps it or a default rectangle into
 * scene space, and collidesWith compares outlines. Movement comes only through setVelocity,
 * forwarded to the PhysicsHandler registered at construction, and setVisible pauses that handler
 * along with other updates.
 */
package com.zensarel.game.roa.physics;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class PhysicsTiledSprite extends TiledSprite
{
	protected PhysicsHandler physicsHandler;
	private float[] vertices;
	private float[] sceneVertices;

	public PhysicsTiledSprite(ITiledTextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(-500, -500, textureRegion, pVertexBufferObjectManager);

		// Registered so that each update moves the sprite by the handler's velocity.
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

	}

	public PhysicsTiledSprite(ITiledTextureRegion textureRegion,
			ITiledSpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		super(-500, -500, textureRegion, pSpriteVertexBufferObject);

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

	}

	/**
	 * Keeps pVertices by reference and sizes the output buffer to match; unlike the other physics
	 * sprites, nothing else is derived here.
	 */
	public void setVertices(float[] pVertices)
	{

		vertices = pVertices;
		sceneVertices = new float[vertices.length];
	}

	/**
	 * When no outline is set, builds the rectangle (0,0), (w,0), (w,h), (0,h) from the size at the
	 * first call. The result is written to a buffer that each call reuses.
	 */
	public float[] getSceneVertices()
	{

		if (vertices == null)
		{
			vertices = new float[8];
			sceneVertices = new float[8];

			float width = getWidth();
			float height = getHeight();

			vertices[0] = 0;
			vertices[1] = 0;
			vertices[2] = width;
			vertices[3] = 0;

			vertices[4] = width;
			vertices[4 + 1] = height;
			vertices[6] = 0;
			vertices[6 + 1] = height;
		}

		int length = vertices.length;
		for (int i = 0; i < length; i++)
		{
			sceneVertices[i] = vertices[i];
		}

		// Mirrors every x value of the outline, whatever its number of points.
		if (isFlippedHorizontal())
		{
			for (int i = 0; i < length; i += 2)
			{
				sceneVertices[i] = getWidth() - sceneVertices[i];
			}
		}

		// Transforms the copy in place, leaving vertices in local space.
		getLocalToSceneTransformation().transform(sceneVertices);

		return sceneVertices;
	}

	@Override
	public void setVisible(boolean pVisible)
	{
		if (pVisible == true)
		{
			this.setIgnoreUpdate(false);
			super.setVisible(true);
		}
		else
		{
			// Stopping updates halts the handler, and zeroing velocity means showing the sprite
			// again starts with no motion.
			this.setIgnoreUpdate(true);
			super.setVisible(false);
			physicsHandler.setVelocity(0);
		}
	}

	public void setVelocity(float pX, float pY)
	{
		physicsHandler.setVelocity(pX, pY);
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape)
	{
		// A hidden sprite never collides; the other shape's visibility isn't checked.
		if (!isVisible())
		{
			return false;
		}

		final float[] ownShapeVertices = getSceneVertices();

		if (ownShapeVertices.length == 0)
		{
			return false;
		}
		else
		{
			final float[] otherShapeVertices;

			// The physics classes come before RectangularShape, which they extend, so their own
			// outlines win over bounding corners.
			if (pOtherShape instanceof PhysicsAnimatedSprite)
			{
				final PhysicsAnimatedSprite otherSprite = (PhysicsAnimatedSprite) pOtherShape;

				otherShapeVertices = otherSprite.getSceneVertices();

			}
			else if (pOtherShape instanceof PhysicsTextureSprite)
			{
				final PhysicsTextureSprite otherSprite = (PhysicsTextureSprite) pOtherShape;

				otherShapeVertices = otherSprite.getSceneVertices();

			}
			else if (pOtherShape instanceof PhysicsTiledSprite)
			{

				final PhysicsTiledSprite otherSprite = (PhysicsTiledSprite) pOtherShape;

				otherShapeVertices = otherSprite.getSceneVertices();
			}
			else if (pOtherShape instanceof RectangularShape)
			{
				final RectangularShape otherRectangularShape = (RectangularShape) pOtherShape;

				otherShapeVertices = new float[8];

				RectangularShapeCollisionChecker.fillVertices(otherRectangularShape, otherShapeVertices);
			}
			else
			{
				// Shapes that aren't rectangular never count as colliding.
				return false;
			}

			if (otherShapeVertices.length == 0)
			{
				return false;
			}
			else
			{
				// Counts are half the array lengths because each point is an x,y pair.
				return ShapeCollisionChecker.checkCollision(ownShapeVertices, ownShapeVertices.length / 2,
						otherShapeVertices, otherShapeVertices.length / 2);
			}
		}
	}

}
