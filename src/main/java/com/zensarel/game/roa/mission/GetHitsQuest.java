/*
 * One-run hit quest whose addProgress takes the running hit total instead of an increment.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.quest.BaseQuest;

public class GetHitsQuest extends Quest {
	@Override
	public String getName() {
		return "GET " + getGoal() + " HITS";
	}
	
	@Override
	public BaseQuest setRunMode(int runMode) {
		return super.setRunMode(ONE_RUN);
	}
	
	/**
	 * count keeps the highest total seen, and a total at or above the goal calls markDone
	 * directly; a zero or negative total changes nothing.
	 */
	@Override
	public boolean addProgress(int currentHits) {
		if(isFinished()){
			return false;
		}
		
		if(currentHits > 0){
			if(currentHits >= getGoal()){
				markDone();
				
				return true;
			}
			
			if(count < currentHits){
				count = currentHits;
			}
		}
		
		return false;
	}
}
