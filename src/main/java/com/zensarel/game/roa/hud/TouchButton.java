/*
 * A sprite button that grows while held and clicks on release only if the touch stayed on it. The
 * armed flag records whether the current touch still counts. press and release keep the pressed
 * flag in step with the scale, and onAreaTouched uses that flag to ignore events that do not
 * belong to the current touch.
 */
package com.zensarel.game.roa.hud;

import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.SoundUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TouchButton extends TextureSprite
{
	private float normalScale;
	private float pressedScale;

	private ButtonListener listener;

	private boolean enabled = true;

	private boolean pressed;
	private boolean armed;

	public TouchButton(float x, float y, float width, float height, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(x, y, width, height, pTextureRegion, pVertexBufferObjectManager);
		normalScale = 1.f;
		pressedScale = 1.1f;
		release();
	}
	
	public TouchButton(float x, float y, ITextureRegion pTextureRegion, float normalScale, float pressedScale,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(x, y, pTextureRegion, pVertexBufferObjectManager);
		// Non-positive scales fall back to the defaults, so passing 0 and -1 gives 1.0 and 1.1.
		if (normalScale > 0) {
			this.normalScale = normalScale;
		} else {
			this.normalScale = 1.0f;
		}
		
		if (pressedScale > 0) {
			this.pressedScale = pressedScale;
		} else {
			this.pressedScale = 1.1f;
		}
		release();
	}

	public TouchButton(float x, float y, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(x, y, pTextureRegion, pVertexBufferObjectManager);
		normalScale = 1.f;
		pressedScale = 1.1f;
		release();
	}

	public void setListener(final ButtonListener listener)
	{
		this.listener = listener;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public ButtonListener getListener() {
		return listener;
	}

	public void addTo(IEntity root, Scene scene)
	{
		root.attachChild(this);
		scene.registerTouchArea(this);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY)
	{		
		// A hidden or disabled button returns false, so the touch can reach other touch areas.
		if (!isVisible() || !enabled)
			return false;

		// A second down while the button is already pressed is ignored.
		if (!pressed && pSceneTouchEvent.isActionDown())
		{
			press();
			armed = true;
		} else if (pressed && pSceneTouchEvent.isActionUp())
		{
			release();

			// The sound plays only after a listener receives the click; without a listener,
			// lifting the touch just restores the scale.
			if (armed && listener != null)
			{
				listener.onClick(this);
				SoundUtils.playSound(0);
			}
		} else if (pressed && pSceneTouchEvent.isActionMove())
		{
			if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY))
			{
				// release clears pressed, so later moves and the up of this touch are ignored.
				// Sliding back inside does not re-arm the button, and lifting produces no click.
				release();
				armed = false;
			}
			else
			{
				// While the touch stays inside, each move reapplies the pressed scale and keeps
				// the touch armed.
				press();
				armed = true;
			}
		}
		return true;
	}

	protected boolean isOutside(float x, float y)
	{
		if (x < 0.f || x > getWidthScaled())
			return true;
		return y < 0.f || y > getHeightScaled();
	}

	private void press()
	{
		pressed = true;
		setScale(pressedScale);
	}

	private void release()
	{
		pressed = false;
		setScale(normalScale);
	}

	public interface ButtonListener
	{
		public void onClick(TouchButton button);
	}
}
