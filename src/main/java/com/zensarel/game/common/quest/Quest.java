/*
 * Contract shared by quests: per-tick update, progress and status queries, and string save and
 * load.
 */
package com.zensarel.game.common.quest;

public interface Quest {

	public void update();

	public int getProgress();

	public boolean isDone();

	public String getName();

	public String getStatusText();

	public boolean isFinished();

	public void load(QuestData data);

	public String serialize();
}
