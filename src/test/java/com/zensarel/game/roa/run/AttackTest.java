package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

public class AttackTest extends GameTest {

	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Test
	public void theKnifeKillsTheEnemiesInReachForPointsAndCoins() {
		MathUtils.random.setSeed(1);
		startRun();
		Hero hero = gameScene().getPlayer();
		StatisticsInfo statistics = StatisticsInfo.getInstance();
		int score = statistics.getCurrentScore();
		Shooter[] enemies = new Shooter[3];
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
		assertTrue(statistics.getCurrentScore() >= score + 2 * 10 + 50);
		assertEquals(2, statistics.getSessionCoins());
		assertEquals(2, GameData.getInstance().getStoredValue());
	}
}
