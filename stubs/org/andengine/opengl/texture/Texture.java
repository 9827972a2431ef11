// Stand-in for AndEngine's Texture (GLES2 branch): load() registers it with its TextureManager; nothing reaches the GPU.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	protected final TextureManager mTextureManager;

	public Texture(final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
	}
}
