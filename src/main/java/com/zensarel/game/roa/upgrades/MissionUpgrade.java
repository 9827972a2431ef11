/*
 * Wraps a quest as an upgrade of kind KIND_MISSION with a progress cap of 1 and a cost equal to
 * the quest's target.
 */
package com.zensarel.game.roa.upgrades;

import com.zensarel.game.common.quest.BaseQuest;

public class MissionUpgrade extends UpgradeItem
{
    private BaseQuest mission;

    private int level;
    
    public MissionUpgrade(BaseQuest mission)
    {
        super(0, UpgradeItem.KIND_MISSION);
        setMission(mission);
    }
    
    public int getLevel()
    {
    	return level;
    }
    
    public void setLevel(int level)
    {
    	this.level = level;
    }
    
    public BaseQuest getMission()
    {
        return mission;
    }

    private void setMission(BaseQuest mission)
    {
        this.mission = mission;
        // The mission must not be null, since its name is read here.
        name = this.mission.getName();
        description = "mDescription";
        maxProgress = 1;
    }

    @Override
    public int getCost()
    {
        return mission.getTarget();
    }

	@Override
	public int addProgress(int delta)
	{
		// This overload changes nothing and returns 0, while the inherited two-argument
		// addProgress still applies.
		return 0;
	}
    
    
}
