/*
 * One-run quest won by gaining pointsLimit points above a baseline while misses stay below
 * maxMisses. checkProgress takes the current score, recordMiss raises the miss count and rechecks
 * with the last score, and update clears all per-run state. Only misses is saved and loaded.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.OneRunQuest;
import com.zensarel.game.common.quest.QuestData;

public class LessThanMissesQuest extends OneRunQuest {
	private int misses;
	private int maxMisses;
	private int pointsLimit;
	private int currentPoints;
	/**
	 * Score from which points count; scores below it show as 0.
	 */
	private int baseline;

	public LessThanMissesQuest() {
		misses = 0;
	}

	public LessThanMissesQuest setMaxMisses(int max) {
		maxMisses = max;
		return this;
	}

	public int getMaxMisses() {
		return maxMisses;
	}

	public LessThanMissesQuest setPointsLimit(int limit) {
		pointsLimit = limit;
		return this;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	@Override
	public String getName() {
		// The limit is shown in whole thousands, so 2500 reads as 2K.
		return "LESS THAN " + getMaxMisses()
				+ " MISSES AT " + (pointsLimit / 1000)
				+ "K PTS";
	}

	@Override
	public String describe() {
		return getName() + " (" + getStatusText() + ")";
	}

	@Override
	public String getDescription() {
		if (baseline > currentPoints) {
			return "0/" + pointsLimit;
		}
		return (currentPoints - baseline) + "/" + pointsLimit;
	}

	public boolean checkProgress(int points) {
		if (isFinished()) {
			return false;
		}
		currentPoints = points;
		// With baseline 1000 and limit 5000, a score of 6000 reaches the limit; it succeeds only
		// if misses is below maxMisses, otherwise collect is called.
		if (currentPoints - baseline >= pointsLimit) {
			if (misses < maxMisses) {
				markDone();
				return true;
			}
			collect();
		} else if (misses >= maxMisses) {
			collect();
		}
		return false;
	}

	public boolean recordMiss() {
		misses++;
		return checkProgress(currentPoints);
	}

	@Override
	public void loadFields(QuestData data) {
		misses = data.readInt();
	}

	@Override
	public void saveFields(QuestData data) {
		data.write(misses);
	}

	@Override
	public void update() {
		collected = false;
		done = false;
		misses = 0;
		currentPoints = 0;
		baseline = 0;
	}
}
