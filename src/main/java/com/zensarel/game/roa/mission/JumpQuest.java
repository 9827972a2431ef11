/*
 * Counter quest for jumps; its name shows the goal as a number of times.
 */
package com.zensarel.game.roa.mission;

public class JumpQuest extends Quest {
	@Override
	public String getName() {
		return "JUMP " + getGoal() + " TIMES";
	}
}
