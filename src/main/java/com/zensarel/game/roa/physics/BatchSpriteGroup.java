/*
 * Sprite batch that redraws all children on every update. After the normal update it feeds each
 * child into the batch unchecked and submits it, while the refresh hook of the base class is
 * turned off.
 */
package com.zensarel.game.roa.physics;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

public class BatchSpriteGroup extends SpriteGroup {

	public BatchSpriteGroup(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTexture, pCapacity, pVertexBufferObjectManager);
	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		final SmartList<IEntity> entities = this.mChildren;
		
		if(entities != null) {
			final int childCount = entities.size();
			for(int i = 0; i < childCount; i++) {
				// Each child is cast to Sprite, so any other entity type attached here fails the
				// cast.
				drawWithoutChecks((Sprite)entities.get(i));
			}
			submit();
		}
	}

	@Override
	protected boolean onUpdateSpriteBatch() {
		// Returning false leaves the batch as it was filled in onManagedUpdate instead of
		// refilling it before drawing.
		return false;
	}

}
