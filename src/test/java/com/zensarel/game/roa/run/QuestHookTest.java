/*
 * Checks that a jump quest left one jump short of its goal is completed by the next jump in a run,
 * that a completion banner naming the quest then shows, and that the quest still reads as done
 * after a relaunch.
 */
package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.mission.Quest;
import com.zensarel.game.roa.quest.StatisticsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class QuestHookTest extends GameTest {

	/**
	 * Saves the tutorial flag as false before the game starts, which TutorialTest shows is the
	 * value left once the tutorial ends.
	 */
	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	/** Relaunches at the mission set; returns its first quest. */
	private Quest launchAtSet(int set) {
		relaunchAtMissionSet(set);
		return (Quest) StatisticsInfo.getInstance().getQuestManager().getQuestSet().getQuests().get(0);
	}

	@Test
	public void theJumpThatReachesTheTargetCompletesTheJumpQuestAndItStaysDone() {
		Quest jumps = launchAtSet(1);
		assertEquals("JUMP 100 TIMES", jumps.getName());
		// 99 of the 100 jumps, so the single tap below must be the jump that reaches the target.
		jumps.addProgress(99);
		startRun();

		tap(480, 300);

		assertTrue(jumps.isDone());
		idle(1);
		assertNotNull(findSprite("t_mission_completed.png"));
		assertNotNull(findText("JUMP 100 TIMES"));
		// The quest is read again after a new relaunch, so this checks the state that survived it.
		BaseQuest saved = launchAtSet(1);
		assertTrue(saved.isDone());
	}
}
