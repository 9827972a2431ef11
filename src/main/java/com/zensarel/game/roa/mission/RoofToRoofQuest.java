/*
 * Variant of the building climb count in which the first building reported gives no progress;
 * after that, progress follows the same building-change and 20-unit height rules.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.roa.hero.Target;

public class RoofToRoofQuest extends ClimbBuildingQuest {
    @Override
    public String getName() {
        return "FROM ROOF TO ROOF " + getGoal() + " TIMES";
    }

    @Override
    public boolean trackClimb(Target building, float y) {
        // The first report only records building and height, where the parent also counts it.
        if (lastBuilding == null) {
            lastBuilding = building;
            lastHeight = y;
            return false;
        }
        if (lastBuilding == building) {
            float diff = y - lastHeight;
            lastHeight = y;
            if (diff < 0.0f) {
                diff = -diff;
            }
            if (diff > 20.0f) {
                return addProgress(1);
            }
            return false;
        }
        lastBuilding = building;
        lastHeight = y;
        return addProgress(1);
    }

    /**
     * Clears the same state as the parent's update but does not call the base update.
     */
    public void reset() {
        lastBuilding = null;
        lastHeight = 0.0f;
    }
}
