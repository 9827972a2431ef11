/*
 * Tests the daily hunt screen and the mission sets through the running game. It taps the quest
 * button, reads the texts and sprites that appear, and feeds kills, score and coins into
 * StatisticsInfo to watch rewards land in GameData's stored value. closeLaunchPromo runs before
 * each test. completeSet finishes a whole set through unlockAchievement.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestManager;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.mission.DailyQuest;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.DailyHuntShopScene;
import com.zensarel.game.roa.util.PreferencesManager;

import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;

public class DailyHuntTest extends GameTest {

	@Before
	public void closeLaunchPromo() {
		closePromo();
	}

	private void openDailyHunt() {
		tap("b_quest.png");
		// Waits out the scene change before the shop's entities are searched.
		idle(1.5f);
	}

	@Test
	public void dailyHuntShowsTheQuestAndTheMissionSetAndPaysForBoth() {
		openDailyHunt();
		// The shop sits two child scenes below the game scene.
		assertTrue(gameScene().getChildScene().getChildScene() instanceof DailyHuntShopScene);
		// A first day: enemy type 0 (head_1), round 0, a reward of 500 coins, a countdown to midnight.
		assertNotNull(findSprite("head_1.png"));
		assertNotNull(findText("(0)"));
		assertNotNull(findText("REWARD: 500 COINS"));
		assertNotNull(find(e -> e instanceof Text && ((Text) e).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d")));
		assertNotNull(findText("x1"));
		assertNotNull(findText("1 (0%)"));
		assertNotNull(findText("REWARD: MULTIPLIER x2"));
		assertNotNull(findText("2. KILL 100 ENEMIES (0/100)"));

		// The day's 200 kills of type 0 pay the daily reward; the third mission finishes the set.
		StatisticsInfo stats = StatisticsInfo.getInstance();
		for (int i = 0; i < 200; i++) {
			// Each kill advances both the daily quest and the KILL 100 ENEMIES mission, so that
			// mission is also done by the end.
			stats.addKill(0);
		}
		assertEquals(500, GameData.getInstance().getStoredValue());
		// Score and coins finish the rest of the first set, which the x2 multiplier confirms after
		// the reopen.
		stats.addScore(750);
		stats.addCoins(250);

		tap("b_back.png");
		idle(1.5f);
		openDailyHunt();
		assertNotNull(findText("500 COINS OBTAINED"));
		assertNotNull(findText("x2"));
		assertNotNull(findText("2 (0%)"));
		assertNotNull(findText("REWARD: MULTIPLIER x3"));
	}

	@Test
	public void eachSetRaisesTheMultiplierAndARepeatedSetPays5000() {
		StatisticsInfo stats = StatisticsInfo.getInstance();
		QuestManager sets = stats.getQuestManager();
		// No set among the first 32 pays coins, and each one raises the multiplier by one, so
		// completing set k leaves k + 2.
		for (int set = 0; set < 32; set++) {
			completeSet(stats);
			assertEquals(set + 2, sets.getMultiplier());
		}
		assertEquals(0, GameData.getInstance().getStoredValue());

		// The 33rd completion is a repeated set. It pays its 5000 coins and still raises the
		// multiplier.
		completeSet(stats);

		assertEquals(33, sets.getMultiplier());
		assertEquals(5000, GameData.getInstance().getStoredValue());
		openDailyHunt();
		assertNotNull(findText("REWARD: 5000  COINS"));
	}

	@Test
	public void theDailyRoundOutlivesARestartOnTheSameDay() {
		// Yesterday's quest was passed and today is the fifth day running, so the round goes up.
		PreferencesManager prefs = PreferencesManager.getInstance();
		// Four earlier play days, the last one a day ago and passed, make today the fifth day in a
		// row.
		prefs.putInt("DailyPlayCheck_PLAY", 4, false);
		prefs.putLong("DailyPlayCheck_TIME", System.currentTimeMillis() - 24 * 3600 * 1000L, false);
		prefs.putBoolean("DailyQuest_last_passed", true, true);
		assertEquals(1, new DailyQuest().getRound());

		DailyQuest restarted = new DailyQuest();
		// Saving again from a second instance on the same day must keep the round at 1 and store
		// that value.
		restarted.save();

		assertEquals(1, restarted.getRound());
		assertEquals(1, prefs.getInt("DailyQuest_quest_round", 0));
	}

	/** Completes every mission of the current set, as skipping them in the shop does. */
	private static void completeSet(StatisticsInfo stats) {
		// The list is copied because finishing the last mission moves the manager to a new set
		// partway through the loop.
		Array<BaseQuest> quests = new Array<BaseQuest>(stats.getQuestManager().getQuestSet().getQuests());
		for (BaseQuest quest : quests) {
			stats.unlockAchievement(quest);
		}
	}
}
