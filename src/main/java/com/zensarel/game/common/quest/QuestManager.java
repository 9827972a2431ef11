/*
 * Tracks progress through a fixed number of quest sets and persists it in a PrefsStore. The
 * constructor restores the saved set index and multiplier, lets the subclass fill the set through
 * onSetStarted and addQuest, and then has each quest reload its saved string. advanceSet wipes the
 * store, records the new index and multiplier, and loads the next set until setCount is reached.
 * Quests are saved under keys derived from their progress.
 */
package com.zensarel.game.common.quest;

import android.content.Context;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PrefsStore;

public abstract class QuestManager {
	private static final String SAVE_NAME = "QUEST_SAVED";
	private static final String SET_KEY = "CURRENT_SET";
	private static final String MULTIPLIER_KEY = "MULTIPLIER";
	private static final String QUEST_PREFIX = "QUEST_";
	private PrefsStore store;
	private QuestSet questSet;

	private int setCount;
	private boolean finished;

	private int multiplier;

	protected int currentSet;

	public QuestManager(Context context, int setCount) {
		QuestDataPool.init();
		this.store = new PrefsStore(context, SAVE_NAME);
		this.setCount = setCount;
		questSet = new QuestSet();
		
		restore();
	}

	public int getSetCount() {
		return setCount;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public int getNextMultiplier() {
		return multiplier + 1;
	}

	protected abstract void onSetStarted(int setIndex);


	protected void loadSet(final int setIndex) {
		if (setIndex < 0 || setIndex >= setCount) {
			questSet = null;
			return;
		}
		
		try {
			if (questSet == null) {
				questSet = new QuestSet();
			} else {
				questSet.clear();
			}
			
			// Passes the currentSet field; addQuest calls made here fill the set, and any
			// exception leaves questSet null.
			onSetStarted(currentSet);
		}
		catch (Exception e) {
			questSet = null;
		}
	}

	public QuestSet getQuestSet() {
		return questSet;
	}

	public int getCurrentSet() {
		return currentSet;
	}

	public boolean isFinished() {
		return finished;
	}

	protected void addQuest(final int startOffset, BaseQuest quest) {
		questSet.addQuest(startOffset, quest);
	}

	public boolean isSetComplete() {
		return questSet.allDone();
	}

	public void advanceSet() {
		if (isFinished()) {
			questSet = null;
			return; // nothing to do here.
		}

		currentSet++;
		// For example, multiplier 1 with a set step of 2 gives multiplier 3 for the next set.
		multiplier += questSet.getStep();

		// Wiping the store before the counters are written drops every saved quest entry of the
		// finished set.
		store.clearAll();
		questSet.clear();

		store.putInt(MULTIPLIER_KEY, multiplier, false);
		store.putInt(SET_KEY, currentSet, false);
		store.commit();

		if (currentSet >= setCount) {
			finished = true;
		}

		if (!isFinished()) {
			loadSet(currentSet);
		}
	}

	public void saveQuests() {
		if (isFinished()) {
			return;
		}

		Array<BaseQuest> quests = questSet.getQuests();

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);

			saveQuest(quest);
		}

		// A single commit follows all the puts.
		store.commit();
	}

	private void saveQuest(BaseQuest quest) {
		store.putString(quest.appendProgress(QUEST_PREFIX),
				quest.serialize(), false);
	}

	public void logState() {
		Logger.warning("QuestManager:....begin");

		Logger.warning("QuestManager: SetIndex", currentSet);
		Logger.warning("QuestManager: Multiplier", multiplier);
		Array<BaseQuest> quests = questSet.getQuests();

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);

			Logger.warning("QuestManager: quest", i, quest.getClass()
					.getSimpleName(), quest.describe());
		}

		Logger.warning("QuestManager:....end");
	}

	public void flush() {
		store.clearAll();
	}

	/**
	 * Marks the quest as done and saves it. Returns false if it was already done.
	 */
	public boolean completeQuest(BaseQuest quest) {
		if (quest.isDone()) {
			return false;
		}
		
		quest.markDone();
		// The entry is put, but commit is not called here.
		saveQuest(quest);
		
		return true;
	}

	private void restore() {
		// With nothing saved, the manager starts at set 0 with multiplier 1.
		currentSet = store.getInt(SET_KEY, 0);
		multiplier = store.getInt(MULTIPLIER_KEY, 1);

		finished = currentSet >= setCount;

		if (isFinished()) {
			return;
		}

		loadSet(currentSet);

		// Runs after loadSet so that the quests already exist to match the saved keys.
		questSet.restoreQuests(store, QUEST_PREFIX);
	}
}
