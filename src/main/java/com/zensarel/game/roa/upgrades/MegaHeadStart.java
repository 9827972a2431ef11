/*
 * Defines an upgrade of kind KIND_MEGA_HEAD_START with a fixed cost of 2000, capped by max.
 */
package com.zensarel.game.roa.upgrades;

public class MegaHeadStart extends UpgradeItem
{

    public MegaHeadStart(int max)
    {
        super(max, UpgradeItem.KIND_MEGA_HEAD_START);
        name = "MEGA HEAD START";
        description = "SKIP AHEAD 1000 METERS IN A RUN";
    }

    @Override
    public int getCost()
    {
        return 2000;
    }


}
