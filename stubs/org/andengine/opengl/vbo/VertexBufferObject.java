// Stand-in for AndEngine's VertexBufferObject (GLES2 branch): nothing reaches the GPU, so what it is given is not
// kept and draw makes no GL call.
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class VertexBufferObject implements IVertexBufferObject {

	protected final VertexBufferObjectManager mVertexBufferObjectManager;

	public VertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/**
	 * Does nothing here; AndEngine flags the data for upload on its next bind.
	 */
	public void setDirtyOnHardware() {
	}

	@Override
	public void draw(final int pPrimitiveType, final int pCount) {
	}
}
