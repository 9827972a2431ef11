/*
 * One-run quest won when the reported score reaches threshold before markFailed is called.
 * updateScore stores the score and calls markDone at the threshold; once failed, later calls go to
 * collect instead. Nothing is saved, and update clears the per-run state.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.OneRunQuest;
import com.zensarel.game.common.quest.QuestData;

public class NoEscapeQuest extends OneRunQuest {

   private int score;
   private int threshold;
   private boolean failed = false;

   public NoEscapeQuest setThreshold(int threshold) {
      this.threshold = threshold;
      return this;
   }

   @Override
   public String getName() {
      return "NO ONE ESCAPES UNTIL " + threshold + " POINTS";
   }

   @Override
   public String describe() {
      return getName() + " (" + getStatusText() + ")";
   }

   @Override
   public String getDescription() {
      return score + "/" + threshold;
   }

   public boolean updateScore(int points) {
      if (isFinished()) {
         return false;
      }
      // Once failed, each later call goes to collect until update runs, and the score is no longer
      // stored.
      if (failed) {
         collect();
         return false;
      }
      score = points;
      if (score >= threshold) {
         markDone();
         return true;
      }
      return false;
   }

   public boolean markFailed() {
      failed = true;
      // Rechecks with the last stored score so the failure takes effect at once.
      return updateScore(score);
   }

   @Override
   public void update() {
      collected = false;
      done = false;
      failed = false;
      score = 0;
   }

   @Override
   public void loadFields(QuestData data) {
   }

   @Override
   public void saveFields(QuestData data) {
   }
}
