/*
 * Plays the tutorial from the start menu through its steps with a fixed random seed. It checks
 * that each tap, swipe or knife press moves it to the expected step, and that at the end the scene
 * goes inactive and the tutorial flag is saved as false.
 */
package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.TutorialScene;

import com.zensarel.game.roa.util.PreferencesManager;
import org.junit.Test;

public class TutorialTest extends GameTest {

	private TutorialScene tutorial;

	/** Lets time run until the hint of the step shows. */
	private void untilHint(int step) {
		// The asserts after the wait make the test fail if the wait ends before the step and its
		// hint are both reached.
		idleUntil(() -> tutorial.getStep() == step && tutorial.getTutorialSprite().isVisible());
		assertEquals(step, tutorial.getStep());
		assertTrue(tutorial.getTutorialSprite().isVisible());
	}

	@Test
	public void theStepsAdvanceAsTheHeroDoesWhatTheyAskAndTheEndIsSaved() {
		// Fixes the seed so anything drawn from MathUtils.random repeats the same way in each run.
		MathUtils.random.setSeed(5);
		closePromo();
		tap("button_start1.png");
		tap("b_skip.png");
		tutorial = TutorialScene.getInstance();
		untilHint(1);

		tap(480, 300);
		assertEquals(2, tutorial.getStep());
		untilHint(3);
		idle(1.1f);
		// After 1.1 s on screen the hint carries exactly one entity modifier.
		assertEquals("one pulse scales the hint", 1, tutorial.getTutorialSprite().getEntityModifierCount());
		tap(480, 300);
		tap(480, 300);
		untilHint(4);
		untilHint(5);
		tap("b_knife.png");
		assertEquals(6, tutorial.getStep());
		untilHint(7);
		// The knife press at step 5 counts as this round's single kill.
		assertEquals(1, StatisticsInfo.getInstance().getKillsThisRound());
		swipe(480, 400, 300);
		untilHint(8);
		swipe(480, 300, 400);
		untilHint(9);
		untilHint(10);
		tap(480, 300);
		// A single tap at step 10 moves the tutorial straight to step 12.
		assertEquals(12, tutorial.getStep());
		idleUntil(() -> !tutorial.getActive());

		assertFalse(tutorial.getActive());
		// The default of true makes this assert fail if the flag was never written.
		assertFalse(PreferencesManager.getInstance().getBoolean("NINJAI_SHOW_TUTORIAL", true));
	}
}
