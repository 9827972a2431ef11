/*
 * Counter quest for points, fixed to ONE_RUN so its count is reset by update and not saved.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;

public class ScoreQuest extends Quest {
	@Override
	public String getName() {
		return "SCORE " + getGoal() + " POINTS";
	}
	
	@Override
	public BaseQuest setRunMode(int runMode) {
		return super.setRunMode(ONE_RUN);
	}
}
