/*
 * Counter quest whose name shows the goal as a number of coins.
 */
package com.zensarel.game.roa.mission;

public class CollectCoinsQuest extends Quest {
	@Override
	public String getName() {
		return "COLLECT " + getGoal() + " COINS";
	}

}
