/*
 * Shows a credits overlay: a header and a bamboo-framed panel drop into view, and the panel
 * unrolls as its clip height grows while the lower bamboo bounces down. After that, a column of
 * credit images scrolls upward in a loop. layout builds the entity tree once, animateIn replays
 * the entrance, and onManagedUpdate drives both the clip height and the scrolling each frame. The
 * busy flag is raised for the length of the bamboo slide and blocks a new animateIn, scene touches
 * and the back action, which otherwise returns the GameScene to its options state.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class CreditsScene extends Scene {

	/**
	 * These are static, but the constructor replaces both with the values divided by the screen
	 * scale, so all instances share the last scaled values. They bound the lower bamboo's slide.
	 */
	private static float slideTop = 85;
	private static float slideBottom = 540;

	private GameScene listener;
	private boolean busy;

	private Entity slideLayer;
	private UncoloredSprite bambooBottom;

	private ClipEntity logoPanel;
	private ClipEntity creditsPanel;

	private Entity namesLayer;
	private boolean autoScrolling;
	/**
	 * Measured in scaled units per second; the negative sign moves the names upward.
	 */
	private float scrollSpeed = -50 / ScreenScale.getScale();
	private UncoloredSprite headerSprite;

	public CreditsScene() {
		slideTop = 85 / ScreenScale.getScale();
		slideBottom = 540 / ScreenScale.getScale();

		setBackgroundEnabled(false);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnAreaTouchTraversalFrontToBack();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// While the bamboo slides, the clip height follows it. At scale 1 the range is 540 - 85 =
		// 455, and a bamboo at y 312.5 gives 227.5 * 450 / 455 = 225, so the clip is 27 + 225 =
		// 252. At the bottom the clip reaches 27 + 450 = 477.
		if (busy) {
			float bottom = bambooBottom.getY() - slideTop;
			float range = slideBottom - slideTop;

			creditsPanel.setClipHeight((int) (27 / ScreenScale.getScale()) + (int) ((bottom * 450 / (range * ScreenScale.getScale()))));
		}

		// At scale 1 the names rise 50 units per second. The first pass from 0 takes 845 / 50 =
		// 16.9 s; after that, each loop restarts at 300 and takes 1145 / 50 = 22.9 s.
		if (autoScrolling) {
			float namesY = namesLayer.getY() + scrollSpeed * pSecondsElapsed;

			namesLayer.setY(namesY);

			if (namesY <= -845 / ScreenScale.getScale()) {
				namesLayer.setY(300 / ScreenScale.getScale());
			}
		}
	}

	public void layout(GameScene listener) {
		this.listener = listener;

		/**
		 * Background layer
		 */
		Rectangle rect = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
		rect.setColor(0, 0, 0);
		rect.setAlpha(0.5f);
		attachChild(rect);

		/**
		 * Slide layer
		 */
		slideLayer = new Entity(0, 0);
		attachChild(slideLayer);

		/**
		 * Panel layer
		 */
		creditsPanel = new ClipEntity(0, 0, (int) (867 / ScreenScale.getScale()), (int) (455 / ScreenScale.getScale()));
		creditsPanel.setPosition(19 / ScreenScale.getScale(), 95 / ScreenScale.getScale());
		slideLayer.attachChild(creditsPanel);

		UncoloredSprite bgContent = new UncoloredSprite(0, 0,
				TextureCache.getRegion("bg_content.png"), RGame.vbo);
		creditsPanel.attachChild(bgContent);

		// logo_layer
		logoPanel = new ClipEntity(0, 0, (int) (518 / ScreenScale.getScale()), (int) (360 / ScreenScale.getScale()));
		logoPanel.setPosition(62 / ScreenScale.getScale(), 46 / ScreenScale.getScale());
		creditsPanel.attachChild(logoPanel);

		namesLayer = new Entity();
		logoPanel.attachChild(namesLayer);

		// names_layer
		UncoloredSprite studioTitle = new UncoloredSprite(141 / ScreenScale.getScale(), 70 / ScreenScale.getScale(),
				TextureCache.getRegion("t_zensarel.png"), RGame.vbo);
		namesLayer.attachChild(studioTitle);
		GameUtil.centerShapeWidth(studioTitle, 518 / ScreenScale.getScale());

		UncoloredSprite art = new UncoloredSprite(103 / ScreenScale.getScale(), 388 / ScreenScale.getScale(),
				TextureCache.getRegion("t_art.png"), RGame.vbo);
		namesLayer.attachChild(art);
		GameUtil.centerShapeWidth(art, 518 / ScreenScale.getScale());

		UncoloredSprite programmer = new UncoloredSprite(135 / ScreenScale.getScale(), 508 / ScreenScale.getScale(),
				TextureCache.getRegion("t_programmer.png"), RGame.vbo);
		namesLayer.attachChild(programmer);
		GameUtil.centerShapeWidth(programmer, 518 / ScreenScale.getScale());

		UncoloredSprite designer = new UncoloredSprite(135 / ScreenScale.getScale(), 620 / ScreenScale.getScale(),
				TextureCache.getRegion("t_designer.png"), RGame.vbo);
		namesLayer.attachChild(designer);
		GameUtil.centerShapeWidth(designer, 518 / ScreenScale.getScale());

		UncoloredSprite power = new UncoloredSprite(178 / ScreenScale.getScale(), 700 / ScreenScale.getScale(),
				TextureCache.getRegion("t_power.png"), RGame.vbo);
		namesLayer.attachChild(power);
		GameUtil.centerShapeWidth(power, 518 / ScreenScale.getScale());

		UncoloredSprite thank = new UncoloredSprite(107 / ScreenScale.getScale(), 788 / ScreenScale.getScale(),
				TextureCache.getRegion("t_thank.png"), RGame.vbo);
		namesLayer.attachChild(thank);
		GameUtil.centerShapeWidth(thank, 518 / ScreenScale.getScale());

		UncoloredSprite logo = new UncoloredSprite(630 / ScreenScale.getScale(), 101 / ScreenScale.getScale(), 205 / ScreenScale.getScale(),
				69 / ScreenScale.getScale(), TextureCache.getRegion("splash/logo.png"), RGame.vbo);
		creditsPanel.attachChild(logo);

		UncoloredSprite recBottom, recTop, recLeft, recRight;
		recTop = new UncoloredSprite(35 / ScreenScale.getScale(), 35 / ScreenScale.getScale(),
				TextureCache.getRegion("rec1_top.png"), RGame.vbo);
		creditsPanel.attachChild(recTop);

		recLeft = new UncoloredSprite(0, 0, TextureCache.getRegion("rec_left.png"),
				RGame.vbo);
		// The frame pieces are placed relative to recTop. The left piece sits 3 units in and up.
		// The right piece sits 3 units inside recTop's right edge. The bottom piece's lower edge
		// sits 3 units above the right piece's lower edge.
		recLeft.setPosition(recTop.getX() + 3 / ScreenScale.getScale(), recTop.getY() - 3 / ScreenScale.getScale());
		creditsPanel.attachChild(recLeft);

		recRight = new UncoloredSprite(0, 0, TextureCache.getRegion("rec_right.png"),
				RGame.vbo);
		recRight.setPosition(recTop.getX() + recTop.getWidth() - recRight.getWidth() - 3 / ScreenScale.getScale(), 113 / ScreenScale.getScale());
		creditsPanel.attachChild(recRight);

		recBottom = new UncoloredSprite(0, 0, TextureCache.getRegion("rec1_bottom.png"),
				RGame.vbo);
		recBottom.setPosition(recTop.getX(), recRight.getY() + recRight.getHeight() - recBottom.getHeight() - 3
				/ ScreenScale.getScale());
		creditsPanel.attachChild(recBottom);

		TouchButton btnLike = new TouchButton(0, 0, TextureCache.getRegion("b_likeus.png"),
				RGame.vbo);
		// The buttons are registered as touch areas on the scene but drawn inside the panel; both
		// are centred on x 735 scaled units.
		registerTouchArea(btnLike);
		btnLike.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				RGame.getGameContext().likeFacebookPage("FACEBOOK_PAGE_ID",
						"http://www.facebook.com/examplestudio");
			}
		});
		btnLike.setPosition(735 / ScreenScale.getScale() - btnLike.getWidth() / 2, 245 / ScreenScale.getScale());
		creditsPanel.attachChild(btnLike);

		TouchButton btnBack = new TouchButton(0, 0, TextureCache.getRegion("b_back.png"),
				RGame.vbo);
		registerTouchArea(btnBack);
		btnBack.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				back();
			}
		});
		btnBack.setPosition(735 / ScreenScale.getScale() - btnBack.getWidth() / 2, 310 / ScreenScale.getScale());
		creditsPanel.attachChild(btnBack);

		// BAMBOO
		UncoloredSprite bambooTop = new UncoloredSprite(0, 20 / ScreenScale.getScale(),
				TextureCache.getRegion("bamboo_top.png"), RGame.vbo);
		slideLayer.attachChild(bambooTop);

		bambooBottom = new UncoloredSprite(0, 540 / ScreenScale.getScale(),
				TextureCache.getRegion("bamboo_bottom.png"), RGame.vbo);
		slideLayer.attachChild(bambooBottom);
		// The slide layer is centred horizontally using the upper bamboo's width.
		slideLayer.setPosition(RGame.CAMERA_WIDTH / 2f - bambooTop.getWidth() / 2, 40 / ScreenScale.getScale());

		/**
		 * HEADER
		 */
		headerSprite = new UncoloredSprite(0, -20 / ScreenScale.getScale(),
				TextureCache.getRegion("bg_header.png"), RGame.vbo);
		GameUtil.centerShapeWidth(headerSprite, RGame.CAMERA_WIDTH);
		attachChild(headerSprite);

		UncoloredSprite title = new UncoloredSprite(0, -16 / ScreenScale.getScale(),
				TextureCache.getRegion("h_credits.png"), RGame.vbo);
		title.setPosition(585 / (2 * ScreenScale.getScale()) - title.getWidth() / 2, 40 / ScreenScale.getScale());
		headerSprite.attachChild(title);
	}

	public void animateIn() {
		if (busy) {
			return;
		}
		// Restores the pre-entrance state: names hidden, lower bamboo at the top of its range,
		// panel clipped to 25 units, slide layer 120 units up, and scrolling stopped at y 0.
		logoPanel.setVisible(false);
		bambooBottom.setY(slideTop);
		creditsPanel.setClipHeight((int) (25 / ScreenScale.getScale()));

		headerSprite.clearEntityModifiers();
		bambooBottom.clearEntityModifiers();
		slideLayer.clearEntityModifiers();
		slideLayer.setY(-120 / ScreenScale.getScale());

		autoScrolling = false;
		busy = false;
		namesLayer.setY(0);

		// The timeline runs as follows. The header drops in over 0.5 s. The slide layer waits 0.25
		// s, then moves down over 0.5 s. The lower bamboo waits 0.25 s, then bounces from slideTop
		// to slideBottom over 1 s.
		headerSprite.registerEntityModifier(new MoveYModifier(0.5f, -headerSprite.getHeight(), -20 / ScreenScale.getScale(),
				EaseQuartOut.getInstance()));

		slideLayer.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.25f),
				new MoveYModifier(0.5f, -120 / ScreenScale.getScale(), 40 / ScreenScale.getScale(), EaseQuartOut.getInstance())));

		// The listener fires when the sequence starts, so busy is already true during the 0.25 s
		// delay. During that delay the bamboo is still at slideTop, and onManagedUpdate computes a
		// clip of 27 / scale.
		bambooBottom.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				busy = true;
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				busy = false;

				logoPanel.setVisible(true);
				namesLayer.clearEntityModifiers();
				// Scrolling starts 2 s after the slide ends.
				namesLayer.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						autoScrolling = true;
					}
				}));
				// The range cancels out here, fixing the clip at 27 / scale + 450 / scale, the
				// same value the per-frame formula gives with the bamboo at slideBottom.
				creditsPanel.setClipHeight((int) (27 / ScreenScale.getScale()) + (int) (((slideBottom - slideTop)
						* 450 / ((slideBottom - slideTop) * ScreenScale.getScale()))));
			}
		},
				new DelayModifier(0.25f),
				new MoveYModifier(1, slideTop, slideBottom, EaseBounceOut.getInstance())));
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// Returning false while busy drops every touch, including the buttons, until the slide
		// ends.
		if (busy) {
			return false;
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	@Override
	public void back() {
		if (busy) {
			return;
		}
		listener.switchToState(GameScene.STATE_OPTIONS);
	}
}
