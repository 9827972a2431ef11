/*
 * Base state for a quest: progress toward a target, a run mode, and done and collected flags.
 * Subclasses supply the name, description, update and their own field encoding. serialize writes
 * the done flag and, only while the quest is unfinished, the subclass fields; load reads them back
 * in the same order, so loadFields must read exactly what saveFields writes.
 */
package com.zensarel.game.common.quest;

public abstract class BaseQuest implements Quest {

	protected static final String DONE_LABEL = "DONE";

	public static final int ONE_RUN = 0;
	public static final int REPEAT_RUN = 1;

	protected int level;
	protected int progress;
	protected int target;

	protected int runMode;

	protected boolean done;
	protected boolean collected;

	/**
	 * Calls the overridable setRunMode while runMode still holds its default 0, so OneRunQuest and
	 * RepeatingQuest pin their mode at construction.
	 */
	public BaseQuest() {
		setRunMode(runMode);
		done = false;
		collected = false;
	}

	public int getLevel() {
		return level;
	}

	public BaseQuest setLevel(int level) {
		this.level = level;
		return this;
	}

	public int getRunMode() {
		return runMode;
	}

	public BaseQuest setRunMode(final int runMode) {
		this.runMode = runMode;
		return this;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public BaseQuest setTarget(int target) {
		this.target = target;
		return this;
	}

	public int getTarget() {
		return target;
	}

	public String describe() {
		return getName() + (getRunMode() == ONE_RUN ? " IN ONE RUN" : "")
				+ " (" + getStatusText() + ")";
	}

	@Override
	public final String getStatusText() {
		if (done) {
			return DONE_LABEL;
		}
		return getDescription();
	}

	protected abstract String getDescription();

	/**
	 * Builds the store key from the current progress; for example, prefix QUEST_ with progress 3
	 * gives QUEST_3.
	 */
	public String appendProgress(final String prefix) {
		return prefix + getProgress();
	}

	@Override
	public final int getProgress() {
		return progress;
	}

	@Override
	public final boolean isDone() {
		return done;
	}

	@Override
	public final void load(final QuestData questData) {
		done = questData.readBoolean();

		if (!done) {
			loadFields(questData);
		}
	}

	protected abstract void loadFields(final QuestData questData);

	@Override
	public final String serialize() {
		QuestData questData = QuestDataPool.obtain();
		questData.begin();

		questData.write(isDone());
		
		if (!isDone()) {
			saveFields(questData);
		}

		String data = questData.finish();

		QuestDataPool.release(questData);

		return data;
	}

	protected abstract void saveFields(final QuestData questData);

	@Override
	public final boolean isFinished() {
		return collected || done;
	}

	public void collect() {
		collected = true;
	}
	
	/**
	 * Clearing collected leaves isFinished true, since done alone satisfies it.
	 */
	protected void markDone() {
		collected = false;
		done = true;
	}
}
