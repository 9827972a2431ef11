// Stand-in for AndEngine's SpriteBatch (GLES2 branch): would gather sprites into one draw call; nothing is drawn, so
// gathering and submitting do nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class SpriteBatch extends Entity {

	public void drawWithoutChecks(final Sprite pSprite) {
	}

	public void submit() {
	}
}
