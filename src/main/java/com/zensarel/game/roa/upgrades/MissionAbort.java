package com.zensarel.game.roa.upgrades;

/**
 * Also uses kind one, so it shares a saved progress key with MegaHeadStart.
 */
public class MissionAbort extends UpgradeItem
{

    public MissionAbort(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_ONE);
        
        name = "Mission Abort";
        description = "Description";
    }

    @Override
    public int getCost()
    {
        return 1500;
    }



}
