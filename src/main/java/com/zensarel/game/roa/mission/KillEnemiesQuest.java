/*
 * Counter quest for kills; its name shows the goal as a number of enemies.
 */
package com.zensarel.game.roa.mission;

public class KillEnemiesQuest extends Quest {
	@Override
	public String getName() {
		return "KILL " + getGoal() + " ENEMIES";
	}
}
