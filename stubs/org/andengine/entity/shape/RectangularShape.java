// Stand-in for AndEngine's RectangularShape (GLES2 branch): a shape of mWidth x mHeight from its top-left corner;
// it scales and turns about its middle unless the centres are set otherwise.
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public abstract class RectangularShape extends Shape implements IAreaShape {

	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Whether the scene point lies inside the shape as it is placed, scaled and turned in the scene. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] vertices = new float[8];
		RectangularShapeCollisionChecker.fillVertices(this, vertices);
		return ShapeCollisionChecker.checkContains(vertices, 4, pX, pY);
	}

	/** Against another rectangular shape, both as placed, scaled and turned in the scene; other shapes never collide. */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		// A Line gives false here; AndEngine's RectangularShape tests lines too.
		if (!(pOtherShape instanceof RectangularShape)) {
			return false;
		}
		final float[] vertices = new float[8];
		final float[] otherVertices = new float[8];
		RectangularShapeCollisionChecker.fillVertices(this, vertices);
		RectangularShapeCollisionChecker.fillVertices((RectangularShape) pOtherShape, otherVertices);
		return ShapeCollisionChecker.checkCollision(vertices, 4, otherVertices, 4);
	}
}
