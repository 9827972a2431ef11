/*
 * Builds the options popup: rows of labels and toggles for sound, music and notifications, an
 * HD/SD graphics toggle only when HD is supported, and buttons for credits, rating, the policy
 * page and going back. The constructor only sets touch handling. init must run once before show or
 * back, because it creates the toggles and stores the GameScene that back and the restart scene
 * report to. show syncs the toggles with the current settings each time the dialog opens, then
 * runs the inherited entry animation.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.hud.ToggleSprite;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class OptionsDialog extends PopupDialog{

	private ToggleSprite soundToggle;
	private ToggleSprite musicToggle;
	private ToggleSprite hdToggle;
	private ToggleSprite notificationToggle;

	private RestartScene restartScene;

	private GameScene parent;

	public OptionsDialog() {
		// Binding on action down keeps a touch's move and up events on the area or listener that
		// got the down. Front-to-back traversal lets the topmost touch area take a touch first.
		setBackgroundEnabled(false);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	public void show(Scene pSceneToBeManaged)
	{
		// A toggled sound or music switch means that setting is off. This matches the listeners in
		// init, which disable on toggled and enable otherwise.
		soundToggle.setToggled(!SoundUtils.isSoundEnabled());
		musicToggle.setToggled(!SoundUtils.isMusicEnabled());

		// hdToggle is only created when HD is supported, so the same check guards it here.
		if(AppPreferences.isHdSupported())
		{
			hdToggle.setToggled(AppPreferences.isOptionsGraph());
		}

		super.show(pSceneToBeManaged);
	}

	public void init(final GameScene parent, final MainMenuScene scene)
	{
		headerTitle.setTextureRegion(TextureCache.getRegion("h_options.png"));
		headerTitle.setX(175 / ScreenScale.getScale());
		this.parent = parent;
		// Labels are created at rough positions and then right-aligned to x = 344 / scale by
		// subtracting their width. For example, a 100-pixel label at scale 1 ends up at x = 244.
		final UncoloredSprite sound = new UncoloredSprite(240 / ScreenScale.getScale(), 132 / ScreenScale.getScale(), TextureCache.getRegion("t_sound.png"), RGame.vbo);
		bgContent.attachChild(sound);
		final UncoloredSprite music = new UncoloredSprite(137 / ScreenScale.getScale(), 188 / ScreenScale.getScale(), TextureCache.getRegion("t_music.png"), RGame.vbo);
		bgContent.attachChild(music);
		final UncoloredSprite notification = new UncoloredSprite(0 / ScreenScale.getScale(), 293 / ScreenScale.getScale(), TextureCache.getRegion("t_notification.png"), RGame.vbo);
		bgContent.attachChild(notification);

		sound.setX(344 / ScreenScale.getScale() - sound.getWidth());

		music.setX(344 / ScreenScale.getScale() - music.getWidth());

		notification.setX(344 / ScreenScale.getScale() - notification.getWidth());

		// Each toggle is registered as a touch area, given a listener, then attached to bgContent.
		// Its initial x of 323 / scale is replaced further down by (320 + 110) / scale.
		soundToggle = new ToggleSprite(323 / ScreenScale.getScale(), 132 / ScreenScale.getScale(),
				TextureCache.createTiledRegion("on_off", new ITextureRegion[]
						{ TextureCache.getRegion("b_off.png"), TextureCache.getRegion("b_on.png") }),
						RGame.vbo);

		registerTouchArea(soundToggle);
		soundToggle.setListener(new ToggleSprite.ToggleListener() {

			@Override
			public void onToggled(ToggleSprite pToggleSprite)
			{
				if(!pToggleSprite.isToggled())
				{
					SoundUtils.enableSound(0, -1);
				}
				else SoundUtils.disableSound(0);
			}
		});
		bgContent.attachChild(soundToggle);

		musicToggle = new ToggleSprite(323 / ScreenScale.getScale(), 188 / ScreenScale.getScale(),
				TextureCache.createTiledRegion("on_off", new ITextureRegion[]
						{ TextureCache.getRegion("b_off.png"), TextureCache.getRegion("b_on.png") }),
						RGame.vbo);

		registerTouchArea(musicToggle);
		musicToggle.setListener(new ToggleSprite.ToggleListener() {

			@Override
			public void onToggled(ToggleSprite pToggleSprite)
			{
				if(!pToggleSprite.isToggled())
				{
					SoundUtils.enableSound(1, 0);
				}
				else SoundUtils.disableSound(1);
			}
		});
		bgContent.attachChild(musicToggle);

		notificationToggle = new ToggleSprite(323 / ScreenScale.getScale(), 293 / ScreenScale.getScale(),
				TextureCache.createTiledRegion("on_off", new ITextureRegion[]
						{ TextureCache.getRegion("b_off.png"), TextureCache.getRegion("b_on.png") }),
						RGame.vbo);
		registerTouchArea(notificationToggle);
		notificationToggle.setListener(new ToggleSprite.ToggleListener() {

			@Override
			public void onToggled(ToggleSprite pToggleSprite)
			{

			}
		});
		bgContent.attachChild(notificationToggle);


		soundToggle.setX((320 + 110) / ScreenScale.getScale());
		musicToggle.setX((320 + 110) / ScreenScale.getScale());

		notificationToggle.setX((320 + 110) / ScreenScale.getScale());

		// With HD support, a row at y = 238 / scale holds the graphics label and toggle. Without
		// it, the notification label and toggle move up into that row instead of staying at 293 /
		// scale.
		if(AppPreferences.isHdSupported())
		{
			// The restart scene's back returns the game to the options state. It does nothing
			// while its own transition is running.
			restartScene = new RestartScene() {

				@Override
				public void back()
				{
					if(transitioning)
					{
						return;
					}

					parent.switchToState(GameScene.STATE_OPTIONS);
				}
			};

			final UncoloredSprite hd = new UncoloredSprite(119 / ScreenScale.getScale(), 238 / ScreenScale.getScale(), TextureCache.getRegion("t_graphic.png"), RGame.vbo);
			bgContent.attachChild(hd);

			hd.setX(344 / ScreenScale.getScale() - hd.getWidth());

			hdToggle = new ToggleSprite(323 / ScreenScale.getScale(), 238 / ScreenScale.getScale(),
					TextureCache.createTiledRegion("hd_sd", new ITextureRegion[]
							{ TextureCache.getRegion("b_hd.png"), TextureCache.getRegion("b_sd.png") }),
							RGame.vbo);

			registerTouchArea(hdToggle);
			// Flipping the graphics toggle shows the restart scene over the main menu scene passed
			// to init.
			hdToggle.setListener(new ToggleSprite.ToggleListener() {

				@Override
				public void onToggled(ToggleSprite pToggleSprite)
				{
					restartScene.show(scene);
				}

			});

			hdToggle.setX((320 + 110) / ScreenScale.getScale());
			bgContent.attachChild(hdToggle);
		} else {
			notificationToggle.setY(238 / ScreenScale.getScale());
			notification.setY(238 / ScreenScale.getScale());
		}

		final TouchButton bCredit = new TouchButton(100 / ScreenScale.getScale(),
				160 / ScreenScale.getScale(), TextureCache.getRegion("b_credit.png"),
				RGame.vbo);
		registerTouchArea(bCredit);
		bCredit.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton pTouchButton)
			{
				scene.showCredits();
			}
		});
		bgContent.attachChild(bCredit);

		final TouchButton bRate = new TouchButton(317 / ScreenScale.getScale(),
				219 / ScreenScale.getScale(), TextureCache.getRegion("b_rate.png"),
				RGame.vbo);
		registerTouchArea(bRate);

		bRate.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton pTouchButton)
			{
				RGame.getGameContext().gotoLink(
						RGame.getGameContext().getMarketLink());
			}
		});
		bgContent.attachChild(bRate);

		final TouchButton bPolicy = new TouchButton(202 / ScreenScale.getScale(), 279 / ScreenScale.getScale(),
				TextureCache.getRegion("b_policy.png"), RGame.vbo);
		registerTouchArea(bPolicy);
		bPolicy.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton pTouchButton)
			{
				RGame.getGameContext()
						.gotoLink("http://game-studio.example/privacy-policy.txt");
			}
		});
		bgContent.attachChild(bPolicy);

		final TouchButton bBack = new TouchButton(202 / ScreenScale.getScale(), 339 / ScreenScale.getScale(), TextureCache.getRegion("b_back.png"), RGame.vbo);
		registerTouchArea(bBack);
		bBack.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton pTouchButton)
			{
				OptionsDialog.this.back();
			}
		});
		bgContent.attachChild(bBack);

		// Buttons are centred on x = 735 / scale by subtracting half their width. This is done
		// after creation so getWidth reflects the loaded region.
		bCredit.setX(735 / ScreenScale.getScale() - bCredit.getWidth() / 2);
		bRate.setX(735 / ScreenScale.getScale() - bRate.getWidth() / 2);
		bBack.setX(735 / ScreenScale.getScale() - bBack.getWidth() / 2);
		bPolicy.setX(735 / ScreenScale.getScale() - bPolicy.getWidth() / 2);

		// The left and right frame pieces get different textures and recTop moves. updateLayout
		// then re-aligns the left, right and bottom pieces to recTop's new position.
		recLeft.setTextureRegion(TextureCache.getRegion("rec_left.png"));
		recRight.setTextureRegion(TextureCache.getRegion("rec_right.png"));
		recTop.setPosition(35 / ScreenScale.getScale(), 80 / ScreenScale.getScale());

		updateLayout();
	}

	@Override
	public void back()
	{
		// The main menu state is set before the inherited close animation starts. It is set even
		// when PopupDialog.back ignores the call during a transition.
		parent.setState(GameScene.STATE_MAIN_MENU);
		super.back();
	}

}
