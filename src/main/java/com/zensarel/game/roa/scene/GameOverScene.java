/*
 * Game-over screen that adds the round's results, retry, home and shop buttons and a shop
 * notification badge to the leaderboard panel it inherits. loadResults builds these widgets and
 * stores the GameScene, and it must run before show. show saves and displays the statistics,
 * submits the score, then shows the leaderboard. Home and back reset the game and return to the
 * main menu; retry resets it and shows the intro overlay.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOverScene extends CircleScoreScene {
	private Text scoreText;
	private Text killsText;
	private Text sessionCoinsText;
	private Text multiplierText;
	private Text bestText;
	private Text shopBadgeText;
	private UncoloredSprite shopBadge;

	private TouchButton retryButton;
	private TouchButton homeButton;
	private TouchButton shopButton;
	private GameScene controller;

	public GameOverScene(MainActivity pActivity) {
		super(pActivity);
	}

	/**
	 * Builds the results panel in the inherited bgContent and swaps the header image. The button
	 * listeners use the same gameScene that is stored in controller.
	 */
	public void loadResults(final GameScene gameScene) {
		controller = gameScene;

		headerTitle.setTextureRegion(TextureCache.getRegion("h_die.png"));
		headerTitle.setX(182f/ScreenScale.getScale());
		IFont lFont = FontCache.loadFont("an32.fnt");
		VertexBufferObjectManager vbo = RGame.vbo;

		Text textScore = new Text(0, 0, lFont, "SCORE", vbo);
		textScore.setPosition(80f / ScreenScale.getScale(), 44f
				/ ScreenScale.getScale());
		// The label never changes, so ignoring updates skips its per-frame update work.
		textScore.setIgnoreUpdate(true);
		GameUtil.setColorArgb(textScore, 0x00);
		bgContent.attachChild(textScore);

		Text textKills = new Text(0, 0, lFont, "KILLS", vbo);
		textKills.setPosition(80f / ScreenScale.getScale(), 89f
				/ ScreenScale.getScale());
		textKills.setIgnoreUpdate(true);
		GameUtil.setColorArgb(textKills, 0x00);
		bgContent.attachChild(textKills);

		Text textCoins = new Text(0, 0, lFont, "COINS", vbo);
		textCoins.setIgnoreUpdate(true);
		textCoins.setPosition(338f/ScreenScale.getScale(), 44f/ScreenScale.getScale());
		GameUtil.setColorArgb(textCoins, 0x00);
		bgContent.attachChild(textCoins);

		Text textMultiplier = new Text(0, 0, lFont, "MULTIPLIER", vbo);
		textMultiplier.setIgnoreUpdate(true);
		textMultiplier.setPosition(337f/ScreenScale.getScale(), 89f/ScreenScale.getScale());
		GameUtil.setColorArgb(textMultiplier, 0x00);
		bgContent.attachChild(textMultiplier);

		Text textBest = new Text(0, 0, lFont, "YOUR BEST", vbo);
		textBest.setIgnoreUpdate(true);
		textBest.setPosition(183f/ScreenScale.getScale(), 139f/ScreenScale.getScale());
		GameUtil.setColorArgb(textBest, 0x00);
		bgContent.attachChild(textBest);

		// Value fields start empty, hold up to 25 characters, and are filled by show.
		scoreText = new Text(190f / ScreenScale.getScale(), 44f
				/ ScreenScale.getScale(), lFont, "", 25, vbo);
		killsText = new Text(190f / ScreenScale.getScale(), 89f
				/ ScreenScale.getScale(), lFont, "", 25, vbo);
		sessionCoinsText = new Text(513f / ScreenScale.getScale(), 44f
				/ ScreenScale.getScale(), lFont, "", 25, vbo);
		multiplierText = new Text(513f / ScreenScale.getScale(), 89f
				/ ScreenScale.getScale(), lFont, "", 25, vbo);
		bestText = new Text(346f / ScreenScale.getScale(), 139f
				/ ScreenScale.getScale(), lFont, "", 25, vbo);

		bgContent.attachChild(scoreText);
		bgContent.attachChild(killsText);
		bgContent.attachChild(sessionCoinsText);
		bgContent.attachChild(multiplierText);
		bgContent.attachChild(bestText);
		GameUtil.setColorArgb(scoreText, 0x5E320E);
		GameUtil.setColorArgb(killsText, 0x5E320E);
		GameUtil.setColorArgb(sessionCoinsText, 0x5E320E);
		GameUtil.setColorArgb(multiplierText, 0x5E320E);
		GameUtil.setColorArgb(bestText, 0x5E320E);

		homeButton = new TouchButton(670f / ScreenScale.getScale(), 351f
				/ ScreenScale.getScale(), TextureCache
				.getRegion("b_home.png"), RGame.vbo);
		homeButton.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				// Goes through back(), so a tap during a transition is ignored too.
				back();
			}
		});
		bgContent.attachChild(homeButton);
		registerTouchArea(homeButton);

		// retry button
		retryButton = new TouchButton(662 / ScreenScale.getScale(), 232f
				/ ScreenScale.getScale(), TextureCache
				.getRegion("b_retry.png"), RGame.vbo);
		retryButton.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				// Game state is reset before the intro overlay is shown, instead of returning to
				// the menu.
				gameScene.resetGame();
				gameScene.showIntroOverlay();
			}
		});
		bgContent.attachChild(retryButton);
		registerTouchArea(retryButton);

		// use to launch shop scene
		shopButton = new TouchButton(673f / ScreenScale.getScale(), 290f
				/ ScreenScale.getScale(), TextureCache
				.getRegion("b_shop.png"), RGame.vbo);
		shopButton.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				// Mode 10 is set on the shop scene before it is opened through openShop.
				gameScene.getBonusScene().setMode(GameScene.STATE_RESULTS);
				gameScene.openShop(0, BonusScene.TAB_UTILITIES);
			}
		});
		bgContent.attachChild(shopButton);
		registerTouchArea(shopButton);

		shopBadge = new UncoloredSprite(0, 0, TextureCache
				.getRegion("shop_notification.png"), RGame.vbo);
		// Places the badge at the shop button's right edge, centred vertically on the button's top
		// edge.
		shopBadge.setPosition(shopButton.getX() + shopButton.getWidth(),
				shopButton.getY() - shopBadge.getHeight() / 2);
		bgContent.attachChild(shopBadge);
		// Holds up to 4 characters; as a child of the badge, its position is relative to the
		// badge.
		shopBadgeText = new Text(0, 0, FontCache.loadFont("an24.fnt"), "9", 4,
				RGame.vbo);
		GameUtil.setColorArgb(shopBadgeText, 0);
		shopBadge.attachChild(shopBadgeText);
	}

	@Override
	public void show(Scene pScene) {
		SoundUtils.playSound(20);

		updateShopBadge();

		StatisticsInfo info = StatisticsInfo.getInstance();

		info.saveAll();

		scoreText.setText("" + info.getCurrentScore());
		killsText.setText("" + info.getKillsThisRound());
		sessionCoinsText.setText("" + info.getSessionCoins());
		multiplierText.setText("" + info.getQuestManager().getMultiplier());
		bestText.setText("" + info.getBestScore());

		info.submitScore();

		super.show(pScene);

		updateView(false);
	}

	@Override
	public void back() {
		// Ignored while the inherited transitioning flag is set.
		if (transitioning) {
			return;
		}
		controller.resetGame();
		controller.switchToState(GameScene.STATE_MAIN_MENU);
	}

	/**
	 * Puts the count of items the hero can afford on the badge, centred in it and raised 3 units,
	 * and hides the badge when the count is zero. For a count of 12, the text becomes "12" and is
	 * re-centred by its new width.
	 */
	public void updateShopBadge() {
		int unclaimedCount = GameData.getInstance().getHeroStats()
				.getAffordableCount();
		if (unclaimedCount > 0) {
			shopBadgeText.setText("" + unclaimedCount);
			shopBadgeText.setPosition(
					shopBadge.getWidth() / 2 - shopBadgeText.getWidth() / 2,
					shopBadge.getHeight() / 2 - shopBadgeText.getHeight() / 2
							- 3);
			shopBadge.setVisible(true);
		} else {
			shopBadge.setVisible(false);
		}
	}
}
