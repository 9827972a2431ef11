// Stand-in for AndEngine's ITexture (GLES2 branch): a texture's size; nothing reaches the GPU.
package org.andengine.opengl.texture;

public interface ITexture {

	public int getWidth();

	public int getHeight();

	public void load();
}
