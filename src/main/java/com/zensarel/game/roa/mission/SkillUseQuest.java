/*
 * Counts uses of one skill type; addProgress takes a skill type and adds 1 when it matches, and
 * any type counts while skillType is negative.
 */
package com.zensarel.game.roa.mission;

public class SkillUseQuest extends Quest {
    private int skillType = -1;

    public SkillUseQuest setSkillType(int skillType) {
        this.skillType = skillType;
        return this;
    }

    /**
     * Only 1 to 3 have names; 0, -1 and others give an empty name.
     */
    private String skillName() {
        switch (skillType) {
            case 1:
                return "SHADOW CLONE";
            case 2:
                return "OMNISLASH";
            case 3:
                return "BLADE FURY";
            default:
                return "";
        }
    }

    @Override
    public String getName() {
        return "DO SKILL " + skillName() + " " + getGoal() + " TIMES";
    }

    @Override
    public boolean addProgress(int type) {
        if (type != skillType && skillType >= 0) {
            return false;
        }
        return super.addProgress(1);
    }
}
