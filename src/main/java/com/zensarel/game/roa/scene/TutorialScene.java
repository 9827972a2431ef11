/*
 * Drives a numbered tutorial overlay made of one hint sprite, whose texture is picked by the
 * current step, and a pulsing knife icon shown only in step 5. showStep records the step and then
 * does one of two things. It either shows a white hint at once, or it waits 0.5 s, fades the
 * current hint out over 0.5 s and then shows a red hint. That red hint's 2 s timer moves the
 * tutorial on, either by calling showStep again or by only recording the next step and hiding the
 * hint. The two schedule methods delay entry into steps 4 and 8, and one shared instance is kept
 * in a static field.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.physics.TweenSprite;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class TutorialScene extends Scene
{
	/**
	 * Last scene built by create or passed to setInstance; null until either runs.
	 */
	private static TutorialScene instance;
	private int step;

	private TextureSprite tutorialSprite;
	private Sprite knifeSprite;
	private boolean active;

	/**
	 * The hint starts with the first tutorial texture but is not positioned or scaled until
	 * showHint runs; the knife is created hidden and only step 5 makes it visible.
	 */
	public TutorialScene(boolean active)
	{
		this.active = active;
		this.setBackgroundEnabled(false);
		this.tutorialSprite = new TextureSprite(TextureCache.getRegion("t_tutorial1.png"), RGame.vbo)
		{
			// Hiding the hint also stops its fades and pulse and resets its scale to the 0.9 that
			// showHint starts from, so any step that hides it cancels fade callbacks still pending
			// on the sprite.
			@Override
			public void setVisible(boolean pVisible)
			{
				super.setVisible(pVisible);
				if (!pVisible)
				{
					tutorialSprite.clearEntityModifiers();
					tutorialSprite.setScale(0.9f);
				}
			}
		};
		attachChild(tutorialSprite);

		// The knife sits 150 divided by the screen scale in from the right and bottom camera
		// edges; with scale 2 that is 75.
		this.knifeSprite = new Sprite(RGame.CAMERA_WIDTH - 150 / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 150
				/ ScreenScale.getScale(), TextureCache.getRegion("b_knife.png"), RGame.vbo);
		// Scaling about the centre makes the step-5 pulse grow in place rather than toward the
		// lower right.
		knifeSprite.setScaleCenter(knifeSprite.getWidth() / 2, knifeSprite.getHeight() / 2);
		attachChild(knifeSprite);
		knifeSprite.setVisible(false);

	}

	/**
	 * Builds a new scene and makes it the shared instance, replacing any earlier one.
	 */
	public static TutorialScene create(boolean active)
	{
		instance = new TutorialScene(active);
		return instance;
	}

	public static void setInstance(TutorialScene instance)
	{
		TutorialScene.instance = instance;
	}

	public static TutorialScene getInstance()
	{
		return instance;
	}

	public boolean getActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * The knife is hidden and its pulse stopped on every call, so only step 5 shows it. The step
	 * is stored before the switch because showHint reads it to build the texture name, including
	 * inside the delayed fade callbacks.
	 */
	public void showStep(int step)
	{
		knifeSprite.setVisible(false);
		knifeSprite.clearEntityModifiers();
		this.step = step;
		// Any step above 12 ends the tutorial: active becomes false and the hint's visibility is
		// left as it was.
		if (this.step > 12)
		{
			active = false;
			return;
		}
		switch (step)
		{
			case 1:
				tutorialSprite.setColor(Color.WHITE);
				showHint(0, null);
				break;

			case 2:
				// Waits 0.5 s, fades the hint from full to zero alpha over 0.5 s, then shows this
				// step's hint in red; 2 s later its listener moves to step 3. The fade acts on the
				// texture left by the earlier step, since the texture changes only when showHint
				// runs.
				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.RED);
								showHint(2, new TweenSprite.CompletionListener()
								{

									@Override
									public void onComplete()
									{
										showStep(3);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;

			case 3:

				// Same fade, but the step-3 hint is white and has no timer, so the tutorial waits
				// here until some other call moves it on.
				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.WHITE);
								showHint(0, null);
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;

			case 4:
				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.RED);
								showHint(2, new TweenSprite.CompletionListener()
								{

									@Override
									public void onComplete()
									{
										// Only the step number advances; step 5 is not displayed
										// here. Hiding the hint clears its pulse and resets its
										// scale.
										setStep(5);
										tutorialSprite.setVisible(false);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;
			case 5:
				knifeSprite.setVisible(true);
				knifeSprite.setScale(0.9f);
				// Loops forever (-1): 0.25 s growing from 1 to 1.25, then 0.6 s shrinking back, a
				// 0.85 s cycle.
				knifeSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(
						0.25f, 1, 1.25f), new ScaleModifier(0.6f, 1.25f, 1)), -1));
				tutorialSprite.setColor(Color.WHITE);
				showHint(0, null);
				break;

			case 6:

				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.RED);
								showHint(2, new TweenSprite.CompletionListener()
								{

									@Override
									public void onComplete()
									{
										setStep(7);
										tutorialSprite.setVisible(false);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;

			case 7:

				// Steps 7, 8 and 10 show a white hint with no timer, like step 1.
				tutorialSprite.setColor(Color.WHITE);
				showHint(0, null);
				break;

			case 8:
				tutorialSprite.setColor(Color.WHITE);
				showHint(0, null);
				break;

			case 9:

				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.RED);
								showHint(2, new TweenSprite.CompletionListener()
								{

									@Override
									public void onComplete()
									{
										setStep(10);
										tutorialSprite.setVisible(false);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;

			case 10:
				tutorialSprite.setColor(Color.WHITE);
				showHint(0, null);
				break;

			case 12:
				tutorialSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),
						new AlphaModifier(0.5f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								tutorialSprite.setColor(Color.RED);
								showHint(2, new TweenSprite.CompletionListener()
								{

									@Override
									public void onComplete()
									{
										// Step 13 is above 12, so this call sets active to false
										// and hides the knife; the hint is then hidden here.
										showStep(13);
										tutorialSprite.setVisible(false);
									}
								});
							}

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
							}
						})));
				break;
		}
		// Reached for every step up to 12, including a step with no case; for fading steps the
		// hint stays visible during the delay and fade.
		tutorialSprite.setVisible(true);
	}

	public int getStep()
	{
		return step;
	}

	public void setStep(int step)
	{
		this.step = step;
	}

	public TextureSprite getTutorialSprite()
	{
		return tutorialSprite;
	}

	public void scheduleStepFour()
	{
		// The delay is registered on the scene rather than the hint, so hiding the hint, which
		// clears the hint's modifiers, does not cancel it; step 4 appears 2 s after this call.
		this.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener()
		{

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				showStep(4);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}
		}));
	}

	public void scheduleStepEight()
	{
		// Hiding first clears the hint's modifiers and pulse, so nothing is shown during the 1 s
		// before step 8 appears.
		tutorialSprite.setVisible(false);
		this.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener()
		{

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				showStep(8);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}
		}));
	}

	// Shows the hint image of the current step with a pulsing scale; calls the listener after delay seconds when delay > 0
	public void showHint(final float delay, final TweenSprite.CompletionListener listener)
	{
		// The texture name follows the current step field, e.g. step 6 loads "t_tutorial6.png".
		this.tutorialSprite.setTextureRegion(TextureCache.getRegion("t_tutorial" + step + ".png"));
		this.tutorialSprite.setAlpha(1.0f);
		this.tutorialSprite
				.setScaleCenter(tutorialSprite.getWidth() / 2, tutorialSprite.getHeight() / 2);
		// Centring and the scale centre use the new texture's size, so both must follow the
		// texture change.
		GameUtil.centerShapeWidth(tutorialSprite, RGame.CAMERA_WIDTH);
		tutorialSprite.setY(300 / ScreenScale.getScale());
		tutorialSprite.setScale(0.9f);
		// The previous hint's pulse is stopped first, so only one loop drives the scale.
		tutorialSprite.clearEntityModifiers();
		// Each pulse lasts 0.8 s: 0.5 s from 0.9 to 1, then 0.3 s back to 0.9, looping forever.
		tutorialSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f,
				0.9f, 1), new ScaleModifier(0.3f, 1, 0.9f)), -1));

		// A delay of zero never registers the timer, so callers passing 0 may pass a null
		// listener.
		if (delay > 0)
		{
			tutorialSprite.registerUpdateHandler(new TimerHandler(delay, new ITimerCallback()
			{

				@Override
				public void onTimePassed(TimerHandler pTimerHandler)
				{
					listener.onComplete();
				}
			}));
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// Adds nothing to the base update.
		super.onManagedUpdate(pSecondsElapsed);
	}

}
