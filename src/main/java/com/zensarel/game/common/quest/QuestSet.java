/*
 * Holds the quests of the current set with their start offsets, a step added to the multiplier on
 * advancing, and a position. All of these are static, so every QuestSet instance shares one list.
 * Constructing an instance clears that list and resets step to 1 and position to 0.
 */
package com.zensarel.game.common.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.roa.util.PrefsStore;

public class QuestSet {
	private static Array<BaseQuest> quests;
	private static Array<Integer> indexes;

	
	private static int step;
	private static int position;

	public QuestSet() {
		if (quests != null) {
			quests.clear();
			indexes.clear();
		} else {
			quests = new Array<BaseQuest>();
			indexes = new Array<Integer>();
		}

		step = 1;
		position = 0;
	}

	public Array<BaseQuest> getQuests() {
		return quests;
	}

	public int size() {
		return quests.size;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		QuestSet.step = step;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		QuestSet.position = position;
	}

	protected void addQuest(final int startOffset, BaseQuest quest) {
		// Progress starts at the offset, which also fixes the quest's store key.
		quest.setProgress(startOffset);

		quests.add(quest);
		indexes.add(startOffset);
	}

	public void clear() {
		quests.clear();
		indexes.clear();
	}

	public boolean allDone() {
		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);

			if (!quest.isDone()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Quests without a saved entry keep the state that addQuest gave them.
	 */
	public void restoreQuests(final PrefsStore store, final String prefix) {
		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);

			String data = store
					.getString(quest.appendProgress(prefix), null);

			if (data != null) {
				QuestData questData = QuestDataPool.obtain();

				questData.parse(data);

				quest.load(questData);

				QuestDataPool.release(questData);
			}
		}
	}

	public void updateAll() {
		final int size = quests.size;

		for (int i = 0; i < size; i++) {
			BaseQuest quest = quests.get(i);

			// Null and done quests are skipped; the size is read once, before the loop.
			if (quest == null) {
				continue;
			}
			
			if (quest.isDone()) {
				continue;
			}

			quest.update();
		}
	}
}
