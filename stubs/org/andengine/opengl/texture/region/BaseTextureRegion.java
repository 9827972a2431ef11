// Stand-in for AndEngine's BaseTextureRegion (GLES2 branch): a region that knows its texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion implements ITextureRegion {

	protected final ITexture mTexture;

	public BaseTextureRegion(final ITexture pTexture) {
		this.mTexture = pTexture;
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}
}
