/*
 * One-run quest won by gaining pointsLimit points above hurtBaseline without being hurt.
 * checkPoints stores the score and decides the outcome; markHurt only sets the flag, so its effect
 * shows on the next checkPoints or checkCurrent call. Only the hurt flag is saved, and update
 * clears the per-run state.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.OneRunQuest;
import com.zensarel.game.common.quest.QuestData;

public class NoHurtQuest extends OneRunQuest {
    private int points;
    private int pointsLimit;
    /**
     * Score from which points count; getDescription shows 0 while points are below it.
     */
    private int hurtBaseline;
    private boolean hurt;

    public NoHurtQuest setPointsLimit(int pointsLimit) {
        this.pointsLimit = pointsLimit;
        return this;
    }

    public void setHurtBaseline(int baseline) {
        this.hurtBaseline = baseline;
    }

    @Override
    public String getName() {
        return "NO HURT UNTIL " + this.pointsLimit + " POINTS";
    }

    @Override
    public String describe() {
        return getName() + " (" + getStatusText() + ")";
    }

    @Override
    public String getDescription() {
        if (this.hurtBaseline > this.points) {
            return "0/" + this.pointsLimit;
        }
        return (this.points - this.hurtBaseline) + "/" + this.pointsLimit;
    }

    public boolean checkPoints(int p) {
        if (isFinished()) {
            return false;
        }
        this.points = p;
        // With baseline 300 and limit 1000, a score of 1300 reaches the limit: unhurt it calls
        // markDone and returns true, hurt it calls collect.
        if (this.points - hurtBaseline >= this.pointsLimit) {
            if (!hurt) {
                markDone();
                return true;
            }
            collect();
        } else if (hurt) {
            collect();
        }
        return false;
    }

    /**
     * Reruns the check with the last stored score, as needed after markHurt.
     */
    public boolean checkCurrent() {
        return checkPoints(this.points);
    }

    /**
     * Always returns false; the result is applied only by a later check.
     */
    public boolean markHurt() {
        hurt = true;
        return false;
    }

    @Override
    public void loadFields(QuestData data) {
        hurt = data.readBoolean();
    }

    @Override
    public void saveFields(QuestData data) {
        data.write(hurt);
    }

    @Override
    public void update() {
        collected = false;
        done = false;
        hurt = false;
        points = 0;
        hurtBaseline = 0;
    }
}
