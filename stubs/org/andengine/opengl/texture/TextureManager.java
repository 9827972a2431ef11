// Stand-in for AndEngine's TextureManager (GLES2 branch): remembers the textures loaded.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {

	private final List<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

	/** Returns false when the texture was loaded already. */
	public boolean loadTexture(final ITexture pTexture) {
		if (this.mTexturesLoaded.contains(pTexture)) {
			return false;
		}
		return this.mTexturesLoaded.add(pTexture);
	}
}
