// Stand-in for AndEngine's VertexBufferObject (GLES2 branch): keeps what it is given; draw makes no GL call.
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class VertexBufferObject implements IVertexBufferObject {

	protected final VertexBufferObjectManager mVertexBufferObjectManager;
	protected final int mCapacity;
	protected final DrawType mDrawType;
	protected final boolean mAutoDispose;
	protected final VertexBufferObjectAttributes mVertexBufferObjectAttributes;
	protected boolean mDirtyOnHardware = true;

	public VertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mCapacity = pCapacity;
		this.mDrawType = pDrawType;
		this.mAutoDispose = pAutoDispose;
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	@Override
	public void setDirtyOnHardware() {
		this.mDirtyOnHardware = true;
	}

	@Override
	public void draw(final int pPrimitiveType, final int pCount) {
	}
}
