package com.zensarel.game.roa.upgrades;

/**
 * Upgrade of kind six, costing 1500, with a saved progress key of its own.
 */
public class MissionAbort extends UpgradeItem
{

    public MissionAbort(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_MISSION_ABORT);
        
        name = "Mission Abort";
        description = "Description";
    }

    @Override
    public int getCost()
    {
        return 1500;
    }



}
