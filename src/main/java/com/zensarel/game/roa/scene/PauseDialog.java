/*
 * Pause popup built on the inherited popup layout. Showing it saves statistics and submits the
 * score, and its buttons resume, retry or return home through the GameScene stored by init. init
 * must be called before a button is used or back runs, since each of those paths ends in a call on
 * gameScene. Closing plays the base popup's slide-out timing but hands control to the countdown
 * state.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartIn;

public class PauseDialog extends DailyHuntScene {

	private GameScene gameScene;

	public PauseDialog() {
		super();
	}

	@Override
	public void back()
	{
		// Repeated back calls are ignored while an animation is running, so two exit sequences
		// cannot overlap.
		if(transitioning)
		{
			return;
		}

		// Same timing as PopupDialog.back, but the header's finish calls switchToState(STATE_COUNTDOWN) and
		// never detaches the dialog itself here.
		overlay.registerEntityModifier(new AlphaModifier(0.95f, overlay.getAlpha(),
				0, EaseQuartIn.getInstance()));

		// Clearing pending modifiers first stops an unfinished entry animation from fighting the
		// exit moves.
		header.clearEntityModifiers();
		bambooBottom.clearEntityModifiers();
		content.clearEntityModifiers();

		header.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.45f),
				new MoveYModifier(0.5f, header.getY(),
						-header.getHeight(), new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
								handleStarted(pModifier, pItem);
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier,
									IEntity pItem)
							{
								handleFinished(pModifier, pItem);
							}

							public void handleStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{

							}

							// The header is the last part to finish, at 0.45 + 0.5 = 0.95 s,
							// matching the overlay fade. So transitioning is cleared and the
							// countdown starts only after the bamboo (0.5 s) and content (0.7 s)
							// have finished.
							public void handleFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								transitioning = false;
								gameScene.switchToState(GameScene.STATE_COUNTDOWN);
							}
						})));

		content.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.4f), new MoveYModifier(0.3f, content.getY(), -180 / ScreenScale.getScale())));

		bambooBottom.registerEntityModifier(new MoveYModifier(0.5f, bambooShownY, 100 / ScreenScale.getScale(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						handleStarted(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier,
							IEntity pItem)
					{
						handleFinished(pModifier, pItem);
					}

					public void handleStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						// transitioning becomes true as soon as the bamboo starts moving, and the
						// inherited touch and update handling checks it.
						transitioning = true;
					}

					public void handleFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{

					}
				}, EaseQuartIn.getInstance()));
	}
	
	@Override
	public void show(Scene pSceneToBeManaged)
	{
		// Statistics are saved and the score submitted on every pause, before the popup animation
		// starts.
		StatisticsInfo.getInstance().save();
		StatisticsInfo.getInstance().submitScore();
		super.show(pSceneToBeManaged);
	}

	public void init(final GameScene gameScene)
	{
		this.gameScene = gameScene;
		headerTitle.setTextureRegion(TextureCache
				.getRegion("h_paused.png"));
		headerTitle.setX(197 / ScreenScale.getScale());

		
		// Button y values are written as an offset minus 332, giving 232, 290 and 351 before
		// division by the screen scale.
		final TouchButton bResume = new TouchButton(655 / ScreenScale.getScale(), (564 - 332) / ScreenScale.getScale(), TextureCache.getRegion("b_resume.png"), RGame.vbo);
		bResume.setListener(new TouchButton.ButtonListener() {
			
			@Override
			public void onClick(TouchButton pTouchButton)
			{
				// Resume goes through back, so it gets the transition guard and ends in the
				// countdown state.
				PauseDialog.this.back();
			}
		});
		bResume.addTo(bgContent, this);
		
		final TouchButton bRetry = new TouchButton(670 / ScreenScale.getScale(), (622 - 332) / ScreenScale.getScale(), TextureCache.getRegion("b_retry.png"), RGame.vbo);
		bRetry.setListener(new TouchButton.ButtonListener() {
			
			@Override
			public void onClick(TouchButton pTouchButton)
			{
				// Retry resets the game and shows the intro overlay without playing this dialog's
				// exit animation.
				gameScene.resetGame();
				gameScene.showIntroOverlay();
			}
		});
		bRetry.addTo(bgContent, this);
		
		final TouchButton bHome = new TouchButton(678 / ScreenScale.getScale(), (683 - 332)/ ScreenScale.getScale(), TextureCache.getRegion("b_home.png"), RGame.vbo);
		bHome.setListener(new TouchButton.ButtonListener() {
			
			@Override
			public void onClick(TouchButton pTouchButton)
			{
				// The reset happens before the state switch, so the main menu is entered with a
				// fresh game.
				gameScene.resetGame();
				
				gameScene.switchToState(GameScene.STATE_MAIN_MENU);
			}
		});
		bHome.addTo(bgContent, this);
	}
}
