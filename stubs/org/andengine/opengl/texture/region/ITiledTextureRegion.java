// Stand-in for AndEngine's ITiledTextureRegion (GLES2 branch): a row of regions.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
}
