/*
 * Counter quest for double jumps; its name shows the goal as a number of times.
 */
package com.zensarel.game.roa.mission;

public class DoubleJumpQuest extends Quest {
	@Override
	public String getName() {
		return "DOUBLE JUMP " + getGoal() + " TIMES";
	}
}
