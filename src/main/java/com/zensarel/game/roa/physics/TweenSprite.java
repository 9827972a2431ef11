/*
 * Animates how much of an edge-scaled sprite is shown, from a start value to an end value over a
 * duration, by setting its progress on each update. animateScale records the tween and shows the
 * start value at once. onManagedUpdate then adds elapsed time and interpolates linearly; when the
 * duration is reached it snaps to the end value, stops, and calls the completion listener once.
 * side decides whether the value is treated as a height or a width.
 */
package com.zensarel.game.roa.physics;

import com.zensarel.game.roa.data.GameData;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TweenSprite extends EdgeScaleSprite
{
	
	public TweenSprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVBOM)
	{
		super(pX, pY, pTextureRegion, SIDE_RIGHT, ANCHOR_START, pVBOM);
	}

	// //////////////////////////////////////////////////////////
	// ANIMATION HANDLER
	// //////////////////////////////////////////////////////////

	private boolean running;

	public boolean isRunning()
	{
		return running;
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	public float getFullHeight()
	{
		return mHeight;
	}

	public void setMode(int mode)
	{
		this.side = mode;
	}

	private float startValue;
	private float endValue;
	private float duration;
	private float elapsed;
	private float step;
	private CompletionListener completionListener;
	/**
	 * Speeds up the tween: each update adds delta / (1 - timeScale) to elapsed, so a value of 0.5
	 * doubles the rate.
	 */
	private float timeScale = 0;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (running)
		{
			// The game's own delta time is used in place of the engine's whenever a GameData
			// instance exists.
			if (GameData.getInstance() != null)
				this.elapsed += GameData.getInstance().getDeltaTime() * (1f / (1 - timeScale));
			else
				this.elapsed += pSecondsElapsed * (1f / (1 - timeScale));

			if (this.elapsed >= this.duration)
			{
				running = false;

				// modes 0 and 3 scale by height, the others by width
				if (this.side == SIDE_TOP || this.side == SIDE_BOTTOM)
				{
					scaleToHeight(endValue);
				}
				else
				{
					scaleToWidth(endValue);
				}

				if (this.completionListener != null)
				{
					this.completionListener.onComplete();
				}
			}
			else
			{
				// Linear interpolation. Example: start 0, end 100 and duration 2 give step 50, so
				// at elapsed 1 the value is 50.
				final float value = startValue + this.elapsed * step;
				if (this.side == SIDE_TOP || this.side == SIDE_BOTTOM)
				{
					scaleToHeight(value);
				}
				else
				{
					scaleToWidth(value);
				}
			}
		}
	}

	/**
	 * Clamps the progress to 1. Example: with mHeight 200, a height of 50 gives progress 0.25 and
	 * 300 gives 1. It also sets side to SIDE_BOTTOM, which later updates keep, so they go on
	 * scaling by height.
	 */
	public void scaleToHeight(float height)
	{
		this.side = SIDE_BOTTOM;

		if (height >= this.mHeight)
		{
			setProgress(1);
		}
		else
		{
			setProgress(height / this.mHeight);
		}
	}

	/**
	 * Same as scaleToHeight, but measured against mWidth; it sets side to SIDE_LEFT, so later
	 * updates scale by width.
	 */
	public void scaleToWidth(float width)
	{
		this.side = SIDE_LEFT;

		if (width >= this.mWidth)
		{
			setProgress(1);
		}
		else
		{
			setProgress(width / this.mWidth);
		}
	}

	public void animateScale(float start, float end, float dur, int mode, CompletionListener listener)
	{
		this.completionListener = listener;
		this.side = mode;
		this.startValue = start;
		this.endValue = end;
		this.elapsed = 0;
		this.duration = dur;
		this.step = (end - start) / dur;

		if (this.side == SIDE_TOP || this.side == SIDE_BOTTOM)
		{
			scaleToHeight(this.startValue);
		}
		else
		{
			scaleToWidth(this.startValue);
		}

		this.running = true;
	}

	public void setCompletionListener(CompletionListener completionListener)
	{
		this.completionListener = completionListener;
	}

	/**
	 * Values outside [0, 1) fall back to 0, which means real-time speed.
	 */
	public void setTimeScale(float timeScale)
	{
		this.timeScale = timeScale;
		if (this.timeScale < 0 || this.timeScale >= 1)
		{
			this.timeScale = 0;
		}
	}

	public interface CompletionListener
	{
		void onComplete();
	}
}
