/*
 * Turns a shop row into a rewarded video offer that moves between loading, ready and unavailable
 * states. requestAd shows the spinner and resets the daily counter when a new day has begun. It
 * then waits a random one to three seconds and checks the network, the counter and whether an ad
 * is ready, ending in showReady or in adCallback's unavailable state. Pressing buy plays the ad
 * through UnityAdsUtils with adCallback, and closing the ad calls requestAd again, so the cycle
 * repeats; retry also restarts requestAd. Instances come only from create, and registerTouch must
 * run so the retry button also takes touches.
 */
package com.zensarel.game.roa.shop.item;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AdCloseListener;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.util.TimeManager;
import com.zensarel.game.roa.util.UnityAdsUtils;
import com.zensarel.game.roa.rewards.FreeCoinReward;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class VideoAdItemView extends BuyItemSprite {

	/**
	 * While the row is loading or unavailable, this message line replaces the name line.
	 */
	protected Text messageText;
	private TouchButton retryButton;

	private Sprite loadingSprite;
	/**
	 * One listener serves both the ad SDK and this class's own failure paths. onAdClosed starts
	 * the next fetch.
	 */
	private AdCloseListener adCallback;

	private VideoAdItemView(ITextureRegion bgRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(bgRegion, pSpriteVertexBufferObject);

		messageText = new Text(110f / ScreenScale.getScale(), 15f / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"), "", 50, RGame.vbo);
		messageText.setColor(38f / 255f, 38f / 255f, 37f / 255f);
		attachChild(messageText);

		buyButton.setListener(new ButtonListener() {

			@Override
			public void onClick(TouchButton btn) {
				// Disabling the button before showLoading hides it prevents a second press from
				// starting another showAd.
				buyButton.setEnabled(false);
				showLoading();

				// With no ad ready the row shows the unavailable state, from which retry asks again.
				if (UnityAdsUtils.hasAd()) {
					UnityAdsUtils.showAd(adCallback);
				} else {
					adCallback.onAdUnavailable();
				}
			}
		});

		retryButton = new TouchButton(0, 0, TextureCache.getRegion("b_retry.png"), getVertexBufferObjectManager());
		retryButton.setListener(new ButtonListener() {

			@Override
			public void onClick(TouchButton btn) {
				retryButton.setEnabled(false);
				requestAd();
			}
		});
		attachChild(retryButton);
		// Centres the button on the background: x is bgX + (bgW − btnW)/2. A 400-wide background
		// and a 100-wide button give an offset of 150.
		retryButton.setPosition(background.getX() + (background.getWidth() - retryButton.getWidth()) * 0.5f,
				background.getY() + (background.getHeight() - retryButton.getHeight()) * 0.5f);

		// Spinner shown while a video is being fetched
		loadingSprite = new Sprite(0, 0, TextureCache.getRegion("loadingcircle.png"), getVertexBufferObjectManager());
		loadingSprite.setRotationCenter(loadingSprite.getWidth() * 0.5f, loadingSprite.getHeight() * 0.5f);
		// Spins endlessly at one full turn every half second, and is only visible while loading.
		loadingSprite.registerEntityModifier(new LoopEntityModifier(new RotationModifier(0.5f, 0, 360)));
		loadingSprite.setVisible(false);
		attachChild(loadingSprite);
		loadingSprite.setPosition(background.getX() + (background.getWidth() - loadingSprite.getWidth()) * 0.5f,
				background.getY() + (background.getHeight() - loadingSprite.getHeight()) * 0.5f);

		adCallback = new AdCloseListener() {

			@Override
			public void onAdClosed() {
				requestAd();
			}

			@Override
			public void onAdUnavailable() {
				// The unavailable state keeps the background, hides the price and name, and leaves
				// retry as the only enabled control.
				priceText.setVisible(false);
				background.setVisible(true);
				buyButton.setVisible(false);
				buyButton.setEnabled(false);
				retryButton.setVisible(true);
				retryButton.setEnabled(true);
				loadingSprite.setVisible(false);
				nameText.setVisible(false);
				messageText.setVisible(true);
				messageText.setText("NO VIDEO AVAILABLE");
			}
		};
	}

	@Override
	public void bind(FreeCoinReward item, Callback<Void> callback) {
		// Fills the texts and icon from the reward and hides the message line. The loading and
		// ready states are only reached through requestAd.
		nameText.setText(item.getTitle());
		setIcon(item);
		priceText.setText(item.getSubtitle());
		setButtonTexture(item.getHint());
		messageText.setVisible(false);
	}

	@Override
	public void registerTouch(Scene scene) {
		super.registerTouch(scene);
		scene.registerTouchArea(retryButton);
	}

	public static VideoAdItemView create() {
		return new VideoAdItemView(TextureCache.getRegion("rec_normal1.png"), RGame.vbo);
	}

	private void showLoading() {
		buyButton.setVisible(false);
		buyButton.setEnabled(false);
		retryButton.setVisible(false);
		retryButton.setEnabled(false);
		background.setVisible(false);
		loadingSprite.setVisible(true);
		priceText.setVisible(false);
		nameText.setVisible(false);
		messageText.setVisible(true);
		messageText.setText("GETTING VIDEO...");
		// Puts the message in the same column as the hidden price.
		messageText.setX(priceText.getX());
	}

	private void showReady() {

		background.setVisible(true);
		buyButton.setVisible(true);
		buyButton.setEnabled(true);
		loadingSprite.setVisible(false);
		retryButton.setVisible(false);
		retryButton.setEnabled(false);
		priceText.setVisible(true);
		nameText.setVisible(true);
		messageText.setVisible(false);
	}

	public void requestAd() {
		showLoading();

		// Reset the daily video counter when a new day has started
		TimeManager timeManager = TimeManager.getInstance();
		// The counter is reset only when a TimeManager exists, it does not need a refresh, and a
		// PreferencesManager exists; otherwise the stored counter is kept.
		if (timeManager != null && !timeManager.needsRefresh()) {
			PreferencesManager manager = PreferencesManager.getInstance();
			if (manager != null) {

				if (GameUtil.isNewDay(manager.getRecord(), timeManager.getCurrentTime())) {
					manager.resetCounter();
				}
			}
		}

		// The random delay runs as a modifier on this row, so the checks below happen once it
		// finishes.
		registerEntityModifier(new DelayModifier(MathUtils.random(1f, 3f), new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

				// With no network the row goes straight to the unavailable state; the counter and
				// ad checks run only after the hop to the UI thread.
				if (!GameUtil.isNetworkAvailable(RGame.GAME)) {
					if (adCallback != null) {
						adCallback.onAdUnavailable();
					}
					return;
				}

				RGame.GAME.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int counter = PreferencesManager.getInstance().getCounter();

						Logger.info("VideoAdsItem::fetchAd() - c = ", counter);

						// Once ten or more videos are counted, no further offer is shown until a
						// new day resets the counter.
						if (counter >= 10) {
							if (adCallback != null) {
								adCallback.onAdUnavailable();
							}
							return;
						}
						
						coinIcon.setVisible(false);

						if (UnityAdsUtils.hasAd()) {
							// The first video of the day pays more than the following ones
							int rewardCoin = 1000;
							nameText.setText("DAILY VIDEO");
							// A counter of 0 gives the 1000-coin "DAILY VIDEO" offer. Any later
							// video pays 200 and is titled "SPONSORED VIDEO".
							if (counter > 0) {
								rewardCoin = 200;
								nameText.setText("SPONSORED VIDEO");
							}
							
							// rewardCoin fills the %d in the pattern.
							setCountText("WATCH TO GET       %d", rewardCoin);
							showReady();
						} else {
							adCallback.onAdUnavailable();
						}
					}
				});
			}

			// Nothing is needed when the delay starts, because showLoading already ran in
			// requestAd.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
		}));
	}

}
