// Stand-in for AndEngine's TiledTextureRegion (GLES2 branch): built from its tile regions; the region getters answer for the first tile.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion implements ITiledTextureRegion {

	protected final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		super(pTexture);
		this.mTextureRegions = pTextureRegions;
	}

	/**
	 * Every getter reads tile 0, whereas AndEngine's answer for the region's current tile index,
	 * which can be changed.
	 */
	private ITextureRegion first() {
		return this.mTextureRegions[0];
	}

	@Override
	public float getTextureX() {
		return this.first().getTextureX();
	}

	@Override
	public float getTextureY() {
		return this.first().getTextureY();
	}

	@Override
	public float getWidth() {
		return this.first().getWidth();
	}

	@Override
	public float getHeight() {
		return this.first().getHeight();
	}

	@Override
	public float getScale() {
		return this.first().getScale();
	}

	@Override
	public boolean isRotated() {
		return this.first().isRotated();
	}

	@Override
	public String getName() {
		return this.first().getName();
	}
}
