/*
 * Counter quest for dodging attacks; its name shows the goal as a number of times.
 */
package com.zensarel.game.roa.mission;

public class DodgeAttackQuest extends Quest {
	@Override
	public String getName() {
		return "DODGE AN ATTACK " + getGoal() + " TIMES";
	}
}
