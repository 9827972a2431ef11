/*
 * Extends the daily-hunt panel with a shop button, a back button and a badge that shows how many
 * items the hero can afford. buildButtons must be called once after construction, because it
 * creates the badge and its count label; updateNotification relies on both and fails if they are
 * still null.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;

public class DailyHuntShopScene extends DailyHuntScene {
	private Text countText;
	private UncoloredSprite notificationSprite;

	public void buildButtons(final GameScene gameScene) {
		headerTitle.setTextureRegion(TextureCache.getRegion("h_mission.png"));
		headerTitle.setX(173f / ScreenScale.getScale());

		TouchButton button = new TouchButton(672f / ScreenScale.getScale(), 250f / ScreenScale.getScale(),
				TextureCache.getRegion("b_shop.png"), RGame.vbo);
		button.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				// The shop scene's mode is set before the openShop call, so that call sees the new
				// mode.
				gameScene.getBonusScene().setMode(GameScene.STATE_MAIN_MENU);
				gameScene.openShop(5, BonusScene.TAB_UTILITIES);
			}
		});
		button.addTo(bgContent, this);

		// Sits at the shop button's right edge and is raised by half its own height, so it
		// overlaps the button's top-right corner.
		notificationSprite = new UncoloredSprite(0, 0, TextureCache.getRegion("shop_notification.png"),
				RGame.vbo);
		notificationSprite.setPosition(button.getX() + button.getWidth(),
				button.getY() - notificationSprite.getHeight() / 2f);
		bgContent.attachChild(notificationSprite);

		// Initial text "9" with a capacity of three characters for later counts.
		countText = new Text(0, 0, FontCache.loadFont("an24.fnt"), "9", 3, RGame.vbo);
		GameUtil.setColorArgb(countText, 0x000000);
		notificationSprite.attachChild(countText);

		button = new TouchButton(672f / ScreenScale.getScale(), 311f / ScreenScale.getScale(),
				TextureCache.getRegion("b_back.png"), RGame.vbo);
		button.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				back();
			}
		});
		button.addTo(bgContent, this);
	}

	/**
	 * A count of zero or less hides the badge. Otherwise the count is centred in the badge and
	 * lifted 3 design pixels, since its width changes with the number of digits.
	 */
	public void updateNotification() {
		int count = GameData.getInstance().getHeroStats().getAffordableCount();
		if (count > 0) {
			countText.setText(count + "");
			countText.setPosition(notificationSprite.getWidth() / 2f - countText.getWidth() / 2f,
					notificationSprite.getHeight() / 2f - countText.getHeight() / 2f - 3f
							/ ScreenScale.getScale());
			notificationSprite.setVisible(true);
		} else {
			notificationSprite.setVisible(false);
		}
	}
}
