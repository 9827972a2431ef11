/*
 * Counts kills of one multi-kill type; addProgress takes a type and adds 1 when it equals
 * killType.
 */
package com.zensarel.game.roa.mission;

public class MultiKillQuest extends Quest {
    /**
     * Defaults to 0; types 0 to 2 have their own names and any other shows ULTRA KILL.
     */
    private int killType;

    private String killName() {
        switch (killType) {
            case 0:
                return "OVER KILL";
            case 1:
                return "DOUBLE KILL";
            case 2:
                return "TRIPLE KILL";
            default:
                return "ULTRA KILL";
        }
    }

    public MultiKillQuest setKillType(int killType) {
        this.killType = killType;
        return this;
    }

    @Override
    public String getName() {
        return "MAKE " + killName() + " " + getGoal() + " TIMES";
    }

    @Override
    public boolean addProgress(int type) {
        // Unlike the item and skill quests there is no wildcard value, so the type must match
        // exactly.
        if (type != killType) {
            return false;
        }
        return super.addProgress(1);
    }
}
