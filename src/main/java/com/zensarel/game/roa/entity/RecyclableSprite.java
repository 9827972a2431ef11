package com.zensarel.game.roa.entity;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.manager.ArrowManager;
import com.zensarel.game.roa.physics.PhysicsSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Pooled arrow or kunai of ArrowManager. speed holds its flight angle in degrees, variant the
 * damage it deals; it goes back to the pool once it has left the screen.
 */
public class RecyclableSprite extends PhysicsSprite {

	/**
	 * Flight speed of every arrow in pixels per second, set from the screen scale by each
	 * construction.
	 */
	public static float referenceWidth = 500;

	private float speed;
	private int variant;

	public RecyclableSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
		referenceWidth = 500 / ScreenScale.getScale();
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getVariant() {
		return variant;
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	/**
	 * Sets the horizontal velocity, as the other scrolled sprites do.
	 */
	public void scrollBy(float velocityX) {
		setVelocityX(velocityX);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (isVisible() && (mX + getWidth() < 0 || mY > RGame.CAMERA_HEIGHT || mY + getHeight() < 0)) {
			ArrowManager.getInstance().recycle(this);
		}
	}
}
