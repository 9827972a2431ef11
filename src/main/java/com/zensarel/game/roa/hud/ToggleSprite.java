/*
 * A two-state HUD button drawn from a tiled region, with tile 0 for on and tile 1 for off. Holding
 * a touch scales it up, and a release that is still armed flips the state, calls the listener and
 * plays a sound. addTo attaches the button and registers it as a touch area so that onAreaTouched
 * receives events.
 */
package com.zensarel.game.roa.hud;

import com.zensarel.game.roa.util.SoundUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleSprite extends TiledSprite {

	public interface ToggleListener {
	    void onToggled(ToggleSprite sprite);
	}

	private ToggleListener mListener;
	private boolean mEnabled = true; // external enable
	private boolean mToggledOn = true; 
	private boolean mPressed;
	private float mNormalScale;
	private float mPressedScale;
	private boolean mPressArmed;

	public ToggleSprite(float pX, float pY, ITiledTextureRegion region, float normalScale, float pressedScale, VertexBufferObjectManager vbo) {
	    super(pX, pY, region, vbo);
	    // Non-positive scales fall back to defaults: 1.0 normal and 1.2 pressed here, while the
	    // short constructor uses 1.1 pressed.
	    mNormalScale = normalScale > 0f ? normalScale : 1.0f;
	    mPressedScale = pressedScale > 0f ? pressedScale : 1.2f;
	}
	public ToggleSprite(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbo) {
	    super(pX, pY, region, vbo);
	    mNormalScale = 1.0f;
	    mPressedScale = 1.1f;
	}

	public void setListener(ToggleListener listener) {
	    mListener = listener;
	}

	/**
	 * Sets the state and tile without calling the listener or playing a sound.
	 */
	public void setToggled(boolean on) {
	    mToggledOn = on;
	    updateTileIndex();
	}

	public boolean isToggled() {
	    return mToggledOn;
	}

	public void setTouchEnabled(boolean enabled) {
	    mEnabled = enabled;
	}

	/**
	 * Consumes every event while the button is visible and enabled. Moving outside the bounds
	 * shrinks the button back and disarms it, and moving back in re-arms it. The flip happens only
	 * when the press is armed and a listener is set, so without a listener a tap only rescales the
	 * button.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	    if (!isVisible() || !mEnabled) {
	        return false;
	    }

	    if (!mPressed && pSceneTouchEvent.isActionDown()) {
	        mPressArmed = true;
	        press();
	    } else if (mPressed && pSceneTouchEvent.isActionUp()) {
	        release();
	        if (mPressArmed && mListener != null) {
	            flipToggle();
	            mListener.onToggled(this);
	            SoundUtils.playSound(0);
	        }
	    } else if (mPressed && pSceneTouchEvent.isActionMove()) {
	        if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
	            release();
	            mPressArmed = false;
	        } else {
	            press();
	            mPressArmed = true;
	        }
	    }

	    return true;
	}

	/**
	 * Local coordinates are compared against the scaled size, so a point exactly on an edge counts
	 * as inside.
	 */
	protected boolean isOutside(float lx, float ly) {
	    float width = getWidthScaled();
	    float height = getHeightScaled();
	    return lx < 0f || lx > width || ly < 0f || ly > height;
	}

	private void flipToggle() {
	    mToggledOn = !mToggledOn;
	    updateTileIndex();
	}

	private void press() {
	    mPressed = true;
	    setScale(mPressedScale);
	}

	private void release() {
	    mPressed = false;
	    setScale(mNormalScale);
	}

	private void updateTileIndex() {
	    if (mToggledOn) {
	        setCurrentTileIndex(0);
	    } else {
	        setCurrentTileIndex(1);
	    }
	}

	public void attachTo(IEntity layer) {
	    layer.attachChild(this);
	}

	/**
	 * Without this registration the scene never routes touches to onAreaTouched.
	 */
	public void registerTouch(Scene scene) {
	    scene.registerTouchArea(this);
	}

	public void addTo(IEntity layer, Scene scene) {
	    attachTo(layer);
	    registerTouch(scene);
	}

}
