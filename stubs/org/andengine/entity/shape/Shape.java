// Stand-in for AndEngine's Shape (GLES2 branch): an entity drawn with a shader and a blend function; nothing reaches
// the GPU, so those setters do nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {

	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void setShaderProgram(final ShaderProgram pShaderProgram) {
	}

	public void setBlendingEnabled(final boolean pBlendingEnabled) {
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/**
	 * Empty; AndEngine's sets premultiplied-alpha blending for premultiplied textures.
	 */
	protected void initBlendFunction(final ITextureRegion pTextureRegion) {
	}

	/** Takes no touch unless a subclass does. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
