// Stand-in for AndEngine's SpriteGroup (GLES2 branch): a batch whose sprites are its children; here they are updated
// and drawn as ordinary children.
package org.andengine.entity.sprite.batch;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends SpriteBatch {

	/**
	 * All arguments are ignored here; AndEngine's batch keeps them.
	 */
	public SpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	/** Would fill the batch from the children before drawing; returns whether it did. */
	protected boolean onUpdateSpriteBatch() {
		return false;
	}
}
