package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestData;

/**
 * Counter-based quest: progress2 counts toward target2 and the quest is marked done once the count
 * reaches the target.
 */
public abstract class Quest extends BaseQuest {
	protected int progress2 = 0;
	private int target2;
	
	public BaseQuest setTarget2(int argTarget2) {
		target2 = argTarget2;
		return this;
	}
	
	protected int getTarget2(){
		return target2;
	} 
	
	@Override
	public String getDescription() {	
		return progress2 + "/" + getTarget2();
	}
	
	public boolean addProgress(int add) {
		boolean result = false;
		if(!isFinished()){
			// Progress stops once finished, so the count never moves past the value that completed
			// it.
			progress2 += add;
			if (progress2 >= getTarget2()) {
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
		if (getRunMode() != 0) {
			progress2 = data.readInt();
		}
	}

	@Override
	public void saveFields(QuestData data) {
		if (getRunMode() != 0) {
			data.write(progress2);
		}
	};
	
	@Override
	public void update() {
		// Quests with a nonzero run mode keep their progress across update calls.
		if (getRunMode() != 0) {
			// only quests with run mode 0 are reset
			return;
		}
		collected = false;
		done = false;
		progress2 = 0;
	}
	
}
