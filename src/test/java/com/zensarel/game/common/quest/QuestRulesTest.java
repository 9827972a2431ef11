package com.zensarel.game.common.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zensarel.game.roa.mission.JumpQuest;
import com.zensarel.game.roa.mission.ScoreQuest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestRulesTest {

	/** A one-set manager holding a single repeating jump quest. */
	private static QuestManager jumpManager(Context context) {
		return new QuestManager(context, 1) {
			@Override
			protected void onSetStarted(int setIndex) {
				addQuest(0, new JumpQuest().setTarget2(5).setRunMode(BaseQuest.REPEAT_RUN));
			}
		};
	}

	@Test
	public void counterQuestCompletesAtItsTargetAndStopsCounting() {
		JumpQuest quest = new JumpQuest();
		quest.setTarget2(3);

		assertFalse(quest.addProgress(2));
		assertTrue(quest.addProgress(1));
		assertTrue(quest.isDone());
		assertFalse(quest.addProgress(1));
		assertEquals("DONE", quest.getStatusText());
	}

	@Test
	public void runModeZeroQuestRestartsOnUpdate() {
		ScoreQuest quest = new ScoreQuest();
		quest.setTarget2(5);
		quest.addProgress(5);

		quest.update();

		assertFalse(quest.isDone());
		assertEquals("0/5", quest.getStatusText());
	}

	@Test
	public void managerRestoresSavedQuestsInANewManager() {
		Context context = RuntimeEnvironment.getApplication();
		QuestManager first = jumpManager(context);
		((JumpQuest) first.getQuestSet().getQuests().get(0)).addProgress(2);
		first.saveQuests();

		QuestManager second = jumpManager(context);

		assertEquals("2/5", second.getQuestSet().getQuests().get(0).getStatusText());
	}
}
