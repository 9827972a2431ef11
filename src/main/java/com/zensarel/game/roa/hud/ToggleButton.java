/*
 * A tiled button that reports each down touch to its listener and shows tile 0 when enabled, tile
 * 1 when disabled. The pressed flag records whether the current touch began on it, and it is
 * cleared on release or when a move leaves the sprite. Both scales are 1, so pressing shows no
 * change in size.
 */
package com.zensarel.game.roa.hud;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleButton extends Entity
{
	public interface ToggleListener
	{
		void onPressed();
	}

	private float normalScale;

	private float pressScale;

	private ToggleListener listener;

	private boolean enabled = true;

	private boolean pressed = false;

	private TiledSprite button;

	private float padding;

	public ToggleButton(ITextureRegion pTextureRegion, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager vbom)
	{
		button = new TiledSprite(0, 0, pTiledTextureRegion, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
				// A disabled toggle still consumes the touch, so the touch does not reach touch
				// areas behind it.
				if (!enabled)
					return true;
				
				if (pSceneTouchEvent.isActionDown())
				{
					press();
					if (listener != null) {
						// The listener fires on the down event, not on release, so leaving the
						// sprite afterwards cannot cancel it.
						listener.onPressed();
					}
					pressed = true;
				} else if (pSceneTouchEvent.isActionUp()) {
					release();
					if (pressed) {
						pressed = false;
					}
				} else if (pSceneTouchEvent.isActionMove())
				{
					if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY))
					{
						release();
						pressed = false;
					}
				}
				return true;
			}
		};
		attachChild(button);

		normalScale = 1;
		pressScale = 1;
		release();
	}

	public void setListener(ToggleListener listener)
	{
		this.listener = listener;
	}

	public void setEnabled(boolean enabled)
	{
		// Returning early on an unchanged flag skips resetting the tile.
		if (this.enabled == enabled)
			return;

		this.enabled = enabled;
		button.setCurrentTileIndex(enabled ? 0 : 1);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
	}

	protected boolean isOutside(float x, float y)
	{
		// Touch coordinates are local to the sprite and are compared with its scaled size. For
		// example, a touch at x 120 on an unscaled sprite 100 wide counts as outside.
		if (x < 0.f || x > button.getWidthScaled())
			return true;
		return y < 0.f || y > button.getHeightScaled();
	}

	private void press()
	{
		setScale(pressScale);
	}

	private void release()
	{
		setScale(normalScale);
	}
	
	public void addTo(Scene scene) {
		scene.registerTouchArea(button);
	}
	
	public void setPadding(float padding) {
		this.padding = padding;
	}
}
