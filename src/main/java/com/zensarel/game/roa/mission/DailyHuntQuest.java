/*
 * Counter quest for daily hunts whose name switches to the singular when the goal is 1.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;

public class DailyHuntQuest extends Quest {
	@Override
	public String getName() {
		return getGoal() == 1 ? "COMPLETE " + getGoal() + " DAILY HUNT" : "COMPLETE " + getGoal()
		        + " DAILY HUNTS";
	}
	
	/**
	 * Ignores the requested mode and always passes REPEAT_RUN up.
	 */
	@Override
	public BaseQuest setRunMode(int runMode) {
		return super.setRunMode(REPEAT_RUN);
	}

}
