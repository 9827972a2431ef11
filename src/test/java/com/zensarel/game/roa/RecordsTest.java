/*
 * Checks the records panel reached from the main menu: the statistics it lists, the Play Games
 * sign-in button with its one-time coin reward, and the leaderboard rows including the player's
 * own. Play Games is driven through its test hooks, with players signing in and submitting scores
 * in turn. Its state is reset before and after each test so that no player or score carries over.
 * The sign-in button is pressed with raw touches so that the sign-in can be completed before any
 * time passes.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.CircleScoreScene;
import com.zensarel.game.roa.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecordsTest extends GameTest {

	private static final String LEADERBOARD = "YOUR_LEADERBOARD_ID";

	@Before
	public void signedOutAtTheMenu() {
		PlayGames.resetForTest();
		closePromo();
	}

	@After
	public void signOut() {
		PlayGames.resetForTest();
	}

	private void openRecords() {
		tap("button_record.png");
		idle(1.5f);
	}

	/**
	 * Taps the sign-in button; while the sign-in it starts is pending, the player signs in (with the
	 * board holding a rival's 900 and the player's 321, when asked), then the answers come.
	 */
	private void signInWithTheButton(boolean scoresOnTheBoard) {
		Sprite button = findSprite("b_gplus_signin.png");
		float[] centre = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
		// Down and up are sent without the tap helper's idle, so the sign-in is still pending when
		// the players below sign in.
		touch(MotionEvent.ACTION_DOWN, centre[0], centre[1]);
		touch(MotionEvent.ACTION_UP, centre[0], centre[1]);
		if (scoresOnTheBoard) {
			// The rival posts 900 while signed in, which puts a score above the player's on the
			// board.
			PlayGames.signInForTest("rival", "Rival");
			PlayGames.submitScore(LEADERBOARD, 900);
		}
		PlayGames.signInForTest("me", "Kage");
		if (scoresOnTheBoard) {
			PlayGames.submitScore(LEADERBOARD, 321);
		}
		// Half a second lets the pending sign-in and the leaderboard answers be handled.
		idle(0.5f);
	}

	@Test
	public void recordsShowTheStatisticsAndSigningInPaysAndShowsTheScores() {
		StatisticsInfo stats = StatisticsInfo.getInstance();
		// Three kills and 40 coins, then resetRun, then 25 more coins and 321 score; the panel is
		// expected to show 40 and also 65, the sum of the coins before and after resetRun.
		stats.recordPlay();
		stats.addKill(1);
		stats.addKill(1);
		stats.addKill(1);
		stats.addCoins(40);
		stats.resetRun();
		stats.addCoins(25);
		stats.addScore(321);

		openRecords();
		assertNotNull(findText("3"));
		assertNotNull(findText("1"));
		assertNotNull(findText("40"));
		assertNotNull(findText("65"));
		assertNotNull(findText("321"));
		assertNotNull(findText("AND GET 2000 COINS FOR FREE"));

		signInWithTheButton(true);

		// The 2000 reward is the whole balance, because no coins were given before.
		assertEquals(2000, GameData.getInstance().getStoredValue());
		assertNotNull(findText("2000"));
		assertNull(findSprite("b_gplus_signin.png"));
		assertNotNull(findText("1. RIVAL"));
		assertNotNull(findText("900"));
		assertNotNull(findText("2. KAGE (ME)"));
	}

	@Test
	public void theSignInRewardIsPaidOnce() {
		openRecords();
		signInWithTheButton(false);
		// The paid reward is recorded under gplus_sign_in_reward, and the second sign-in below
		// must not pay it again.
		assertEquals(2000, PreferencesManager.getInstance().getInt("gplus_sign_in_reward", 0));
		tap("b_back.png");
		idle(1.5f);
		// Signing out brings the button back for a second sign-in.
		PlayGames.resetForTest();

		openRecords();
		assertNotNull(findText("SIGN IN WITH GOOGLE TO COMPETE WITH FRIENDS"));
		assertNull(findText("AND GET 2000 COINS FOR FREE"));
		signInWithTheButton(false);

		// The balance is still 2000 after the second sign-in.
		assertEquals(2000, GameData.getInstance().getStoredValue());
	}

	/** Players sign in and post their scores in turn; the player "me" last, with 321. */
	private List<LeaderboardScore> postScores(int rivals) {
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < rivals; i++) {
			PlayGames.signInForTest("rival" + i, "Rival" + i);
			// Each rival posts one less than the one before, so they rank 1, 2 and so on in order;
			// the player's 321 is posted but left out of the list.
			PlayGames.submitScore(LEADERBOARD, 900 - i);
			scores.add(new LeaderboardScore(i + 1, 900 - i, PlayGames.getCurrentPlayer(), "Rival" + i));
		}
		PlayGames.signInForTest("me", "Kage");
		PlayGames.submitScore(LEADERBOARD, 321);
		return scores;
	}

	/** How many visible texts read the string. */
	private int shown(IEntity parent, String text) {
		// Unlike find, which stops at the first match, this counts every visible match and skips
		// hidden subtrees whole.
		int count = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity child = parent.getChildByIndex(i);
			if (child.isVisible()) {
				count += (child instanceof Text && text.contentEquals(((Text) child).getText()) ? 1 : 0)
						+ shown(child, text);
			}
		}
		return count;
	}

	@Test
	public void theMeRowIsShownOnceAfterTheTopRows() {
		// Four rivals take ranks 1 to 4, which leaves the player's 321 fifth.
		postScores(4);
		openRecords();
		assertNotNull(findText("4. RIVAL3"));
		assertNotNull(findText("5. KAGE (ME)"));
		tap("b_back.png");
		idle(1.5f);

		// A circle of two that leaves the player out: the player's own score is fetched and
		// appended after the two.
		PlayGames.resetForTest();
		List<LeaderboardScore> circle = postScores(2);
		openRecords();
		Scene records = gameScene();
		while (!(records instanceof CircleScoreScene)) {
			records = records.getChildScene();
		}
		((CircleScoreScene) records).onTopScoresLoaded(new LeaderboardScoreBuffer(circle));
		idle(0.5f);
		assertEquals(1, shown(records, "3. KAGE (ME)"));
	}
}
