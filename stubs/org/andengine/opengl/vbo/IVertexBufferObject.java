// Stand-in for AndEngine's IVertexBufferObject (GLES2 branch): vertex data kept in memory; nothing reaches the GPU.
package org.andengine.opengl.vbo;

public interface IVertexBufferObject {

	public VertexBufferObjectManager getVertexBufferObjectManager();

	public void draw(final int pPrimitiveType, final int pCount);
}
