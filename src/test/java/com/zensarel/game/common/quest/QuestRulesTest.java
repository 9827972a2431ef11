/*
 * Checks quest rules on real quest and manager objects under Robolectric. A counter quest reports
 * completion exactly once, at its goal. A finished score quest starts over when updated. Progress
 * saved by one LevelRewardSchedule is read back by a second one built on the same application
 * context.
 */
package com.zensarel.game.common.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensarel.game.roa.mission.JumpQuest;
import com.zensarel.game.roa.mission.KillEnemiesQuest;
import com.zensarel.game.roa.mission.ScoreQuest;
import com.zensarel.game.roa.reward.schedule.LevelRewardSchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestRulesTest {

	@Test
	public void counterQuestCompletesAtItsTargetAndStopsCounting() {
		JumpQuest quest = new JumpQuest();
		quest.setGoal(3);

		assertFalse(quest.addProgress(2));
		assertTrue(quest.addProgress(1));
		assertTrue(quest.isDone());
		// Once the quest is done, further progress reports no new completion, so it is not
		// announced twice.
		assertFalse(quest.addProgress(1));
		assertEquals("DONE", quest.getStatusText());
	}

	@Test
	public void runModeZeroQuestRestartsOnUpdate() {
		ScoreQuest quest = new ScoreQuest();
		quest.setGoal(5);
		quest.addProgress(5);

		// update returns the finished quest to 0/5 for the next run.
		quest.update();

		assertFalse(quest.isDone());
		assertEquals("0/5", quest.getStatusText());
	}

	@Test
	public void managerRestoresSavedQuestsInANewManager() {
		Context context = RuntimeEnvironment.getApplication();
		QuestManager first = new LevelRewardSchedule(context, 32);
		// The first set's second quest kills 100 enemies over any number of runs.
		((KillEnemiesQuest) first.getQuestSet().getQuests().get(1)).addProgress(2);
		first.saveQuests();

		// A fresh manager starts from the stored progress instead of zero.
		QuestManager second = new LevelRewardSchedule(context, 32);

		assertEquals("2/100", second.getQuestSet().getQuests().get(1).getStatusText());
	}
}
