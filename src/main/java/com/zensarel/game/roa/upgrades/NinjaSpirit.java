/*
 * Defines an upgrade of kind KIND_NINJA_SPIRIT with a fixed cost of 4000, capped by maxQuantity.
 */
package com.zensarel.game.roa.upgrades;

public class NinjaSpirit extends UpgradeItem
{

    public NinjaSpirit(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_NINJA_SPIRIT);
        name = "NINJA SPIRIT";
        description = "INCREASE 25% HP";
    }

    @Override
    public int getCost()
    {
        return 4000;
    }

}
