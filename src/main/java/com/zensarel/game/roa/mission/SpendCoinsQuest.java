/*
 * Counter quest for spending coins, fixed to REPEAT_RUN so its count is saved and survives update.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;

public class SpendCoinsQuest extends Quest {
    @Override
    public String getName() {
        return "SPEND " + getGoal() + " COINS";
    }

    /**
     * Appends the status text in brackets after the name.
     */
    @Override
    public String describe() {
        return getName() + " (" + getStatusText() + ")";
    }

    @Override
    public BaseQuest setRunMode(int runMode) {
        return super.setRunMode(REPEAT_RUN);
    }
}
