/*
 * Defines the omnislash skill in slot 2, with durations rising from 6 to 12, cooldowns falling
 * from 80 to 65, and a six-entry counters array set to zero.
 */
package com.zensarel.game.roa.skills;

public class OmnislashSkill extends SkillBase
{
    public OmnislashSkill(int level)
    {
        super(MAX_LEVEL, 2);
        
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
        // Level L runs for durations[L-1] once setLevel or load applies it, so level 1 lasts 6 and
        // level 5 lasts 12.
        durations[LEVEL_0] = 6;
        durations[LEVEL_1] = 7;
        durations[LEVEL_2] = 8.5f;
        durations[LEVEL_3] = 10f;
        durations[LEVEL_4] = 12;
        
        counters = new int[6];
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        counters[4] = 0;
        counters[5] = 0;
        
        skillName = "OMNISLASH";
        defaultDescription = "Description";
        setLevel(level);
    }

    @Override
    public String getDescription()
    {
        if(level <= 0)
        {
            return "SLASHING EVERY ENEMIES";
        }
        
        if(isMaxLevel())
        {
            return "LVL.5: " + (int) ((durations[durations.length-1] - durations[0])*100 / durations[0]) + "% SKILL DURATION INCREASED";
        }
        
        // Below max level, the text is for the next level: at level 1, (7 - 6) * 100 / 6 is 16.67,
        // which is cast to 16 and shown as LVL.2.
        int percent = (int) ((durations[level] - durations[0])*100 / durations[0]);

        return "LVL." + (level+1) + ": " + percent + "% SKILL DURATION INCREASED";
    }
    
}
