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

/**
 * A sprite driven by a PhysicsHandler, with an optional polygon outline used for collision in
 * scene coordinates.
 */
public class PhysicsSprite extends TextureSprite {

	protected int type;

	protected PhysicsHandler physicsHandler;
	protected float offsetX;
	protected float offsetY;
	protected float velocityX;
	protected float velocityY;

	private float[] localVertices;
	private float[] sceneVertices;
	private float[] localCenter = { 0f, 0f };
	private float[] sceneCenter = { 0f, 0f };

	public PhysicsSprite(ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		// Starts off screen at (-500, -500) until it is positioned.
		super(-500, -500, pTextureRegion, pSpriteVertexBufferObject);
		this.physicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.physicsHandler);
		localCenter[0] = this.getWidth() * 0.5f;
		localCenter[1] = this.getHeight() * 0.5f;
	}

	public PhysicsSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(-500, -500, pTextureRegion, pVertexBufferObjectManager);
		this.physicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.physicsHandler);
		localCenter[0] = this.getWidth() * 0.5f;
		localCenter[1] = this.getHeight() * 0.5f;
	}

	public PhysicsSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
		// The pShaderProgram argument is ignored, and the position/texture shader is always used.
		super(-500, -500, pTextureRegion, pVertexBufferObjectManager, PositionTextureCoordinatesShaderProgram.getInstance());
		this.physicsHandler = new PhysicsHandler(this);
		this.registerUpdateHandler(this.physicsHandler);
		localCenter[0] = this.getWidth() * 0.5f;
		localCenter[1] = this.getHeight() * 0.5f;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * vertices is a flat x,y list and is kept by reference. The centre is the mean of its points,
	 * summed in ints, so fractions are dropped. For example, x values 0, 3 and 4 give 7 * 2 / 6 =
	 * 2.
	 */
	public void setVertices(float[] vertices) {
		this.localVertices = vertices;
		// compute geometry center
		int total = localVertices.length;
		int sumX = 0, sumY = 0;
		for (int i = 0; i < total / 2; i++) {
			sumX += localVertices[2 * i + 0];
			sumY += localVertices[2 * i + 1];
		}
		localCenter[0] = sumX * 2 / total;
		localCenter[1] = sumY * 2 / total;
		sceneVertices = new float[localVertices.length];
	}

	/**
	 * Without set vertices, the outline defaults to the sprite's rectangle. The returned array is
	 * reused on every call, so callers must copy it to keep a value.
	 */
	public float[] getSceneVertices() {
		if (localVertices == null) {
			localVertices = new float[8];
			sceneVertices = new float[8];
			float w = this.getWidth(), h = this.getHeight();
			localVertices[0] = 0;
			localVertices[1] = 0;
			localVertices[2] = w;
			localVertices[3] = 0;
			localVertices[4] = w;
			localVertices[5] = h;
			localVertices[6] = 0;
			localVertices[7] = h;
		}
		int len = localVertices.length;
		for (int i = 0; i < len; i++) {
			sceneVertices[i] = localVertices[i];
		}

		// The mirror covers every x value of the outline, whatever its number of points.
		if (isFlippedHorizontal()) {
			for (int i = 0; i < len; i += 2) {
				sceneVertices[i] = this.getWidth() - sceneVertices[i];
			}
		}
		this.getLocalToSceneTransformation().transform(sceneVertices);
		return sceneVertices;
	}

	public float[] getSceneCenter() {
		for (int i = 0; i < 2; i++) {
			sceneCenter[i] = localCenter[i];
		}
		this.getLocalToSceneTransformation().transform(sceneCenter);
		return sceneCenter;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setIgnoreUpdate(false);
			super.setVisible(true);
		} else {
			setIgnoreUpdate(true);
			super.setVisible(false);
			// Hiding also stops motion, so a sprite shown again does not resume its old velocity.
			physicsHandler.setVelocity(0);
			physicsHandler.setAngularVelocity(0);
		}
	}

	// ===========================================================
	// Physics methods
	// ===========================================================

	/**
	 * Sets the horizontal and vertical velocity of the sprite in pixels per second.
	 * 
	 * @param pVelocityX
	 *            velocity on the x-axis in pixels per second.
	 * @param pVelocityY
	 *            velocity on the y-axis in pixels per second.
	 */
	public void setVelocity(float pVelocityX, float pVelocityY) {
		velocityX = pVelocityX;
		velocityY = pVelocityY;
		physicsHandler.setVelocity(pVelocityX, pVelocityY);
	}

	/**
	 * Sets the horizontal velocity of the sprite in pixels per second.
	 * 
	 * @param pVelocityX
	 *            velocity on the x-axis in pixels per second.
	 */
	public void setVelocityX(float pVelocityX) {
		velocityX = pVelocityX;
		physicsHandler.setVelocityX(pVelocityX);
	}

	/**
	 * Sets the vertical velocity of the sprite in pixels per second.
	 * 
	 * @param pVelocityY
	 *            velocity on the y-axis in pixels per second.
	 */
	public void setVelocityY(float pVelocityY) {
		velocityY = pVelocityY;
		physicsHandler.setVelocityY(pVelocityY);
	}

	/**
	 * Sets the acceleration of the sprite.
	 * 
	 * @param pAccelerationX
	 *            acceleration on the x-axis.
	 * @param pAccelerationY
	 *            acceleration on the y-axis.
	 */
	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		physicsHandler.setAcceleration(pAccelerationX, pAccelerationY);
	}

	/**
	 * Sets the angular velocity of the sprite.
	 * 
	 * @param pAngularVelocity
	 *            angular velocity.
	 */
	public void setAngularVelocity(float pAngularVelocity) {
		physicsHandler.setAngularVelocity(pAngularVelocity);
	}

	/**
	 * Invisible sprites never collide. The other shape's outline comes from whichever vertex
	 * source its type offers, and any other non-rectangular shape never collides.
	 */
	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (!isVisible())
			return false;

		float[] src = getSceneVertices();
		if (src.length == 0) {
			return false;
		}

		float[] verticesB;
		if (pOtherShape instanceof PhysicsAnimatedSprite) {
			verticesB = ((PhysicsAnimatedSprite) pOtherShape).getSceneVertices();
		} else if (pOtherShape instanceof PhysicsSprite) {
			verticesB = ((PhysicsSprite) pOtherShape).getSceneVertices();
		} else if (pOtherShape instanceof PhysicsTiledSprite) {
			verticesB = ((PhysicsTiledSprite) pOtherShape).getSceneVertices();
		} else {
			if (!(pOtherShape instanceof RectangularShape)) {
				return false;
			}
			RectangularShape rectangularShape = (RectangularShape) pOtherShape;
			verticesB = new float[8];
			RectangularShapeCollisionChecker.fillVertices(rectangularShape, verticesB);
		}
		if (verticesB.length == 0) {
			return false;
		}
		// Point counts are half the array lengths because the arrays hold x,y pairs.
		return ShapeCollisionChecker.checkCollision(src, src.length / 2, verticesB, verticesB.length / 2);
	}
}
