/*
 * Quest whose run mode is fixed to ONE_RUN whatever value is passed.
 */
package com.zensarel.game.common.quest;

public abstract class OneRunQuest extends BaseQuest {

	public OneRunQuest() {
	}

	@Override
	public BaseQuest setRunMode(int runMode) {
		return super.setRunMode(BaseQuest.ONE_RUN);
	}
}
