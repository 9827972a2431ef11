/*
 * Defines the attack speed skill in slot 0, whose levels shorten the attack cooldown below
 * BASE_SPEED and carry no duration.
 */
package com.zensarel.game.roa.skills;

public class AttackSpeedSkill extends SkillBase
{
    public AttackSpeedSkill(int level)
    {
        super(MAX_LEVEL, 0);

        // costs[L] is the price of going from level L to L+1, as SkillBase.getCost reads it.
        costs = new int[5];
        costs[LEVEL_0] = 500;
        costs[LEVEL_1] = 1500;
        costs[LEVEL_2] = 5000;
        costs[LEVEL_3] = 20000;
        costs[LEVEL_4] = 50000;

        cooldowns = new float[5];
        // cooldowns[L-1] becomes the current cooldown at level L, so level 1 gives 0.56.
        cooldowns[LEVEL_0] = 0.56f;
        cooldowns[LEVEL_1] = 0.52f;
        cooldowns[LEVEL_2] = 0.45f;
        cooldowns[LEVEL_3] = 0.39f;
        cooldowns[LEVEL_4] = 0.3f;

        durations = new float[] { 0, 0, 0, 0, 0 };

        skillName = "ATTACK SPEED";
        defaultDescription = "Description";
        setLevel(level);
    }

    @Override
    public String getDescription()
    {
        if(isMaxLevel())
        {
            float cooldown = cooldowns[cooldowns.length - 1];
            return "LVL.5: " + (int) ((BASE_SPEED - cooldown) * 100 / cooldown) + "% ATTACK SPEED INCREASED";
        }

        if(level <= 0)
        {
            float cooldown = cooldowns[0];
            return "LVL.1: " + (int) ((BASE_SPEED - cooldown) * 100 / cooldown) + "% ATTACK SPEED INCREASED";
        }

        // Below max level, the text describes the next level using cooldowns[level]; for 0.56,
        // (0.6 - 0.56) * 100 / 0.56 is about 7.14, which is cast to 7.
        float cooldown = cooldowns[level];
        return "LVL." + (level + 1) + ": " + (int) ((BASE_SPEED - cooldown) * 100 / cooldown) + "% ATTACK SPEED INCREASED";
    }

}
