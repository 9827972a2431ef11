// Stand-in for AndEngine's ITextureAtlasSource (GLES2 branch): an image's size.
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {

	public int getTextureWidth();

	public int getTextureHeight();
}
