/*
 * Tracks a progress count for an upgrade, capped at maxProgress, and keeps it in preferences under
 * a key built from kind. Subclasses set the name, the description and a cost. load restores the
 * count, and addProgress with save set writes it back.
 */
package com.zensarel.game.roa.upgrades;

import com.zensarel.game.roa.util.PreferencesManager;

public abstract class UpgradeItem
{
    public static final int KIND_HEAD_START = 0;
    public static final int KIND_MEGA_HEAD_START = 1;
    public static final int KIND_SCORE_BOOSTER = 2;
    public static final int KIND_NINJA_SPIRIT = 3;
    public static final int KIND_BORROWED_TIME = 4;
    public static final int KIND_MISSION = 5;
    /**
     * Kinds also form the preferences keys, so items that share a kind share a saved count.
     */
    public static final int KIND_MISSION_ABORT = 6;

    protected String name;
    protected String description;
    protected int kind;

    protected int maxProgress;
    protected int progress;

    public UpgradeItem(int maxProgress, int kind)
    {
        this.maxProgress = maxProgress;
        progress = 0;
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }

    public void setProgress(int value)
    {
        // Only the upper end is clamped; negative values are stored as given.
        if(value < maxProgress)
        {
            progress = value;
        }
        else
        {
            progress = maxProgress;
        }
    }

    public int addProgress(int delta)
    {
        return addProgress(delta, false);
    }
    
	public int addProgress(int delta, boolean save)
	{
		progress += delta;
		// With maxProgress 3 and progress 2, addProgress(5) gives 7, which is clamped to 3 and
		// returned.
		if (progress < maxProgress)
		{
			if (save)
			{
				PreferencesManager.getInstance().putInt("ninjai_uq_" + kind, progress, true);
			}
			return progress;
		}
		else
		{
			progress = maxProgress;
			if (save)
			{
				PreferencesManager.getInstance().putInt("ninjai_uq_" + kind, progress, true);
			}
			return progress;
		}
	}
	
    public int getProgress()
    {
        return progress;
    }

    public boolean hasRemaining()
    {
        // Turns false once progress reaches the cap; with maxProgress 0 it is false from the
        // start.
        return progress < maxProgress;
    }
    
    public String getName()
    {
    	return name;
    }
    
    public String getDescription()
    {
    	return description;
    }
    
    public void load()
    {
        progress = PreferencesManager.getInstance().getInt("ninjai_uq_"+kind, 0);
    }
    
    public abstract int getCost();
}
