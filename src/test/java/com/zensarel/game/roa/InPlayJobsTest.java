/*
 * Drives a run's in-play features after the menu's Play: the three skill buttons, item buttons, a
 * friend's score flag, the pause dialog and its countdown, the revive offer and the results panel.
 * Each test prepares saved data first, such as skill levels, item counts, coins or a signed-in
 * Play Games player. It then checks the effect through the sprites and texts on screen, the game
 * state and the saved preferences. The random generator is reseeded before each test and the Play
 * Games test state is reset after it, so neither carries over into the next test.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.PlayGames;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.data.GameStats;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameOverScene;
import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.scene.MainMenuScene;
import com.zensarel.game.roa.upgrades.UpgradeItem;
import com.zensarel.game.roa.util.PreferencesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** Skills, items, friends' flags, pause, revive and results during a run started from the menu's Play. */
public class InPlayJobsTest extends GameTest {

	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Before
	public void reseed() {
		MathUtils.random.setSeed(11);
	}

	@After
	public void signOut() {
		PlayGames.resetForTest();
	}

	@Test
	public void skillButtonsRunTheirSkillsForTheirUpgradedDurationsOnceCharged() {
		GameStats stats = GameData.getInstance().getHeroStats();
		// Each skill is levelled up before the run starts; the durations asserted below, 8.5, 10
		// and 12 s, are the ones expected at these levels.
		stats.getShadowClone().addLevel(3, true);
		stats.getOmnislash().addLevel(4, true);
		stats.getBladeFury().addLevel(5, true);
		startRun();
		Hero hero = gameScene().getPlayer();
		// No enemy ends the run while the buttons charge (half of the cooldowns 75, 70, 65 s).
		hero.setShielded(true, 34);
		idle(35);

		tap("i_skill1.png");
		assertTrue(hero.isShielded());
		assertSkillLasts("skill1.png", 8.5f);
		// A second tap right after the skill ends finds the button not yet recharged, so no ink
		// sprite appears.
		tap("i_skill1.png");
		assertNull("shadow clone is cooling down", findSprite("ink.png"));

		tap("i_skill2.png");
		assertSkillLasts("skill3.png", 10);

		tap("i_skill3.png");
		assertEquals(Hero.STATE_SKILL, hero.getState());
		assertSkillLasts("skill4.png", 12);
	}

	/** The skill's icon shows for its duration of game time, which Omnislash's slow-motion dashes stretch. */
	private void assertSkillLasts(String icon, float seconds) {
		float shown = 0;
		// Counts in 0.1 s steps while the icon is on screen, capped at twice the duration plus one
		// second so an icon that never goes cannot loop forever; for 8.5 s the loop stops by 18 s.
		for (; findSprite(icon) != null && shown < 2 * seconds + 1; shown += 0.1f) {
			idle(0.1f);
		}
		// The lower bound fails a skill that ends early, and the upper bound, reached only when
		// the cap stopped the loop, fails one that never ends.
		assertTrue(icon + " shown for " + shown + " s", shown >= seconds && shown < 2 * seconds + 1);
	}

	@Test
	public void ownedItemsUsedFromTheBarTakeEffectAndAreCountedOff() {
		Array<UpgradeItem> items = GameData.getInstance().getHeroStats().getUpgrades();
		// Item 0 gets two units and item 2 gets one, so one use of each leaves the saved counts of
		// 1 and 0 checked at the end.
		items.get(0).addProgress(2, true);
		items.get(2).addProgress(1, true);
		startRun();
		assertNull("armour is not owned", findSprite("i_living_armor.png"));

		tap("i_head_start.png");
		idle(1);
		assertTrue(gameScene().getPlayer().isShielded());
		assertTrue(GameData.getInstance().isSpeedBoosted());
		tap("i_score_booster.png");
		assertNotNull("multiplier 1 + 5", findText("x6"));

		// Counts are saved under ninjai_uq_ followed by the item index; -1 is a default that no
		// saved count can match.
		PreferencesManager prefs = PreferencesManager.getInstance();
		assertEquals(1, prefs.getInt("ninjai_uq_0", -1));
		assertEquals(0, prefs.getInt("ninjai_uq_2", -1));
	}

	@Test
	public void aFriendsScorePassedInTheRunShowsOnAFlagWithTheFirstEightLettersOfTheirName() {
		// The friend signs in first and posts a score of only 1, which the run soon passes; then
		// the player signs in, and the relaunch has the game read the board as that player.
		PlayGames.signInForTest("friend", "Maximilian Doe");
		PlayGames.submitScore("YOUR_LEADERBOARD_ID", 1);
		PlayGames.signInForTest("p1", "Kage");
		relaunch();
		startRun();
		// MAXIMILI is the friend's name cut to eight letters and upper-cased.
		idleUntil(() -> findText("MAXIMILI") != null);
		assertNotNull(findText("MAXIMILI"));
	}

	@Test
	public void pauseOpensFromButtonBackAndBackgroundThenResumesRetriesOrGoesHome() {
		startRun();
		tap("b_pause.png");
		assertEquals(GameScene.STATE_PAUSE_MENU, GameScene.getState());
		idle(1.5f); // the dialog takes no taps while it opens
		tap("b_resume.png");
		idleUntilState(GameScene.STATE_COUNTDOWN);
		// The countdown scene is kept so that it can still be updated directly after the state has
		// turned back to run.
		Scene countdown = gameScene().getChildScene();
		// The count is still running at 2 s and over by 2.5 s, which places its end between the
		// two.
		idle(2);
		assertEquals("counting down 3-2-1", GameScene.STATE_COUNTDOWN, GameScene.getState());
		idle(0.5f);
		assertEquals(GameScene.STATE_RUN, GameScene.getState());
		// A further 1.5 s update past the end must leave the count at 0 rather than go below it.
		countdown.onUpdate(1.5f);
		assertNotNull("the count stops at 0", findText(countdown, "0"));

		// Back is sent straight to the activity's key handler instead of through the view.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameScene.STATE_PAUSE_MENU, GameScene.getState());
		idle(1.5f);
		tap("b_retry.png");
		assertEquals(GameScene.STATE_RUN, GameScene.getState());
		assertEquals(0, StatisticsInfo.getInstance().getCurrentScore());

		idle(3);
		// Pausing the activity, as going to the background does, opens the pause menu too.
		controller.pause();
		assertEquals(GameScene.STATE_PAUSE_MENU, GameScene.getState());
		controller.resume();
		idle(1.5f);
		tap("b_home.png");
		assertEquals(GameScene.STATE_MAIN_MENU, GameScene.getState());
		assertTrue(gameScene().getChildScene() instanceof MainMenuScene);
	}

	@Test
	public void deathOffersARevivePaidInCoinsThenACoinPackThenTheResults() {
		// 1500 coins pay the first revive at 1000 and leave 500, which is 2500 short of the second
		// revive's 3000, the sum the coin pack message names.
		GameData.getInstance().addValueAndSave(1500, true);
		startRun();
		Hero hero = gameScene().getPlayer();
		hero.takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESTART);
		idle(1);
		assertNotNull(findText("1000"));
		tap("b_reviv.png");
		assertEquals(GameScene.STATE_RUN, GameScene.getState());
		assertEquals(500, GameData.getInstance().getStoredValue());
		assertEquals(100, hero.getHealth());

		idle(3);
		hero.takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESTART);
		idle(1);
		tap("b_reviv.png");
		idle(1);
		assertNotNull(find(e -> e instanceof Text && ((Text) e).getText().toString().startsWith("YOU NEED 2500 MORE COINS")));
		assertNotNull(findSprite("b_yes.png"));
		// Declining the coin pack leads to the results and leaves the 500 coins untouched.
		tap("b_no.png");
		idleUntilState(GameScene.STATE_RESULTS);
		assertTrue(gameScene().getChildScene() instanceof GameOverScene);
		assertEquals(500, GameData.getInstance().getStoredValue());
	}

	@Test
	public void resultsShowAndSaveTheRunThenLeadToShopRetryAndHome() {
		PlayGames.resetForTest();
		// The signed-in name Kage shows upper-cased in the results' leaderboard row.
		PlayGames.signInForTest("p1", "Kage");
		startRun();
		idle(5);
		gameScene().getPlayer().takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESULTS);
		idle(1.5f);

		StatisticsInfo stats = StatisticsInfo.getInstance();
		int score = stats.getCurrentScore();
		assertTrue(score > 0);
		// The first run's score is also the best score, and it is saved under ninjai_best_score.
		assertEquals(score, stats.getBestScore());
		assertEquals(score, PreferencesManager.getInstance().getInt("ninjai_best_score", -1));
		Scene results = gameScene().getChildScene();
		assertNotNull("score and best", findText(results, String.valueOf(score)));
		assertNotNull("the player's leaderboard row", findText(results, "1. KAGE (ME)"));
		assertNotNull("multiplier", findText(results, "1"));

		tap("b_shop.png");
		assertEquals(GameScene.STATE_SHOP, GameScene.getState());
		idle(1.5f);
		// Back from the shop returns to the results, not to the menu.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleUntilState(GameScene.STATE_RESULTS);
		idle(1.5f);
		tap("b_retry.png");
		assertEquals(GameScene.STATE_RUN, GameScene.getState());
		assertEquals(0, stats.getCurrentScore());

		idle(3);
		gameScene().getPlayer().takeDamage(1000, 0);
		idleUntilState(GameScene.STATE_RESULTS);
		idle(1.5f);
		tap("b_home.png");
		assertEquals(GameScene.STATE_MAIN_MENU, GameScene.getState());
	}

	/** The visible text that reads the string, within this entity (a child scene, say) only. */
	private Text findText(IEntity parent, String text) {
		// Searches only this entity's subtree, unlike the inherited findText, which searches the
		// whole scene chain and the HUD, so a matching text elsewhere on screen cannot pass.
		return (Text) find(parent, entity -> entity instanceof Text && text.contentEquals(((Text) entity).getText()));
	}
}
