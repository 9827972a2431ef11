/*
 * Daily kill quest whose state follows DailyPlayCheck's status. On construction load either zeroes
 * the quest (cheat state), generates a new one (played or expired), or restores the saved string
 * from preferences (none). generate picks the quest type from the day count, sets goal and coin
 * reward from that type and the round, and saves. advance counts only for the active type and, on
 * completion, sets the pass flag that lets the next generate keep the round instead of resetting
 * it to 0.
 */
package com.zensarel.game.roa.mission;

import com.zensarel.game.common.daily.DailyPlayCheck;
import com.zensarel.game.common.quest.QuestData;
import com.zensarel.game.common.quest.QuestDataPool;
import com.zensarel.game.roa.util.PreferencesManager;

import java.util.Calendar;

public class DailyQuest extends Quest {
	private static final String QUEST_KEY = "DailyQuest_quest";
	private static final String QUEST_ROUND_KEY = "DailyQuest_quest_round";
	private static final String LAST_PASSED_KEY = "DailyQuest_last_passed";

	/**
	 * Active quest type, 0 to 5, as picked by generate; the cheat state sets it to 0.
	 */
	private int questIndex;
	/**
	 * True after generate; getTimeRemaining clears it before refreshing.
	 */
	private boolean fresh;
	/**
	 * Difficulty step, stored under QUEST_ROUND_KEY; it raises both the kill target and the coin
	 * reward.
	 */
	private int round;
	
	public DailyQuest() {
		// Run mode 1 keeps count in the saved data, which the day-0 reload depends on.
		setRunMode(REPEAT_RUN);
		load();
	}
	
	public int getQuestIndex() {
		return questIndex;
	}
	
	public int getRound() {
		return round;
	}
	
	/**
	 * Time left until 23:59:59 of the local day, each part padded to two digits: at 10:05:30 it
	 * gives 13:54:29.
	 */
	public String getTimeRemaining() {
		fresh = false;
		int hour = 23;
		int minute = 59;
		int second = 59;
		
		Calendar currentCalendar = Calendar.getInstance();
		hour = hour - currentCalendar.get(Calendar.HOUR_OF_DAY);
		minute = minute - currentCalendar.get(Calendar.MINUTE);
		second = second - currentCalendar.get(Calendar.SECOND);
		
		// Because fresh was cleared first, it reads true afterwards only if this refresh generated
		// a new quest.
		refresh();
		
		return (( hour < 10) ? "0" + hour : hour) + ":" + (( minute < 10) ? "0" + minute : minute) + ":" + (( second < 10) ? "0" + second : second);
	}
	
	public String getRewardText() {
		// level holds the coin reward set in generate.
		return isFinished() ? level + " COINS OBTAINED" : getRewardLabel();
	}
	
	public String getRewardLabel(){
		return "REWARD: " + level + " COINS";
	}
	
	public boolean isFresh() {
		return fresh;
	}
	
	@Override
	public String getDescription() {
		if(isFinished()){
			return "DONE";
		}
		
		return super.getDescription();
	}

	@Override
	public String getName() {
		return "Kill " + getGoal() + " has id" + questIndex;
	}

	@Override
	public void saveFields(QuestData data) {
		// After the base fields come quest index, coin reward and goal; loadFields must read them
		// in this same order.
		super.saveFields(data);

		data.write(questIndex);
		data.write(level);
		data.write(getGoal());
	}

	@Override
	public void loadFields(QuestData data) {
		super.loadFields(data);

		questIndex = data.readInt();
		level = data.readInt();
		setGoal(data.readInt());
	}
	
	private void load(){
		DailyPlayCheck.tryStartDailyPlay();
		
		switch( DailyPlayCheck.getStatus()){
		case DailyPlayCheck.DAILY_CHEAT_STATE:
			collect();
			questIndex = 0;
			level = 0;
			count = 0;
			
			break;
		case DailyPlayCheck.STATE_PLAYED:
		case DailyPlayCheck.STATE_EXPIRED:
			generate();
			break;
		case DailyPlayCheck.STATE_NONE:
			// STATE_NONE restores the saved round and quest string; with nothing saved a new quest
			// is generated.
			round = PreferencesManager.getInstance().getInt(QUEST_ROUND_KEY, 0);
			String data = PreferencesManager.getInstance().getString(QUEST_KEY, null);
			
			if( data != null ){
				QuestData questData = QuestDataPool.obtain();
				questData.parse(data);
				
				// This is the inherited load taking QuestData, not the no-argument method.
				load(questData);
				
				// Index, reward and goal are read back only when isDone is true after that load;
				// an exception while reading is swallowed, and the pooled object is still
				// released.
				if( isDone() ){
					try {
						loadFields(questData);
					} catch (Exception e) {
						
					}
				}
				
				QuestDataPool.release(questData);
				
			}else{
				generate();
			}
			
			break;
		}
	}
	
	/**
	 * Same status switch as load, but STATE_NONE only clears collected and does not reread saved
	 * data.
	 */
	public void refresh(){
		DailyPlayCheck.tryStartDailyPlay();
		
		switch( DailyPlayCheck.getStatus()){
		case DailyPlayCheck.DAILY_CHEAT_STATE:
			collect();
			questIndex = 0;
			level = 0;
			count = 0;
			
			break;
		case DailyPlayCheck.STATE_PLAYED:
		case DailyPlayCheck.STATE_EXPIRED:
			generate();
			break;
		case DailyPlayCheck.STATE_NONE:
			collected = false;
			break;
		}
	}
	
	private void generate(){
		// If the last quest was not passed, DailyPlayCheck.resetDailyPlay is called and the round
		// goes back to 0; otherwise the saved round carries over.
		if(!PreferencesManager.getInstance().getBoolean(LAST_PASSED_KEY, false)){
			DailyPlayCheck.resetDailyPlay();
			
			PreferencesManager.getInstance().putInt(QUEST_ROUND_KEY, 0, true);
			round = 0;
		}
		
		collected = false;
		done = false;
		questIndex = -1;
		count = 0;
		
		// Drops the saved quest and clears the pass flag so the new quest starts unpassed.
		PreferencesManager.getInstance().remove(QUEST_KEY, true);
		PreferencesManager.getInstance().putBoolean(LAST_PASSED_KEY, false, false);
		
		fresh= true;
		
		round = PreferencesManager.getInstance().getInt(QUEST_ROUND_KEY, 0);
		int dayCount = DailyPlayCheck.getDayCount();
		
		if(dayCount < 0){
			dayCount = 0;
		}
		
		// Cycles through six types by day count: day 7 gives index 1.
		questIndex = dayCount % 6;
		
		if(questIndex > 5){
			questIndex = 5;
		}
		
		// setGoal gets computeKillTarget, the kill count, and setLevel gets computeCoinReward, the
		// coins.
		setGoal(computeKillTarget(questIndex, round));
		setLevel(computeCoinReward(questIndex, round));
		
		// The round rises after this quest's goal and reward are set, so it applies from the next
		// generate: on day 5 at round 0 the goal is 200 and the reward 1750, then round 1 is
		// saved.
		if(dayCount > 0 && dayCount % 5 == 0){
			round ++;
		}
		
		save();
	}
	
	public void save(){
		PreferencesManager.getInstance().putInt(QUEST_ROUND_KEY, round, false);
		PreferencesManager.getInstance().putString(QUEST_KEY, serializeAll(), true);
	}
	
	/**
	 * Progress counts only when questType matches the active quest; on completion the pass flag is
	 * stored and the state saved.
	 */
	public boolean advance(int add, int questType) {
		boolean result = false;
		
		if(questType == questIndex){
			result = addProgress(add);
		}
		
		if(result){
			PreferencesManager.getInstance().putBoolean(LAST_PASSED_KEY, true, false);
			save();
		}
			
		return result;
	}

	/**
	 * Encodes the done flag followed by the saveFields output into one string, the form that load
	 * parses back.
	 */
	public String serializeAll() {
		QuestData data = QuestDataPool.obtain();
		data.begin();
		data.write(isDone());
		saveFields(data);
		String str = data.finish();
		QuestDataPool.release(data);
		return str;
	}

	/**
	 * Indexes 2 and 4 start at 100 and grow by 50 per round; the others start at 200 and grow by
	 * 100, so index 4 at round 2 needs 200 kills.
	 */
	private int computeKillTarget( int index, int round){
		int target = 0;
		
		switch( index ){
		case 0:
			target = 200 + 100*round;
			break;
		case 1:
			target = 200 + 100*round;
			break;
		case 2:
			target = 100+50*round;
			break;
		case 3:
			target = 200 + 100*round;
			break;
		case 4:
			target = 100+50*round;
			break;
		case 5:
			target = 200 + 100*round;
			break;
		default:
			target = 200 + 100*round;
		}
		
		return target;
	}
	
	/**
	 * The reward grows 250 per index and 1500 per round, capped at 2000: index 3 at round 0 gives
	 * 1250, and index 1 at round 1 gives 2250, which is cut to 2000.
	 */
	private int computeCoinReward( int index, int round){
		int coins = 500 + 250*(index + 6 * round);
		
		if(coins > 2000){
			coins = 2000;
		}
		
		return coins;
	}
}
