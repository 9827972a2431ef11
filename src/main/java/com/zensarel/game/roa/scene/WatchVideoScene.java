/*
 * Popup that offers a sponsored video for a coin reward, laid out on PopupDialog's background
 * parts. tryShow decides whether to open it over a scene and writes the reward into the coins
 * text. Both buttons close it, and yes first starts the video.
 */
package com.zensarel.game.roa.scene;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.util.VideoAdsUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class WatchVideoScene extends PopupDialog
{
	private TouchButton yesButton;
	private TouchButton noButton;
	private TextureSprite titleSprite;
	private Text coinsText;
	
	/**
	 * Starts at -1, so the first offer that can show skips the random 50% roll.
	 */
	private int lastPlayTime = -1;

	public WatchVideoScene()
	{
		buildLayout();
	}

	private void buildLayout()
	{
		VertexBufferObjectManager vbo = RGame.vbo;

		// Positions are design coordinates divided by the screen scale, as everywhere in this
		// layout.
		yesButton = new TouchButton(704 / ScreenScale.getScale(), 182 / ScreenScale.getScale(),
				TextureCache.getRegion("b_yes.png"), vbo);
		yesButton.addTo(bgContent, this);
		yesButton.setListener(new TouchButton.ButtonListener()
		{
			@Override
			public void onClick(TouchButton button)
			{
				WatchVideoScene.this.onYesClicked();
			}
		});

		noButton = new TouchButton(707 / ScreenScale.getScale(), 250 / ScreenScale.getScale(),
				TextureCache.getRegion("b_no.png"), vbo);
		noButton.addTo(bgContent, this);
		noButton.setListener(new TouchButton.ButtonListener()
		{
			@Override
			public void onClick(TouchButton button)
			{
				WatchVideoScene.this.onNoClicked();
			}
		});

		titleSprite = new TextureSprite(TextureCache.getRegion("b_later.png"), vbo);
		bgContent.attachChild(titleSprite);

		recTop.setTextureRegion(TextureCache.getRegion("rec_top.png"));
		recLeft.setTextureRegion(TextureCache.getRegion("rec_left.png"));
		recRight.setTextureRegion(TextureCache.getRegion("rec_right.png"));
		recBottom.setTextureRegion(TextureCache.getRegion("rec_bottom.png"));

		recTop.setPosition(36 / ScreenScale.getScale(), 80 / ScreenScale.getScale());
		updateLayout();

		TextureSprite spriteTmp = createSprite("i_watch.png");
		spriteTmp.setPosition(260 / ScreenScale.getScale(), 115 / ScreenScale.getScale());
		bgContent.attachChild(spriteTmp);

		headerTitle.setTextureRegion(TextureCache.getRegion("h_sponsored_video.png"));
		headerTitle.setX(60 / ScreenScale.getScale());
		headerTitle.setY(30 / ScreenScale.getScale());

		titleSprite.setTextureRegion(TextureCache.getRegion("t_video.png"));
		titleSprite.setPosition(90 / ScreenScale.getScale(), 215 / ScreenScale.getScale());

		spriteTmp = createSprite("bg_totalcoins.png");
		spriteTmp.setPosition(200 / ScreenScale.getScale(), 290 / ScreenScale.getScale());

		bgContent.attachChild(spriteTmp);

		// Room for 20 characters; tryShow replaces the "10000" placeholder with the reward, and
		// any int fits in 11 characters.
		coinsText = new Text(85 / ScreenScale.getScale(), 15 / ScreenScale.getScale(),
				FontCache.loadFont("number38.fnt"), "10000", 20, new TextOptions(
						HorizontalAlign.CENTER), RGame.vbo);

		coinsText.setColor(0.36862745f, 0.19607843f, 0.05490196f);
		spriteTmp.attachChild(coinsText);
	}

	/**
	 * The video is started before the dialog closes.
	 */
	private void onYesClicked()
	{
		VideoAdsUtils.playVideo();
		back();
	}

	private void onNoClicked()
	{
		back();
	}

	/**
	 * Returns true only when the dialog was opened. A scene that already has a child scene is left
	 * alone, so this popup never stacks on another.
	 */
	public boolean tryShow(Scene scene)
	{
		boolean shown = false;
		int reward;
		int totalPlayTime;

		if (scene.hasChildScene())
		{
			return false;
		}
		
		// The value of VideoAdsUtils.getRetryDelay() is used as the coin reward; zero or less
		// means no offer.
		reward = VideoAdsUtils.getRetryDelay();
		totalPlayTime = StatisticsInfo.getInstance().getTotalPlayedTimes();
		
		// An offer is considered at most once per total play count: with lastPlayTime 5, a count
		// of 5 gives no offer and a count of 6 gives one chance.
		boolean diffPlayTime = lastPlayTime != totalPlayTime;
		Logger.info("WatchVideoScene::onShow() lastPlayTime " + lastPlayTime + " diffPlayTime " + diffPlayTime + " (reward > 0) " + (reward > 0));

		if (reward > 0 && diffPlayTime && VideoAdsUtils.isVideoAdAvailable())
		{
			// 50% to show dialog
			boolean enoughRatioToShow = lastPlayTime != -1 ? MathUtils.randomBoolean() : true;
			Logger.info("WatchVideoScene::onShow() enoughRatioToShow " + enoughRatioToShow);
			if (enoughRatioToShow)
			{
				shown = true;
			}
			
			// Recorded even when the roll fails, so a lost roll is not retried until the play
			// count changes.
			lastPlayTime = totalPlayTime;

			// Set whenever an offer is considered, even if the dialog stays hidden.
			coinsText.setText("" + reward);
		}
		
		if (shown)
		{
			this.show(scene);
		}
		return shown;
	}
}
