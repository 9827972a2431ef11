/*
 * Plays twenty seconds of a seeded run after skipping the intro, tapping the knife whenever an
 * enemy is in reach. It then checks that enemies and houses spawned, something was killed, and the
 * score and session coins are on screen and match the stored coins.
 */
package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.manager.EnemyManager;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class PlayTest extends GameTest {

	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Test
	public void playRunsTheHeroPastSpawnsWithScoreAndCoins() {
		// A fixed seed keeps spawns the same, so the play reaches kills on every run.
		MathUtils.random.setSeed(7);
		closePromo();
		tap("button_start1.png");
		assertEquals(14, GameScene.getState());
		tap("b_skip.png");
		assertEquals(0, GameScene.getState());

		Hero hero = gameScene().getPlayer();
		int enemies = 0, houses = 0;
		// Twenty seconds of play, slashing each enemy on the ground as it comes in reach.
		for (int i = 0; i < 200; i++) {
			idle(0.1f);
			// Peak counts over the whole run, since the active lists shrink as spawns are removed.
			enemies = Math.max(enemies, EnemyManager.getInstance().getActive().size);
			houses = Math.max(houses, HouseManager.getInstance().getActiveHouses().size);
			if (enemyInReach(hero)) {
				tap("b_knife.png");
			}
		}

		StatisticsInfo statistics = StatisticsInfo.getInstance();
		assertTrue(enemies > 0 && houses > 0);
		assertTrue(statistics.getKillsThisRound() > 0);
		assertNotNull(findText(String.valueOf(statistics.getCurrentScore())));
		// Every coin collected in the run is already in the stored value when the loop ends.
		assertEquals(statistics.getSessionCoins(), GameData.getInstance().getStoredValue());
		assertNotNull(findText(String.valueOf(statistics.getSessionCoins())));
	}

	private static boolean enemyInReach(Hero hero) {
		for (int i = 0; i < EnemyManager.getInstance().getActive().size; i++) {
			Shooter enemy = EnemyManager.getInstance().getActive().get(i);
			float ahead = enemy.getX() - hero.getX();
			// Alive, 100 to 250 ahead and within 50 vertically, which matches the distances
			// AttackTest kills at: 120 and 170.
			if (enemy.isAlive() && ahead > 100 && ahead < 250 && Math.abs(enemy.getY() - hero.getY()) < 50) {
				return true;
			}
		}
		return false;
	}
}
