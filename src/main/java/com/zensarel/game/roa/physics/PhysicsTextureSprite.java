/*
 * Gives a TextureSprite, whose region can be swapped, the same outline-based movement and
 * collision as the animated variant. Each constructor registers a PhysicsHandler and defaults the
 * centre to half the size. setVertices replaces the outline and centre, and getSceneVertices and
 * getSceneCenter map them to scene coordinates. collidesWith tests the outline against other
 * physics sprites or rectangles. Hiding stops updates and clears linear and angular velocity,
 * while scrollBy, setAcceleration and setAngularVelocity drive the handler directly.
 */
package com.zensarel.game.roa.physics;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class PhysicsTextureSprite extends TextureSprite
{
	protected int tileIndex;
	protected float velocityX;
	protected float velocityY;
	/**
	 * setAcceleration here goes straight to the handler without writing these fields.
	 */
	protected float accelerationX;
	protected float accelerationY;
	protected PhysicsHandler physicsHandler;
	private float[] vertices;
	private float[] sceneVertices;
	private float[] center = new float[] { 0, 0 };
	private float[] sceneCenter = new float[] { 0, 0 };

	public PhysicsTextureSprite(ITextureRegion textureRegion,
			ISpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		super(-500, -500, textureRegion, pSpriteVertexBufferObject);

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

		// The size comes from the region through TextureSprite, so the default centre is the
		// middle of the region.
		center[0] = getWidth() * 0.5f;
		center[1] = getHeight() * 0.5f;
	}

	public PhysicsTextureSprite(ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(-500, -500, textureRegion, pVertexBufferObjectManager);

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

		center[0] = getWidth() * 0.5f;
		center[1] = getHeight() * 0.5f;
	}

	public PhysicsTextureSprite(ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram)
	{
		super(-500, -500, textureRegion, pVertexBufferObjectManager,
				PositionTextureCoordinatesShaderProgram.getInstance());

		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

		center[0] = getWidth() * 0.5f;
		center[1] = getHeight() * 0.5f;
	}

	public void setTileIndex(int tileIndex)
	{
		this.tileIndex = tileIndex;
	}

	public int getTileIndex()
	{
		return tileIndex;
	}

	/**
	 * Stores pVertices without copying and recomputes the centre as the int-summed point average.
	 * For example, (0,0),(20,0),(20,8),(0,8) give (10, 4). An empty array makes the division
	 * throw.
	 */
	public void setVertices(float[] pVertices)
	{

		vertices = pVertices;
		int length = vertices.length;
		int imx = 0;
		int imy = 0;

		for (int i = 0; i < length / 2; i++)
		{
			imx += vertices[i * 2 + 0];
			imy += vertices[i * 2 + 1];
		}

		center[0] = imx * 2 / length;
		center[1] = imy * 2 / length;

		sceneVertices = new float[vertices.length];
	}

	/**
	 * Builds the rectangle outline from the size at the first call, and later size changes,
	 * including those made by setTextureRegion, don't update it. The returned array is shared and
	 * is overwritten by the next call.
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

		// Maps each pair into scene space in place, leaving vertices in local coordinates.
		getLocalToSceneTransformation().transform(sceneVertices);

		return sceneVertices;
	}

	/**
	 * Overwrites sceneCenter from the local centre on each call so transforms don't stack.
	 */
	public float[] getSceneCenter()
	{

		for (int i = 0; i < 2; i++)
		{
			sceneCenter[i] = center[i];
		}

		getLocalToSceneTransformation().transform(sceneCenter);

		return sceneCenter;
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
			// Ignoring updates halts the handler. Velocity and angular velocity are zeroed so
			// showing the sprite again doesn't resume motion or spin, but acceleration remains in
			// the handler.
			this.setIgnoreUpdate(true);
			super.setVisible(false);
			physicsHandler.setVelocity(0);
			physicsHandler.setAngularVelocity(0);
		}
	}

	public void setVelocity(float pX, float pY)
	{
		velocityX = pX;
		velocityY = pY;
		physicsHandler.setVelocity(pX, pY);
	}

	public void setVelocityX(float pVX)
	{
		velocityX = pVX;
		physicsHandler.setVelocityX(pVX);
	}

	public void setVelocityY(float pVY)
	{
		velocityY = pVY;
		physicsHandler.setVelocityY(pVY);
	}

	/**
	 * Sets a horizontal speed rather than moving by a distance; the sprite keeps moving until the
	 * velocity changes.
	 */
	public void scrollBy(float pVX)
	{
		setVelocityX(pVX);
	}

	public void setAcceleration(float pX, float pY)
	{
		physicsHandler.setAcceleration(pX, pY);
	}

	public void setAngularVelocity(float pVelocity)
	{
		physicsHandler.setAngularVelocity(pVelocity);
	}

	/**
	 * Only a visible sprite can collide; the other shape's visibility isn't checked.
	 */
	@Override
	public boolean collidesWith(final IShape pOtherShape)
	{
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

			// Physics sprites are matched before RectangularShape, which they also extend, so
			// their outlines are used rather than their bounding corners.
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

				// Other rectangular shapes supply their four scene-space corners.
				RectangularShapeCollisionChecker.fillVertices(otherRectangularShape, otherShapeVertices);
			}
			else
			{
				return false;
			}

			if (otherShapeVertices.length == 0)
			{
				return false;
			}
			else
			{
				// Each point is two floats, so the counts are half the lengths.
				return ShapeCollisionChecker.checkCollision(ownShapeVertices, ownShapeVertices.length / 2,
						otherShapeVertices, otherShapeVertices.length / 2);
			}
		}
	}

}
