/*
 * Shows a leaderboard panel of up to five rows under the coins header, or a sign-in prompt when
 * the player is not signed in. show registers the scene as the activity's sign-in and score
 * listener and calls updateView. updateView either shows the prompt, or shows a spinner while it
 * asks the activity for the top 25 scores. The listener callbacks fill the shared scores list and
 * playerIndex, then call showScores, which draws each row through showScoreRow. back unregisters
 * both listeners, and the first sign-in pays a one-time coin reward recorded in preferences.
 */
package com.zensarel.game.roa.scene;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.GSActivity;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.TextureCache;

import java.util.Locale;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public abstract class CircleScoreScene extends CoinsHeader implements
		GSActivity.CircleScoreListener, MainActivity.SignInListener {

	/**
	 * Preference key for the paid sign-in reward: a stored value of zero or less means it is
	 * unpaid, which decides both whether onSignedIn pays it and whether rewardText is shown.
	 */
	private static final String REWARD_KEY = "gplus_sign_in_reward";
	private static final int SIGN_IN_REWARD = 2000;

	protected Text statusText;
	/**
	 * Highlight bar behind the player's own row; its x and width also give the right edge every
	 * score text is aligned to.
	 */
	protected UncoloredSprite myPlaceMarker;
	protected Text[] nameTexts;
	private Text[] scoreTexts;
	protected TouchButton signInButton;

	private Text signInPrompt;
	private Text rewardText;

	private UncoloredSprite loadingCircle;

	/**
	 * Scores in the order received, possibly with the player's own score appended last;
	 * playerIndex indexes into it, or is -1 when unknown.
	 */
	private Array<LeaderboardScore> scores;
	private int playerIndex;

	protected MainActivity activity;

	public CircleScoreScene(MainActivity pActivity) {
		activity = pActivity;

		buildLayout();
	}

	@SuppressWarnings("deprecation")
	private void showScoreRow(int idx, LeaderboardScore pScore, boolean pIsMe) {
		Text name = nameTexts[idx];
		Text score = scoreTexts[idx];

		name.setVisible(true);

		score.setVisible(true);
		if (pIsMe) {
			myPlaceMarker.setVisible(true);
			myPlaceMarker.setY(215 / ScreenScale.getScale() + idx * 40
					/ ScreenScale.getScale());

			name.setText((pScore.getRank() + ". "
					+ pScore.getScoreHolderDisplayName() + " (ME)")
					.toUpperCase(Locale.UK));
			score.setText(pScore.getDisplayScore());
			GameUtil.setColorArgb(name, 0x9B1616);
			GameUtil.setColorArgb(score, 0x9B1616);
		} else {
			name.setText((pScore.getRank() + ". " + pScore
					.getScoreHolderDisplayName()).toUpperCase(Locale.UK));
			score.setText(pScore.getDisplayScore());
			name.setColor(0, 0, 0);
			score.setColor(0, 0, 0);
		}
		// Right-aligns the score so it ends 20 scaled units inside the marker's right edge, even
		// when the marker is hidden.
		score.setX(myPlaceMarker.getX()
				+ myPlaceMarker.getWidth() - 20f/ScreenScale.getScale()
				- score.getWidth());
	}

	/**
	 * Replaces the spinner with one status line, centred horizontally on x = 320 (scaled), at the
	 * given y.
	 */
	private void showMessage(final String msg, final float pY) {
		loadingCircle.setVisible(false);
		statusText.setVisible(true);
		statusText.setText(msg);
		statusText.setX(320f / ScreenScale.getScale() - statusText.getWidth()
				* 0.5f);
		statusText.setY(pY);
	}

	@Override
	public void onSignedIn() {
		final int rewardValue = PreferencesManager.getInstance().getInt(
				REWARD_KEY, 0);
		if (rewardValue <= 0) {
			PreferencesManager.getInstance().putInt(REWARD_KEY, SIGN_IN_REWARD,
					true);
			GameData.getInstance().addValueAndSave(SIGN_IN_REWARD, true);
			coinsText.setText(String.valueOf(GameData.getInstance()
					.getStoredValue()));
		}
		updateView(false);
	}

	@Override
	public void onTopScoresLoaded(final LeaderboardScoreBuffer pBuffer) {
		Logger.info("GCircleScoreScene::onGetCircleSuccessed()");

		scores.clear();
		final int len = pBuffer.getCount();
		final String id = activity.getCurrentPlayer().getPlayerId();
		boolean hasPlayer = false;
		for (int i = 0; i < len; i++) {
			final LeaderboardScore ls = pBuffer.get(i);
			scores.add(ls);
			// Only the first entry with the current player's id is taken as the player's row.
			if (!hasPlayer
					&& ls.getScoreHolder().getPlayerId().equals(id)) {
				hasPlayer = true;
				playerIndex = i;
			}
		}
		Logger.info("GCircleScoreScene::onGetCircleSuccessed() hasplayer = ",
				hasPlayer);

		// When the player is not among the top scores, their own score is fetched and appended as
		// a last row; when ranked below the four top rows drawn, their row is appended from the list.
		if (!hasPlayer) {
			activity.loadPlayerScore();
		} else {
			showScores(playerIndex < 4);
		}
	}

	@Override
	public void onTopScoresFailed() {
		Logger.info("GCircleScoreScene::onGetCircleFailed()");
		signInButton.setVisible(false);
		signInPrompt.setVisible(false);
		rewardText.setVisible(false);
		showMessage("CONNECTION ERROR TRY AGAIN", 280/ScreenScale.getScale());
	}

	@Override
	public void onPlayerScoreLoaded(final LeaderboardScore pScore) {
		Logger.info("GCircleScoreScene::onGetPlayerSuccessed() pScore = ",
				pScore, " size = ", scores.size);
		if (pScore != null) {
			scores.add(pScore);

			playerIndex = scores.size - 1;
			showScores(false);
		} else {
			playerIndex = -1;
			showScores(true);
		}
	}

	@Override
	public void onPlayerScoreFailed() {
		Logger.info("GCircleScoreScene::onGetPlayerFailed()");
		signInButton.setVisible(false);
		signInPrompt.setVisible(false);
		rewardText.setVisible(false);
		showMessage("CONNECTION ERROR TRY AGAIN", 280/ScreenScale.getScale());
	}

	@Override
	public void onAllCircleScoresLoaded() {
		Logger.info("GCircleScoreScene::onNoScoreReturned()");
		signInButton.setVisible(false);
		signInPrompt.setVisible(false);
		rewardText.setVisible(false);
		showMessage("CONNECTION ERROR TRY AGAIN", 280/ScreenScale.getScale());
	}

	@Override
	public void back() {
		super.back();
		activity.setListener((MainActivity.SignInListener) null);
		activity.setListener((GSActivity.CircleScoreListener) null);
	}

	@SuppressWarnings("deprecation")
	private void buildLayout() {
		VertexBufferObjectManager vbo = activity.getVertexBufferObjectManager();
		IFont font28 = FontCache.loadFont("an28.fnt");

		myPlaceMarker = new UncoloredSprite(60f / ScreenScale.getScale(), 0,
				TextureCache.getRegion("my_place.png"), vbo);
		bgContent.attachChild(myPlaceMarker);

		nameTexts = new Text[5];
		scoreTexts = new Text[nameTexts.length];
		for (int i = 0; i < nameTexts.length; i++) {
			// 215 - 2 puts each text 2 units above the marker's top for its slot, since
			// showScoreRow places the marker at 215 + idx * 40.
			float y = 215 - 2 + i * 40;
			nameTexts[i] = new Text(80f / ScreenScale.getScale(), y
					/ ScreenScale.getScale(), font28, "000", 25, vbo);
			bgContent.attachChild(nameTexts[i]);

			scoreTexts[i] = new Text(80f / ScreenScale.getScale(), y
					/ ScreenScale.getScale(), font28, "000", 20, vbo);
			bgContent.attachChild(scoreTexts[i]);
		}

		signInButton = new TouchButton(200f / ScreenScale.getScale(), 264f
				/ ScreenScale.getScale(),
				TextureCache.getRegion("b_gplus_signin.png"), vbo);
		signInButton.setListener(new TouchButton.ButtonListener() {

			@Override
			public void onClick(TouchButton button) {
				// The click reruns updateView on the UI thread with pIsSigning true. This skips
				// the sign-in prompt and goes straight to the waiting or no-internet state.
				RGame.getGameContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateView(true);
					}
				});
			}
		});
		signInButton.addTo(bgContent, this);

		statusText = new Text(100f / ScreenScale.getScale(), 320f
				/ ScreenScale.getScale(), font28, "", 50, new TextOptions(
				HorizontalAlign.CENTER), vbo);
		statusText.setColor(0, 0, 0);
		statusText.setVisible(false);
		bgContent.attachChild(statusText);

		loadingCircle = new UncoloredSprite(0, 0,
				TextureCache.getRegion("loadingcircle.png"), vbo);
		loadingCircle.setVisible(false);
		bgContent.attachChild(loadingCircle);

		scores = new Array<LeaderboardScore>();

		signInPrompt = new Text(0f, 0f,
				FontCache.loadFont("an24.fnt"),
				"SIGN IN WITH GOOGLE TO COMPETE WITH FRIENDS", vbo);
		rewardText = new Text(0f, 0f, FontCache.loadFont("an24.fnt"),
				String.format("AND GET %d COINS FOR FREE", SIGN_IN_REWARD), vbo);
		GameUtil.setColorArgb(signInPrompt, 0);
		GameUtil.setColorArgb(rewardText, 0);
		signInPrompt.setPosition(67f / ScreenScale.getScale(), 225f
				/ ScreenScale.getScale());
		rewardText.setPosition(160f / ScreenScale.getScale(), 353f
				/ ScreenScale.getScale());
		bgContent.attachChild(signInPrompt);
		bgContent.attachChild(rewardText);
	}

	/**
	 * Clears rows, marker, scores and playerIndex, then picks one of three states. It shows the
	 * sign-in prompt when not signed in and not signing, a no-internet message, or a spinner while
	 * top scores are requested. The request's outcome arrives through the listener callbacks.
	 */
	protected void updateView(boolean pIsSigning) {
		final boolean hasInternet = GameUtil
				.isNetworkAvailable(activity);

		boolean signedIn = activity.isSignedIn();

		playerIndex = -1;
		scores.clear();
		for (int i = 0, size = nameTexts.length; i < size; i++) {
			nameTexts[i].setVisible(false);
			scoreTexts[i].setVisible(false);
		}
		myPlaceMarker.setVisible(false);

		if (!signedIn && !pIsSigning) {
			final int rewardValue = PreferencesManager.getInstance().getInt(
					REWARD_KEY, 0);
			if (rewardValue <= 0) {
				signInPrompt.setVisible(true);
				rewardText.setVisible(true);
			} else {
				signInPrompt.setVisible(true);
				rewardText.setVisible(false);
			}

			signInButton.setVisible(true);
		} else {
			signInButton.setVisible(false);
			signInPrompt.setVisible(false);
			rewardText.setVisible(false);

			if (!hasInternet) {
				showMessage("NO INTERNET CONNECTION", 280/ScreenScale.getScale());
			} else {
				showMessage("PLEASE WAIT", 320/ScreenScale.getScale());
				loadingCircle.setVisible(true);
				// Centres the spinner above the status text and spins it about its own centre, one
				// turn per second.
				loadingCircle.setPosition(statusText.getX()
						+ statusText.getWidth() * 0.5f - loadingCircle.getWidth()
						* 0.5f, statusText.getY() - loadingCircle.getHeight());
				loadingCircle.setRotationCenter(
						loadingCircle.getWidth() * 0.5f,
						loadingCircle.getHeight() * 0.5f);
				// Drops the rotation of an earlier load so only one turns the spinner.
				loadingCircle.clearEntityModifiers();
				loadingCircle.registerEntityModifier(new LoopEntityModifier(
						new RotationModifier(1f, 0, 359.9f)));
				activity.requestTopScores(25);
			}
		}

	}

	/**
	 * Draws at most four top rows, then, unless pTopRowsOnly, one more row for
	 * scores[playerIndex], so the fifth slot is the last used. With 3 top scores plus the appended
	 * player, len is 4 and playerIndex 3, so min becomes 3 and slot 3 shows the player. With
	 * playerIndex 10 of 25, slots 0 to 3 show the top rows and slot 4 shows entry 10.
	 */
	private void showScores(boolean pTopRowsOnly) {
		statusText.setVisible(false);
		loadingCircle.setVisible(false);
		final int len = scores.size;
		if (len <= 0) {
			showMessage(
					"NO ONE IN YOUR CIRCLES HAS PLAYED\nNINJA REVENGE", 270/ScreenScale.getScale());
		} else {
			int min = 4;
			if (min >= len) {
				min = len;
			}
			// The appended player row is drawn only after the top rows, not among them.
			if (!pTopRowsOnly && min > playerIndex) {
				min = playerIndex;
			}
			int i = 0;
			for (; i < min; i++) {
				showScoreRow(i, scores.get(i), i == playerIndex);
			}

			if (!pTopRowsOnly) { 
				showScoreRow(i, scores.get(playerIndex), true);
			}
		}

	}

	@Override
	public void show(Scene pScene) {
		activity.setListener((MainActivity.SignInListener) this);
		activity.setListener((GSActivity.CircleScoreListener) this);

		statusText.setVisible(false);
		loadingCircle.setVisible(false);
		loadingCircle.clearEntityModifiers();
		super.show(pScene);

		updateView(false);
	}
}
