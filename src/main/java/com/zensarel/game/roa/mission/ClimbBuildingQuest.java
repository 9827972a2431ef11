/*
 * Counts building climbs from reports of a building and a height. trackClimb keeps the last
 * building and height between calls and adds 1 on the first report, on a change of building, or on
 * a height change above 20 on the same building; update and clearBuilding drop the stored
 * building.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.roa.hero.Target;

public class ClimbBuildingQuest extends Quest {
    protected Target lastBuilding;
    protected float lastHeight;

    public ClimbBuildingQuest() {
        lastHeight = 0.0f;
    }

    @Override
    public String getName() {
        return "CLIMB UP A BUILDING " + getGoal() + " TIMES";
    }

    @Override
    public void update() {
        super.update();
        lastBuilding = null;
        lastHeight = 0.0f;
    }

    public boolean trackClimb(Target building, float y) {
        if (lastBuilding == null) {
            lastBuilding = building;
            lastHeight = y;
            return addProgress(1);
        }
        if (lastBuilding == building) {
            // Only the size of the change matters: 100 to 75 is 25 and counts, while 100 to 115 is
            // 15 and does not.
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

    public void clearBuilding() {
        lastBuilding = null;
    }
}
