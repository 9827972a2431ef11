package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestData;

/**
 * Counter-based quest: count counts toward goal and the quest is marked done once the count
 * reaches the goal.
 */
public abstract class Quest extends BaseQuest {
	protected int count = 0;
	private int goal;
	
	public BaseQuest setGoal(int goal) {
		this.goal = goal;
		return this;
	}
	
	protected int getGoal(){
		return goal;
	} 
	
	@Override
	public String getDescription() {	
		return count + "/" + getGoal();
	}
	
	public boolean addProgress(int add) {
		boolean result = false;
		if(!isFinished()){
			// Progress stops once finished, so the count never moves past the value that completed
			// it.
			count += add;
			if (count >= getGoal()) {
				markDone();
				result = true;
			}
		}

		return result;
	}
	
	@Override
	public void loadFields(QuestData data) {
		// Progress is stored only for run modes other than 0; mode 0 quests restart from zero
		// anyway.
		if (getRunMode() != ONE_RUN) {
			count = data.readInt();
		}
	}

	@Override
	public void saveFields(QuestData data) {
		if (getRunMode() != ONE_RUN) {
			data.write(count);
		}
	};
	
	@Override
	public void update() {
		// Quests with a nonzero run mode keep their progress across update calls.
		if (getRunMode() != ONE_RUN) {
			// only quests with run mode 0 are reset
			return;
		}
		collected = false;
		done = false;
		count = 0;
	}
	
}
