/*
 * Checks the review and like prompts shown after a run ends, and the promo the main menu shows
 * over itself. Plays are counted by calling recordPlay directly, and the seed given to the random
 * generator decides the prompt's roll. Each answer is saved as a preference and opens a link. The
 * promo tests clear a static flag by reflection so that the menu shows the promo again once a
 * panel is closed.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.PromoteAdsScene;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.ReviewLikeScene;
import com.zensarel.game.roa.util.PreferencesManager;

import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;

public class PromptsTest extends GameTest {

	private static final String PROMO_CLOSE = "gfx/apppromote2/close_btn.png";

	@Before
	public void closeLaunchPromo() {
		closePromo();
	}

	/**
	 * Raises the play count without running any games.
	 */
	private static void play(int runs) {
		for (int i = 0; i < runs; i++) {
			StatisticsInfo.getInstance().recordPlay();
		}
	}

	/** A run ends (the revive timed out) with the prompt's 4-in-11 roll coming out 1. */
	private void endARunWithAWinningRoll() {
		MathUtils.random.setSeed(0);
		gameScene().switchToState(10);
		idle(1.5f);
	}

	@Test
	public void reviewPromptAfterTenPlaysIsSavedOnceAnswered() {
		play(10);
		endARunWithAWinningRoll();
		assertNotNull(findSprite("t_review.png"));

		// Yes saves has_reviewed, opens the store page and closes the prompt.
		tap("b_yes.png");
		idle(1.5f);

		assertTrue(PreferencesManager.getInstance().getBoolean("has_reviewed", false));
		assertEquals("market://details?id=com.zensarel.game.roa",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(findSprite("t_review.png"));
	}

	@Test
	public void likePromptFollowsTheReviewFromTwentyPlays() {
		// Once the review is marked as answered, the like prompt comes up in its place at twenty
		// plays.
		PreferencesManager.getInstance().putBoolean("has_reviewed", true, true);
		play(20);
		endARunWithAWinningRoll();
		assertNotNull(findSprite("t_likeus.png"));

		tap("b_yes.png");

		assertTrue(PreferencesManager.getInstance().getBoolean("has_liked", false));
		assertEquals("http://www.facebook.com/examplegamepage",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noPromptBeforeTenPlaysOnALosingRollOrOnceBothAreAnswered() {
		// The prompt is checked directly against an empty scene, so no run has to end.
		ReviewLikeScene prompt = new ReviewLikeScene();
		play(9);
		MathUtils.random.setSeed(0);
		// Nine plays are below the ten needed, even with seed 0's winning roll.
		assertFalse(prompt.showIfEligible(new Scene()));

		play(1);
		// Ten plays with seed 2's roll still show nothing.
		MathUtils.random.setSeed(2);
		assertFalse(prompt.showIfEligible(new Scene()));

		play(10);
		PreferencesManager.getInstance().putBoolean("has_reviewed", true, true);
		PreferencesManager.getInstance().putBoolean("has_liked", true, true);
		MathUtils.random.setSeed(0);
		// With twenty plays and both answers saved, even the winning roll shows nothing.
		assertFalse(prompt.showIfEligible(new Scene()));
	}

	/** Lets the menu show its promo again, as on a new launch, and closes a panel to bring it up. */
	private void bringUpThePromo() throws Exception {
		// promoShown is static, so null stands in for the object; clearing it lets the menu show
		// the promo again when the records panel closes.
		java.lang.reflect.Field shown = AudioManager.class.getDeclaredField("promoShown");
		shown.setAccessible(true);
		shown.setBoolean(null, false);
		tap("button_record.png");
		idle(1.5f);
		tap("b_back.png");
		idle(1.5f);
	}

	@Test
	public void theMenuShowsThePromoAndItCloses() throws Exception {
		bringUpThePromo();
		assertTrue(gameScene().getChildScene().getChildScene() instanceof PromoteAdsScene);
		assertNotNull(findSprite("gfx/apppromote2/mop_428x640.png"));

		tap(PROMO_CLOSE);

		assertNull(gameScene().getChildScene().getChildScene());
		assertNull(findSprite("gfx/apppromote2/mop_428x640.png"));
	}

	@Test
	public void backClosesThePromoFirstThenLeavesTheGame() throws Exception {
		bringUpThePromo();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back closes the promo and keeps the activity open; only the second finishes
		// it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		assertNull(findSprite(PROMO_CLOSE));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
