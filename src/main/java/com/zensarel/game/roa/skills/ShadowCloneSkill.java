/*
 * Defines the shadow clone skill in slot 1, whose levels lengthen its duration from 6 to 12,
 * shorten its cooldown from 80 to 65, and raise a per-level value read through getCloneCount.
 */
package com.zensarel.game.roa.skills;

public class ShadowCloneSkill extends SkillBase
{
    
    private int[] chances;

    public ShadowCloneSkill(int level)
    {
        super(MAX_LEVEL, 1);
        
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
        
        // Indexed like cooldowns, so entry L-1 belongs to level L; getCloneCount reads it only for
        // levels 1 to maxLevel.
        chances = new int[5];
        chances[LEVEL_0] = 10;
        chances[LEVEL_1] = 20;
        chances[LEVEL_2] = 40;
        chances[LEVEL_3] = 70;
        chances[LEVEL_4] = 90;

        skillName = "SHADOW CLONES";
        defaultDescription = "Description";
        setLevel(level);
    }

    @Override
    public String getDescription()
    {
        if(level <= 0)
        {
            return "BE INVINCIBLE & ABLE TO REGEN HP";
        }
        
        if(isMaxLevel())
        {
            return "LVL.5: " + (int) ((durations[durations.length-1] - durations[0])*100 / durations[0]) + "% SKILL DURATION INCREASED";
        }
        
        // At level 3 this reads durations[3]: (10 - 6) * 100 / 6 = 66.67, which is cast to 66 and
        // shown as LVL.4.
        int percent = (int) ((durations[level] - durations[0])*100 / durations[0]);

        return "LVL." + (level+1) + ": " + percent + "% SKILL DURATION INCREASED";
    }
    
    public int getCloneCount()
    {
        // Level 0 and levels above maxLevel give 0; level 5 gives chances[4], which is 90.
        if(level <= 0 || level > maxLevel)
        {
            return 0;
        }
        
        return chances[level-1];
    }

}
