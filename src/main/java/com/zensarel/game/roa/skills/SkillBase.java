/*
 * Holds the per-level tables and the current state of a skill, and saves its level in preferences
 * under a key per slot. Subclasses fill costs, cooldowns and durations and then call setLevel.
 * After that, load and addLevel keep currentCooldown and currentDuration in step with the level by
 * reading index level-1.
 */
package com.zensarel.game.roa.skills;

import com.zensarel.game.roa.util.PreferencesManager;

public abstract class SkillBase
{
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    
    /**
     * The attack cooldown slot 0 uses before any level is learned; AttackSpeedSkill measures its
     * percent against it.
     */
    public static final float BASE_SPEED = 0.6f;
    
    protected int[] costs;
    protected float[] cooldowns;
    protected float[] durations;
    protected int[] counters;
    
    protected int level;
    protected float currentCooldown;
    protected float currentDuration;

    protected String skillName;
    protected String defaultDescription;

    public static final int NO_LEVEL = -1;
    public static final int MAX_LEVEL = 5;
    protected int maxLevel;
    /**
     * Forms part of the preferences key, so each skill needs its own slot to keep its level apart.
     */
    protected int slot;

    public SkillBase(int maxLevel, int slotIndex)
    {
        this.maxLevel = maxLevel;
        this.slot = slotIndex;
    }

    public void setLevel(int level)
    {
        // Values outside 1..maxLevel are ignored, keeping the old level and current values, so
        // level 0 cannot be set here.
        if(level > 0 && level <= maxLevel)
        {
            this.level = level;
            currentCooldown = cooldowns[this.level-1];
            currentDuration = durations[this.level-1];
        }
    }

    public int addLevel(int delta)
    {
    	return addLevel(delta, false);
    }
    
	public int addLevel(int delta, boolean save)
	{
		int newLevel = level + delta;
		// A change that leaves 1..maxLevel is dropped: at level 5, addLevel(1) keeps 5 and returns
		// it.
		if (newLevel > 0 && newLevel <= maxLevel)
		{
			level = newLevel;
			currentCooldown = cooldowns[this.level - 1];
			currentDuration = durations[this.level - 1];
			if (save)
			{
				PreferencesManager.getInstance().putInt("ninjai_pul_" + slot, level, true);
			}
			return level;
		}
		else
		{
			// Even a rejected change rewrites the unchanged level when save is true.
			if (save)
			{
				PreferencesManager.getInstance().putInt("ninjai_pul_" + slot, level, true);
			}
			return level;
		}
	}

	public void load()
	{
		level = PreferencesManager.getInstance().getInt("ninjai_pul_" + slot, LEVEL_0);
		// Only slot 0 gets a fallback at level 0; other slots keep whatever current values they
		// already held.
		if (slot == 0 && level <= 0)
		{
			currentCooldown = BASE_SPEED;
			currentDuration = 0;
		}
		if (level > 0 && level <= maxLevel)
		{
			currentCooldown = cooldowns[level - 1];
			currentDuration = durations[level - 1];
		}
	}

    public int getLevel()
    {
        return level;
    }

    public boolean isMaxLevel()
    {
        return level >= maxLevel;
    }
    
    public float getCurrentCooldown()
    {
        return currentCooldown;
    }
    
    public float getCurrentDuration()
    {
        return currentDuration;
    }
    
    public String getName()
    {
        return skillName;
    }
    
    public String getDescription()
    {
        return defaultDescription;
    }
    
    /**
     * The cost of the next level, indexed by the current level; at maxLevel there is none to buy,
     * so it is 0.
     */
    public int getCost()
    {
        return isMaxLevel() ? 0 : costs[level];
    }
    
}
