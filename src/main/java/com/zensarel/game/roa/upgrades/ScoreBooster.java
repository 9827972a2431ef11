/*
 * Defines an upgrade of kind KIND_SCORE_BOOSTER with a fixed cost of 3000, capped by maxQuantity.
 */
package com.zensarel.game.roa.upgrades;

public class ScoreBooster extends UpgradeItem
{
    public ScoreBooster(int maxQuantity)
    {
        super(maxQuantity, UpgradeItem.KIND_SCORE_BOOSTER);
        name = "SCORE BOOSTER";
        description = "INCREASE MULTIPLIER BY 5 IN A RUN";
    }

    @Override
    public int getCost()
    {
        return 3000;
    }

}
