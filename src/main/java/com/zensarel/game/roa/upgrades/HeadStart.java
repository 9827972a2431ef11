/*
 * Defines an upgrade of kind KIND_HEAD_START with a fixed cost of 500, capped by maxQuantity.
 */
package com.zensarel.game.roa.upgrades;

public class HeadStart extends UpgradeItem
{
    public HeadStart(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_HEAD_START);
        name = "HEAD START";
        description = "SKIP AHEAD 500 METERS IN A RUN";
    }

    @Override
    public int getCost()
    {
        return 500;
    }


}
