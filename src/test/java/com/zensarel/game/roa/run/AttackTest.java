/*
 * Plays runs with the tutorial already done and checks knife attacks. Enemies spawned at set
 * distances ahead of the hero die only within reach, and each kill adds points, a coin and any
 * multi-kill bonus. A saved mission multiplier scales a kill's points.
 */
package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.spawn.SpawnController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

public class AttackTest extends GameTest {

	/**
	 * Saved before the game starts so that runs begin without the tutorial.
	 */
	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Test
	public void theKnifeKillsTheEnemiesInReachForPointsAndCoins() {
		// A fixed seed keeps spawning and play the same on every run.
		MathUtils.random.setSeed(1);
		startRun();
		Hero hero = gameScene().getPlayer();
		StatisticsInfo statistics = StatisticsInfo.getInstance();
		int score = statistics.getCurrentScore();
		Shooter[] enemies = new Shooter[3];
		// The enemies 120 and 170 ahead are in the knife's reach; the one 500 ahead is not.
		float[] ahead = { 120, 170, 500 };
		for (int i = 0; i < 3; i++) {
			enemies[i] = new SpawnController().spawnAt(0, hero.getX() + ahead[i], hero.getY());
			enemies[i].setVisible(true);
		}

		tap("b_knife.png");
		idle(0.35f);

		assertFalse(enemies[0].isAlive() || enemies[1].isAlive());
		assertTrue(enemies[2].isAlive());
		assertEquals(2, statistics.getKillsThisRound());
		assertNotNull(findSprite("t_doublekill.png"));
		assertNotNull(findText("+50"));
		// At least 2 kills × 10 points plus the 50 double-kill bonus, which is 70.
		assertTrue(statistics.getCurrentScore() >= score + 2 * 10 + 50);
		// One coin per kill, and the coins are already saved to the stored value.
		assertEquals(2, statistics.getSessionCoins());
		assertEquals(2, GameData.getInstance().getStoredValue());
	}

	@Test
	public void aKillScoresItsPointsTimesTheMissionMultiplier() {
		// Written to QUEST_SAVED before relaunch, so the new launch reads a multiplier of 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("QUEST_SAVED", Context.MODE_PRIVATE).edit()
				.putInt("MULTIPLIER", 3).commit();
		relaunch();
		MathUtils.random.setSeed(1);
		startRun();
		Hero hero = gameScene().getPlayer();
		new SpawnController().spawnAt(0, hero.getX() + 120, hero.getY()).setVisible(true);

		tap("b_knife.png");
		idle(0.35f);

		assertEquals(1, StatisticsInfo.getInstance().getKillsThisRound());
		assertNotNull(findText("x3"));
		// One kill of 10 points × 3 shows 30.
		assertNotNull(findText("30"));
		assertTrue(StatisticsInfo.getInstance().getCurrentScore() >= 30);
	}
}
