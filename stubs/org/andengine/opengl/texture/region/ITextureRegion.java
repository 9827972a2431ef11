// Stand-in for AndEngine's ITextureRegion (GLES2 branch): a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {

	public ITexture getTexture();

	public float getTextureX();

	public float getTextureY();

	public float getWidth();

	public float getHeight();

	public float getScale();

	public boolean isRotated();

	/** Readable name of the region: its image file or its pack source name. */
	public String getName();
}
