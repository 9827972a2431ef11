/*
 * A cooldown button made of three sprites: a tiled sprite that takes touches, a TweenSprite
 * progress bar that blocks clicks while it runs, and a looping glow that marks readiness. A down
 * touch fires the listener, hides the glow and starts the progress animation. When that animation
 * completes, setEnabled reapplies the stored flag to pick the tile and glow. The whole entity
 * scales up while pressed.
 */
package com.zensarel.game.roa.hud;

import com.zensarel.game.roa.physics.TweenSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PulsingButton extends Entity
{
	public interface PulsingListener
	{
		void onClick(PulsingButton button);
	}

	private TweenSprite progress;
	private TiledSprite button;
	private Sprite glow;

	private float normalScale;

	private float pressedScale;

	private float duration;

	private PulsingListener listener;

	private boolean enabled = true;

	public PulsingButton(ITextureRegion pProgressRegion, ITiledTextureRegion pButtonRegion,
			ITextureRegion pGlowRegion, VertexBufferObjectManager vbom)
	{
		duration = 2f;

		progress = new TweenSprite(0, 0, pProgressRegion, vbom);

		button = new TiledSprite(0, 0, pButtonRegion, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
				// A hidden or disabled button returns false, so the touch can reach other touch
				// areas. In every other case the event is consumed, even while the cooldown runs.
				if (!PulsingButton.this.isVisible() || !enabled)
					return false;

				if (pSceneTouchEvent.isActionDown())
				{
					// Clicks are accepted only when isRunning() returns false, which also
					// gates the tile and glow in setEnabled.
					if (!progress.isRunning()) {
						if (listener != null)
						{
							listener.onClick(PulsingButton.this);
						}
						
						glow.setVisible(false);
						// Uses the current duration, which is 2 seconds unless setDuration changed
						// it. On completion it reapplies enabled, so the tile and glow match the
						// state at that moment.
						progress.animateScale(progress.getFullHeight(), 0, duration, 0,
								new TweenSprite.CompletionListener()
								{
									@Override
									public void onComplete()
									{
										setEnabled(enabled);
									}
								});
						press();
					}
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					release();
				} else if (pSceneTouchEvent.isActionMove())
				{
					// Any move, even one that stays on the tile, drops back to the normal scale.
					release();
				}
				return true;
			}
		};
		attachChild(button);
		progress.setPosition(button.getWidth() / 2 - progress.getWidth() / 2,
				button.getHeight() / 2 - progress.getHeight() / 2);
		attachChild(progress);
		normalScale = 1;
		pressedScale = 1.1f;
		// The scale centre is set on this entity, so press and release scale the tile, progress
		// and glow together around the progress sprite's middle.
		setScaleCenter(progress.getWidth() / 2, progress.getHeight() / 2);

		glow = new Sprite(0, 0, pGlowRegion, vbom);
		glow.setScaleCenter(glow.getWidth() / 2, glow.getHeight() / 2);
		attachChild(glow);
		glow.setScale(1.3f);
		glow.setVisible(false);
		// Loops forever in 0.7-second passes that shrink the glow from 1.3 to 1 while fading it in
		// from 0 to 1. The glow is seen only after setEnabled makes it visible.
		glow.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(0.7f, 1.3f, 1f)),
				new SequenceEntityModifier(new AlphaModifier(0.7f, 0f, 1f)))));

		release();
	}
	
	@Override
	public void reset() {
		// Collapses the progress sprite and marks it idle, so the next down touch is accepted. The
		// tile and glow are left as they are.
		progress.scaleToHeight(0);
		progress.setRunning(false);
	}

	public void setListener(PulsingListener listener)
	{
		this.listener = listener;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		// For example, setEnabled(true) during a cooldown sets tile 0 but keeps the glow hidden,
		// while setEnabled(false) when idle shows tile 1 and hides the glow.
		if (this.enabled) {
			button.setCurrentTileIndex(0);
		} else {
			// While isRunning() returns true, the disabled tile is not shown.
			if (!progress.isRunning()) {
				button.setCurrentTileIndex(1);
			}
		}
		glow.setVisible(enabled);
		if (progress.isRunning()) {
			glow.setVisible(false);
		}
	}

	public void cancel()
	{
		// Runs the same shrink as a click, but over half the duration: 1 second with the default
		// of 2.
		progress.animateScale(progress.getFullHeight(), 0, duration / 2, 0,
				new TweenSprite.CompletionListener()
				{
					@Override
					public void onComplete()
					{
						setEnabled(enabled);
					}
				});
		glow.setVisible(false);
		// A time scale of 0 runs the shrink at the normal rate, dropping any speed-up from
		// setTimeScale.
		progress.setTimeScale(0);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void press()
	{
		setScale(pressedScale);
	}

	private void release()
	{
		setScale(normalScale);
	}

	public void addTo(Scene scene)
	{
		// Only the tile becomes a touch area; the caller must still attach this entity to the
		// scene graph.
		scene.registerTouchArea(button);
	}

	public void setDuration(float dur)
	{
		duration = dur;
	}

	/**
	 * Sets the time scale of the cooldown animation.
	 */
	public void setTimeScale(float scale) {
		progress.setTimeScale(scale);
	}
}
