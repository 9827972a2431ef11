/*
 * Defines an upgrade of kind KIND_BORROWED_TIME with a fixed cost of 5000, capped by maxQuantity.
 */
package com.zensarel.game.roa.upgrades;

public class BorrowedTime extends UpgradeItem
{

    public BorrowedTime(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_BORROWED_TIME);
        name = "BORROWED TIME";
        description = "REDUCE 20% SKILL COOLDOWN";
    }

    @Override
    public int getCost()
    {
        return 5000;
    }


}
