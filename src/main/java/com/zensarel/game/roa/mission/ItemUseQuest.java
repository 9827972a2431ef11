/*
 * Counts uses of one item type in REPEAT_RUN mode, so the count is saved and survives update.
 * addProgress takes an item type instead of an amount and adds 1 when it matches.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;

public class ItemUseQuest extends Quest {
    /**
     * -1 means no type was set: any type then counts and the name shows an empty item.
     */
    private int itemType = -1;

    public ItemUseQuest setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    /**
     * Types outside 0 to 4 give an empty name.
     */
    private String itemName() {
        switch (itemType) {
            case 0:
                return "HEAD START";
            case 1:
                return "MEGA HEAD START";
            case 2:
                return "SCORE BOOSTER";
            case 3:
                return "NINJA SPIRIT";
            case 4:
                return "BORROWED TIME";
            default:
                return "";
        }
    }

    @Override
    public BaseQuest setRunMode(int runMode) {
        return super.setRunMode(REPEAT_RUN);
    }

    @Override
    public String getName() {
        return "USE " + itemName() + " " + getGoal() + " TIMES";
    }

    @Override
    public boolean addProgress(int type) {
        // A negative itemType accepts every type; otherwise only an equal type counts, each adding
        // exactly 1.
        if (type != itemType && itemType >= 0) {
            return false;
        }
        return super.addProgress(1);
    }
}
