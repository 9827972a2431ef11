// Stand-in for AndEngine's IBitmapTextureAtlasSource (GLES2 branch): an image source for a bitmap atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public interface IBitmapTextureAtlasSource extends ITextureAtlasSource {

	/** The asset path the image comes from. */
	public String getAssetPath();
}
