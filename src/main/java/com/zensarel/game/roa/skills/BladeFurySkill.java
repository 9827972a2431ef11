/*
 * Defines the blade fury skill in slot 3, whose levels lengthen its duration from 6 to 12 and
 * shorten its cooldown from 80 to 65.
 */
package com.zensarel.game.roa.skills;

public class BladeFurySkill extends SkillBase
{

    public BladeFurySkill(int level)
    {
        super(MAX_LEVEL, 3);
        
        costs = new int[5];
        costs[LEVEL_0] = 500;
        costs[LEVEL_1] = 1500;
        costs[LEVEL_2] = 5000;
        costs[LEVEL_3] = 20000;
        costs[LEVEL_4] = 50000;

        cooldowns = new float[5];
        cooldowns[LEVEL_0] = 80;
        cooldowns[LEVEL_1] = 80;
        cooldowns[LEVEL_2] = 75;
        cooldowns[LEVEL_3] = 70;
        cooldowns[LEVEL_4] = 65;

        durations = new float[5];
        durations[LEVEL_0] = 6;
        durations[LEVEL_1] = 7;
        durations[LEVEL_2] = 8.5f;
        durations[LEVEL_3] = 10f;
        durations[LEVEL_4] = 12;
        
        skillName = "BLADE FURY";
        defaultDescription = "Description";
        setLevel(level);
    }

    @Override
    public String getDescription()
    {
        if(level <= 0)
        {
            return "GET SURROUNDED BY A BLADESTORM";
        }
        
        if(isMaxLevel())
        {
            // At max level the last duration is compared with the first: (12 - 6) * 100 / 6 =
            // 100%.
            return "LVL.5: " + (int) ((durations[durations.length-1] - durations[0])*100 / durations[0]) + "% SKILL DURATION INCREASED";
        }
        
        // Below max level, the text describes the next level using durations[level]; at level 2,
        // (8.5 - 6) * 100 / 6 is 41.67, which is cast to 41 and shown as LVL.3.
        int percent = (int) ((durations[level] - durations[0])*100 / durations[0]);

        return "LVL." + (level+1) + ": " + percent + "% SKILL DURATION INCREASED";
    }

}
