/*
 * Checks the intro from the start button with the tutorial marked done. The first play runs the
 * cutscene state, 14, through its panels into play state 0, and after a skip a relaunched game
 * goes straight to play.
 */
package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.scene.GameScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class IntroTest extends GameTest {

	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Test
	public void theIntroPlaysItsPanelsAndEndsIntoPlay() {
		closePromo();
		tap("button_start1.png");
		assertEquals(14, GameScene.getState());
		assertNotNull(findSprite("cutscene_1.png"));

		// After 10.5 s the intro is on its sixth panel.
		idle(10.5f);
		assertNotNull(findSprite("cutscene_6.png"));
		// Waits for the intro to hand over to play, which removes the skip button.
		idleUntilState(0);

		assertEquals(0, GameScene.getState());
		assertNull(findSprite("b_skip.png"));
	}

	@Test
	public void theIntroPlaysOnlyOnTheFirstPlayEver() {
		closePromo();
		tap("button_start1.png");
		assertEquals(14, GameScene.getState());
		tap("b_skip.png");

		// The relaunch keeps the saved data, so this second start skips the intro.
		relaunch();
		tap("button_start1.png");

		assertEquals(0, GameScene.getState());
	}
}
