// Stand-in for AndEngine's ITiledTextureRegion (GLES2 branch): a row of regions with a current one.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {

	public int getTileCount();

	public int getCurrentTileIndex();

	public void setCurrentTileIndex(final int pCurrentTileIndex);

	public ITextureRegion getTextureRegion(final int pTileIndex);
}
