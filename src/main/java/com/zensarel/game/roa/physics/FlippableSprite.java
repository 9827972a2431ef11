/*
 * Sprite that stores two flip flags and turns them into a negative scale, and negates rotation
 * when exactly one flag is set. Positions name the sprite's center. Because the flip setters only
 * store the flags, a flip shows on the next setScale or setRotation call. Alpha is applied by
 * scaling a remembered tint, and reset returns the sprite to an upright, white, opaque state at
 * the origin.
 */
package com.zensarel.game.roa.physics;

import android.opengl.GLES20;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class FlippableSprite extends TextureSprite {
	private String label;
	protected boolean flippedHorizontal;
	protected boolean flippedVertical;

	protected float textureWidth;
	protected float textureHeight;

	protected float offsetX;
	protected float offsetY;
	protected Color tint;

	public FlippableSprite(ITextureRegion region, VertexBufferObjectManager vbo) {
		super(0, 0, region, vbo);
		textureWidth = region.getWidth();
		textureHeight = region.getHeight();
		this.setScaleCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.setRotationCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.tint = new Color(1f, 1f, 1f);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public float getCenterX() {
		// Adds half the region width to the corner x, so after setPosition(x, y) this returns x.
		return mX + (textureWidth * 0.5f);
	}

	public float getCenterY() {
		return mY + (textureHeight * 0.5f);
	}

	@Override
	public void setTextureRegion(ITextureRegion pTextureRegion) {
		// The flags are cleared before setScale(1, 1) so the scale resets to a plain positive 1,
		// then restored; the scale stays positive until the next setScale call applies them.
		boolean hor = flippedHorizontal;
		boolean ver = flippedVertical;
		setFlippedHorizontal(false);
		setFlippedVertical(false);
		setScale(1f, 1f);
		super.setTextureRegion(pTextureRegion);
		textureWidth = pTextureRegion.getWidth();
		textureHeight = pTextureRegion.getHeight();
		this.setScaleCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.setRotationCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		setFlippedHorizontal(hor);
		setFlippedVertical(ver);
	}

	@Override
	public void setFlippedHorizontal(boolean flip) {
		this.flippedHorizontal = flip;
	}

	@Override
	public void setFlippedVertical(boolean flip) {
		this.flippedVertical = flip;
	}

	@Override
	public boolean isFlippedHorizontal() {
		return flippedHorizontal;
	}

	@Override
	public boolean isFlippedVertical() {
		return flippedVertical;
	}

	@Override
	public void setScaleX(float pScaleX) {
		// A flip is stored as a negative scale: with flippedHorizontal set, setScaleX(2) stores
		// -2.
		super.setScaleX(flippedHorizontal ? -pScaleX : pScaleX);
	}

	@Override
	public void setScaleY(float pScaleY) {
		super.setScaleY(flippedVertical ? -pScaleY : pScaleY);
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
		setScaleX(pScaleX);
		setScaleY(pScaleY);
	}

	@Override
	public void setRotation(float pRotation) {
		// A single mirror reverses the rotation direction, so the angle is negated. When both
		// flags are set, the two mirrors cancel and the angle is kept.
		super.setRotation((flippedHorizontal != flippedVertical) ? -pRotation : pRotation);
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		this.setIgnoreUpdate(!pVisible);
	}

	@Override
	public void setPosition(float x, float y) {
		// Shifts by half the region size so x, y is the center: with a 64-wide region,
		// setPosition(100, y) puts the left edge at 68.
		super.setPosition(x - textureWidth * 0.5f, y - textureHeight * 0.5f);
	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		// The color is the tint times alpha, e.g. tint (1, 0.5, 0) at alpha 0.5 gives (0.5, 0.25,
		// 0); calling super.setColor leaves the stored tint unchanged.
		super.setColor(tint.getRed() * pAlpha, tint.getGreen() * pAlpha, tint.getBlue() * pAlpha);
	}

	@Override
	public void setColor(float red, float green, float blue) {
		super.setColor(red, green, blue);
		tint.set(red, green, blue);
	}

	public void setPositionWithOffset(float x, float y, float offX, float offY) {
		float ofX = offsetX;
		float ofY = offsetY;
		// Both the passed offset and the stored one are mirrored on a flipped axis, so an offset
		// of 10 becomes -10.
		if (flippedHorizontal) {
			offX = -offX;
			ofX = -ofX;
		}
		if (flippedVertical) {
			offY = -offY;
			ofY = -ofY;
		}
		setPosition(x + offX + ofX, y + offY + ofY);
	}

	public void reset() {
		setFlippedHorizontal(false);
		setFlippedVertical(false);
		setColor(1f, 1f, 1f);
		setPosition(0, 0);
		setRotation(0);
		setScale(1f, 1f);
		setAlpha(1);
		setOffset(0, 0);
	}

}
