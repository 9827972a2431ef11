/*
 * Plays an intro of six images that fade in and out one after another, then switches the game
 * scene to its run state. loadCutscene must run first: it builds the sprites, their scaled group
 * and a pulsing skip button, and stores the GameScene. playAnimation then resets and animates
 * these, and the last image's sequence hands control back to the stored GameScene.
 */
package com.zensarel.game.roa.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class CutsceneScene extends Scene {
	/**
	 * Reference-layout x and y for cutscene_1.png to cutscene_6.png in order. Each value is
	 * divided by the screen scale, and the group's scale multiplies by that scale again over 960
	 * and 640.
	 */
	public static float[][] spritePositions = { { -5, 0 }, // 1
			{ 288, 0 },// 2
			{ 124, 47 },// 3
			{ 0, 223 },// 4
			{ -1, 357 },// 5
			{ 463, 126 }, // 6
	};
	private TouchButton skipButton;
	private GameScene controller;
	private Array<Sprite> sprites;

	public CutsceneScene() {
		// Touches stay bound to the area first pressed, and areas are tested front to back, so the
		// skip button drawn on top gets taps.
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnAreaTouchTraversalFrontToBack();

		setBackground(new Background(0, 0, 0));
	}

	public void loadCutscene(final GameScene gameScene) {
		controller = gameScene;
		sprites = new Array<Sprite>();

		Entity spriteGroup = new Entity();
		attachChild(spriteGroup);

		for (int i = 0; i < 6; i++) {
			Sprite sprite = new Sprite(spritePositions[i][0]
					/ ScreenScale.getScale(), spritePositions[i][1]
					/ ScreenScale.getScale(), TextureCache.getRegion("cutscene_"
					+ (1 + i) + ".png"), RGame.vbo);
			sprite.setScaleCenter(sprite.getWidthScaled() / 2, sprite.getHeightScaled() / 2);
			spriteGroup.attachChild(sprite);
			sprites.add(sprite);
		}
		spriteGroup.setScale(RGame.CAMERA_WIDTH * ScreenScale.getScale() / 960,
				RGame.CAMERA_HEIGHT * ScreenScale.getScale() / 640);
		
		skipButton = new TouchButton(0, 0, TextureCache.getRegion("b_skip.png"), RGame.vbo);
		registerTouchArea(skipButton);

		// add scale effect for skip button
		skipButton.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,
				1.0f, 1.15f), new ScaleModifier(0.6f, 1.15f, 1.0f)))); // scale
		skipButton.setListener(new TouchButton.ButtonListener() {
			@Override
			public void onClick(TouchButton button) {
				// A tap ends the cutscene at once by switching the game scene to STATE_RUN.
				gameScene.switchToState(GameScene.STATE_RUN);
			}
		});
		attachChild(skipButton);
		skipButton.setPosition(RGame.CAMERA_WIDTH - skipButton.getWidth() - 40/ScreenScale.getScale(), 
				RGame.CAMERA_HEIGHT -skipButton.getHeight() - 40/ScreenScale.getScale());
	}

	/**
	 * Restarts the show: each sprite is hidden, made transparent and stripped of old modifiers,
	 * then given a start delay of 2 seconds per index (0, 2, ..., 10). Each of the first five
	 * fades in over 0.75 s, holds 1.5 s and fades out over 3.5 s. That is 5.75 s, so it is still
	 * fading when the next one starts 2 s later.
	 */
	public void playAnimation() {
		skipButton.setTextureRegion(TextureCache.getRegion("b_skip.png"));
		skipButton.setPosition(RGame.CAMERA_WIDTH - skipButton.getWidth() - 40f/ScreenScale.getScale(),
				RGame.CAMERA_HEIGHT - skipButton.getHeight() - 40f/ScreenScale.getScale());
		// Centres the skip button's looping pulse on the button itself.
		skipButton.setScaleCenter(skipButton.getWidth() * 0.5f, skipButton.getHeight() * 0.5f);

		float delay = 0;
		for (int i = 0; i < 6; i++) {
			Sprite sprite = sprites.get(i);
			sprite.setAlpha(0);
			sprite.clearEntityModifiers();
			sprite.setVisible(false);
			if (i < 5) {
				sprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						noop(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						showSprite(pModifier, pItem);
					}
					
					public void showSprite(final IModifier<IEntity> pModifier, final IEntity pItem) {
						// Visibility turns on only when the delay ends, so a sprite cannot draw
						// before its turn.
						sprite.setVisible(true);
					}
					
					public void noop(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}
				}), new AlphaModifier(0.75f, 0f, 1f),
						new DelayModifier(1.5f), new AlphaModifier(3.5f, 1f, 0f)));
			} else {
				// The last sprite's sequence has a listener that switches to STATE_RUN when the
				// whole sequence ends. That is a 10 s delay, a 0.75 s fade-in, a 2.5 s hold and a
				// 1.5 s fade-out: 14.75 s after playAnimation.
				sprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						noop(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						startPlay(pModifier, pItem);
					}
					
					public void startPlay(final IModifier<IEntity> pModifier, final IEntity pItem) {
						controller.switchToState(GameScene.STATE_RUN);
					}

					public void noop(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}
				}, new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
						noop(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						showSprite(pModifier, pItem);
					}
					
					public void showSprite(final IModifier<IEntity> pModifier, final IEntity pItem) {
						sprite.setVisible(true);
					}
					
					public void noop(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}
				}),
				 new AlphaModifier(0.75f, 0f, 1f), 
				 new DelayModifier(2.5f), new AlphaModifier(1.5f, 1f, 0f)));
			}
			delay += 2f;
		}
	}

	/**
	 * Empty, so back() leaves the cutscene running; only the skip button or the end of the last
	 * sprite's sequence leaves it.
	 */
	@Override
	public void back() {
	}

}
