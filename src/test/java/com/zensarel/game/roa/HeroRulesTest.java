/*
 * Checks hero and economy rules inside a run, each test starting from the main menu with the
 * tutorial already marked as seen through a saved preference. Tests change saved game data, such
 * as upgrade progress or the coin balance, before startRun so that the run begins with it. They
 * then deal damage directly and read health, sprites, texts and stored values back. The random
 * generator is reseeded before each test so that the run's random choices repeat.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hud.BattleHud;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameScene;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** The rules under a run: damage and health, the revive price, the best score and the coin balance. */
public class HeroRulesTest extends GameTest {

	/**
	 * Writes the tutorial flag before the activity is created, so startRun reaches the run without
	 * the tutorial.
	 */
	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Before
	public void reseed() {
		MathUtils.random.setSeed(7);
	}

	@Test
	public void hitsTakeHealthArmourAQuarterShieldAllAndNoHealthLeftEndsTheRun() throws Exception {
		// One unit of progress on upgrade item 3 is what puts the armour button on the bar;
		// tapping it below would fail without it.
		GameData.getInstance().getHeroStats().getUpgrades().get(3).addProgress(1, true);
		startRun();
		Hero hero = gameScene().getPlayer();

		hero.takeDamage(10, 0);
		assertEquals(90, hero.getHealth());
		assertTrue("blood splats show the hit", findSprite("blood1.png") != null || findSprite("blood2.png") != null);
		tap("i_living_armor.png");
		hero.takeDamage(10, 0);
		assertEquals("90 - 7.5, truncated", 82, hero.getHealth());
		hero.setShielded(true, 1);
		hero.takeDamage(10, 0);
		assertEquals(82, hero.getHealth());

		// The bar's shown value is a private field, so it is read by reflection after 1.5 s of
		// game time have let the animation settle.
		BattleHud hud = (BattleHud) find(entity -> entity instanceof BattleHud);
		hud.animateHealth(1, 0.82f, 0.5f);
		idle(1.5f);
		Field bar = BattleHud.class.getDeclaredField("barValue");
		bar.setAccessible(true);
		assertEquals("the health bar falls to the new health", 0.82f, bar.getFloat(hud), 0.01f);
		// 500 is far above the 82 left, and health must stop at 0 rather than go negative.
		hero.takeDamage(500, 0);
		assertEquals(0, hero.getHealth());
		idleUntilState(GameScene.STATE_RESTART);
		assertEquals(Hero.STATE_DEAD, hero.getState());
	}

	@Test
	public void eachReviveOfARunCostsMoreAndANewRunStartsAgainAt1000() {
		GameData.getInstance().addValueAndSave(10000, true);
		startRun();
		// The three prices add up to 10000, exactly the coins added above, so the balance covers
		// every revive of this run.
		for (int cost : new int[] { 1000, 3000, 6000 }) {
			dieAndWaitForTheRevivePanel();
			assertNotNull(findText(String.valueOf(cost)));
			int coins = GameData.getInstance().getStoredValue();
			tap("b_reviv.png");
			assertEquals(coins - cost, GameData.getInstance().getStoredValue());
			idle(3);
		}

		// A fourth death with no coins left runs on to the results, and the retried run's first
		// revive must cost 1000 again.
		dieAndWaitForTheRevivePanel();
		idleUntilState(GameScene.STATE_RESULTS);
		idle(1.5f);
		tap("b_retry.png");
		idle(3);
		dieAndWaitForTheRevivePanel();
		assertNotNull(findText("1000"));
	}

	/**
	 * 1000 damage is well above the hero's 100 health, and the extra second lets the revive panel
	 * come up before its price is read.
	 */
	private void dieAndWaitForTheRevivePanel() {
		gameScene().getPlayer().takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESTART);
		idle(1);
	}

	@Test
	public void theBestScoreIsKeptByALowerRun() {
		// The first run lasts six seconds so that its score is above that of the retried run,
		// which dies at once.
		startRun();
		idle(6);
		gameScene().getPlayer().takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESULTS);
		int best = StatisticsInfo.getInstance().getCurrentScore();
		idle(1.5f);
		tap("b_retry.png");

		gameScene().getPlayer().takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESULTS);
		assertTrue(StatisticsInfo.getInstance().getCurrentScore() < best);
		assertEquals(best, StatisticsInfo.getInstance().getBestScore());
		assertNotNull(findText(String.valueOf(best)));
	}

	@Test
	public void theCoinBalanceOutlivesTheActivity() {
		// Passing true saves 1234 at once; the 6 saved with false survive only through the
		// relaunch's pause and stop, and 1240 shows that both did.
		GameData.getInstance().addValueAndSave(1234, true);
		// Coins from kills wait for the next commit, which going to the background makes.
		GameData.getInstance().addValueAndSave(6, false);
		relaunch();

		assertEquals(1240, GameData.getInstance().getStoredValue());
	}
}
