// Stand-in for AndEngine's TexturePackTextureRegionLibrary (GLES2 branch): a pack's regions by id and by source name.
package org.andengine.util.texturepack;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {

	private final HashMap<Integer, TexturePackTextureRegion> mIDMapping = new HashMap<Integer, TexturePackTextureRegion>();
	private final HashMap<String, TexturePackTextureRegion> mSourceMapping = new HashMap<String, TexturePackTextureRegion>();

	public void put(final TexturePackTextureRegion pTexturePackTextureRegion) {
		this.mIDMapping.put(pTexturePackTextureRegion.getID(), pTexturePackTextureRegion);
		this.mSourceMapping.put(pTexturePackTextureRegion.getSource(), pTexturePackTextureRegion);
	}

	/** Null when the pack has no such region. */
	public TexturePackTextureRegion get(final int pID) {
		return this.mIDMapping.get(pID);
	}

	/** Null when the pack has no such region. */
	public TexturePackTextureRegion get(final String pSource) {
		return this.mSourceMapping.get(pSource);
	}
}
