/*
 * Defines the bounty hunter skill in slot 4, a passive chance to double coins that grows with
 * level; its cooldown and duration arrays stay all zeros.
 */
package com.zensarel.game.roa.skills;

public class BountyHunterSkill extends SkillBase
{
    
    /**
     * Percent chance per level, where chances[L-1] is the chance once level L is owned.
     */
    private int[] chances;
    
    public BountyHunterSkill(int level)
    {
        super(MAX_LEVEL, 4);
        
        // The sixth entry, 0, is the cost at level 5, as getCost gives for every skill.
        costs = new int[6];
        costs[LEVEL_0] = 500;
        costs[LEVEL_1] = 1500;
        costs[LEVEL_2] = 5000;
        costs[LEVEL_3] = 20000;
        costs[LEVEL_4] = 50000;
        costs[MAX_LEVEL] = 0;
        
        cooldowns = new float[5];
        durations = new float[5];
        
        chances = new int[5];
        chances[LEVEL_0] = 10;
        chances[LEVEL_1] = 25;
        chances[LEVEL_2] = 45;
        chances[LEVEL_3] = 70;
        chances[LEVEL_4] = 100;
        
        skillName = "BOUNTY HUNTER";
        defaultDescription = "Description";
        setLevel(level);
    }

    @Override
    public String getDescription()
    {
        if(isMaxLevel())
        {
            return "LVL.5: "+chances[LEVEL_4]+"% CHANCE TO DOUBLE COINS";
        }
        
        if(level == 0)
        {
            return "LVL.1: "+chances[LEVEL_0]+"% CHANCE TO DOUBLE COINS";
        }
        
        // The text describes the next level to buy, so level 2 shows LVL.3 with chances[2], which
        // is 45%.
        return "LVL."+(level+1)+": "+chances[level]+"% CHANCE TO DOUBLE COINS";
    }

    public int getChance()
    {
        // An unlearned skill gives a chance of 0; level 3 returns chances[2], which is 45.
        if(level <= LEVEL_0)
        {
            return 0;
        }
        
        if(isMaxLevel())
        {
            return chances[LEVEL_4];
        }
        
        return chances[level-1];
    }
}
