package com.zensarel.game.roa.entity;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.manager.ArrowManager;
import com.zensarel.game.roa.physics.PhysicsSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Pooled arrow or kunai of ArrowManager, holding its flight angle in degrees and the damage it
 * deals; it goes back to the pool once it has left the screen.
 */
public class RecyclableSprite extends PhysicsSprite {

	/**
	 * Flight speed of every arrow in pixels per second, set from the screen scale by each
	 * construction.
	 */
	public static float flightSpeed = 500;

	private float angle;
	private int damage;

	public RecyclableSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
		// The field is static, so every arrow flies at the speed of the last construction; at
		// scale 2 that is 250 px/s.
		flightSpeed = 500 / ScreenScale.getScale();
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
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

		// Sent back once wholly past the left edge, below the camera's bottom or above its top.
		if (isVisible() && (mX + getWidth() < 0 || mY > RGame.CAMERA_HEIGHT || mY + getHeight() < 0)) {
			ArrowManager.getInstance().recycle(this);
		}
	}
}
