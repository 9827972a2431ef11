/*
 * Quest whose run mode is fixed to REPEAT_RUN whatever value is passed.
 */
package com.zensarel.game.common.quest;

public abstract class RepeatingQuest extends BaseQuest {

	public RepeatingQuest() {
	}

	@Override
	public BaseQuest setRunMode(int runMode) {
		return super.setRunMode(BaseQuest.REPEAT_RUN);
	}
}
