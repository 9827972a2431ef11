// Stand-in for AndEngine's TextureRegion (GLES2 branch): position and size in its texture, plus a readable name.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {

	protected final float mTextureX;
	protected final float mTextureY;
	protected final float mTextureWidth;
	protected final float mTextureHeight;
	protected final boolean mRotated;
	protected String mName;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, false);
	}

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final boolean pRotated) {
		super(pTexture);
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mRotated = pRotated;
	}

	@Override
	public float getTextureX() {
		return this.mTextureX;
	}

	@Override
	public float getTextureY() {
		return this.mTextureY;
	}

	/**
	 * Gives the stored width even when mRotated is set; AndEngine swaps width and height for a
	 * rotated region and applies its scale.
	 */
	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}

	/**
	 * Fixed at 1 because this stub takes no scale, while AndEngine's TextureRegion can be given
	 * one.
	 */
	@Override
	public float getScale() {
		return 1;
	}

	@Override
	public boolean isRotated() {
		return this.mRotated;
	}

	@Override
	public String getName() {
		return this.mName;
	}

	public void setName(final String pName) {
		this.mName = pName;
	}
}
