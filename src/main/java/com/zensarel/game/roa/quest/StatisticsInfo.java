package com.zensarel.game.roa.quest;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.PlayGames;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestManager;
import com.zensarel.game.common.quest.QuestSet;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hero.Target;
import com.zensarel.game.roa.mission.ClimbBuildingQuest;
import com.zensarel.game.roa.mission.CollectCoinsQuest;
import com.zensarel.game.roa.mission.DailyHuntQuest;
import com.zensarel.game.roa.mission.DailyQuest;
import com.zensarel.game.roa.mission.DefeatFriendsQuest;
import com.zensarel.game.roa.mission.DodgeAttackQuest;
import com.zensarel.game.roa.mission.DoubleJumpQuest;
import com.zensarel.game.roa.mission.GetHitsQuest;
import com.zensarel.game.roa.mission.ItemUseQuest;
import com.zensarel.game.roa.mission.JumpQuest;
import com.zensarel.game.roa.mission.KillEnemiesQuest;
import com.zensarel.game.roa.mission.LessThanMissesQuest;
import com.zensarel.game.roa.mission.MultiKillQuest;
import com.zensarel.game.roa.mission.NoEscapeQuest;
import com.zensarel.game.roa.mission.NoHurtQuest;
import com.zensarel.game.roa.mission.Quest;
import com.zensarel.game.roa.mission.RoofToRoofQuest;
import com.zensarel.game.roa.mission.ScoreQuest;
import com.zensarel.game.roa.mission.SkillKillQuest;
import com.zensarel.game.roa.mission.SkillUseQuest;
import com.zensarel.game.roa.mission.SpendCoinsQuest;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;
import com.zensarel.game.roa.reward.schedule.LevelRewardSchedule;
import com.zensarel.game.roa.util.PreferencesManager;

/**
 * The run's statistics (score, kills, coins, hits) and the lifetime ones kept in the preferences,
 * the mission sets and the daily quest. The game calls a hook for each event a quest counts; a
 * completed mission, daily quest or mission set is shown through the listener (the battle HUD).
 */
public class StatisticsInfo {

	/**
	 * Receives the messages of completed missions, mission sets and daily quests.
	 */
	public interface StatisticsListener {
		void showMission(BaseQuest quest);

		void onMessage(String message);

		void showDaily(DailyQuest quest);

		void animateHealth(float from, float to, float time);
	}

	/**
	 * Mission sets 0 to 31 of LevelRewardSchedule; later sets repeat the last five.
	 */
	private static final int SET_COUNT = 32;

	/**
	 * These keys name saved values; changing one drops what earlier starts stored under it.
	 */
	private static final String KEY_BEST_SCORE = "ninjai_best_score";
	private static final String KEY_PLAYED_TIMES = "ninjai_played_times";
	private static final String KEY_ENEMIES_KILLED = "ninjai_enemies_killed";
	private static final String KEY_BEST_COINS = "ninjai_best_coins";
	private static final String KEY_TOTAL_COINS = "ninjai_total_coins";

	private static StatisticsInfo instance;

	private MainActivity activity;
	private QuestManager questManager;
	private DailyQuest dailyQuest;
	private StatisticsListener listener;

	/**
	 * Quests completed by the current hook, handled once the hook has gone through the set.
	 */
	private Array<BaseQuest> completed;

	/**
	 * The run's numbers, set to 0 by resetRun; the fields below are lifetime values kept in the
	 * preferences.
	 */
	private int currentScore;
	private int killsThisRound;
	private int sessionCoins;
	private int hitsThisRound;

	private int bestScore;
	private int totalPlayedTimes;
	private int totalEnemiesKilled;
	private int bestCollectedCoins;
	private int totalCollectedCoins;

	private StatisticsInfo(MainActivity activity) {
		this.activity = activity;
		completed = new Array<BaseQuest>();

		// The quest manager sets up the quest data pool that the daily quest loads through.
		questManager = new LevelRewardSchedule(activity, SET_COUNT);
		dailyQuest = new DailyQuest();

		PreferencesManager prefs = PreferencesManager.getInstance();
		// A first start finds no keys, so every lifetime value starts at 0.
		bestScore = prefs.getInt(KEY_BEST_SCORE, 0);
		totalPlayedTimes = prefs.getInt(KEY_PLAYED_TIMES, 0);
		totalEnemiesKilled = prefs.getInt(KEY_ENEMIES_KILLED, 0);
		bestCollectedCoins = prefs.getInt(KEY_BEST_COINS, 0);
		totalCollectedCoins = prefs.getInt(KEY_TOTAL_COINS, 0);
	}

	public static void init(MainActivity activity) {
		// Each call builds a new instance, so the run's numbers start at 0 and the lifetime ones
		// are read again from the preferences.
		instance = new StatisticsInfo(activity);
	}

	/**
	 * Null until init has run.
	 */
	public static StatisticsInfo getInstance() {
		return instance;
	}

	public void setHud(StatisticsListener hud) {
		listener = hud;
	}

	public QuestManager getQuestManager() {
		return questManager;
	}

	public DailyQuest getDailyQuest() {
		return dailyQuest;
	}

	/**
	 * Clears the run's numbers and restarts the one-run missions that are not done.
	 */
	public void resetRun() {
		// bestScore and the totals stay as they are; only save writes them.
		currentScore = 0;
		killsThisRound = 0;
		sessionCoins = 0;
		hitsThisRound = 0;

		QuestSet questSet = questManager.getQuestSet();
		if (questSet != null) {
			questSet.updateAll();
		}
	}

	public void recordPlay() {
		totalPlayedTimes++;
		// Written at once, so the play is counted even if no save follows.
		PreferencesManager.getInstance().putInt(KEY_PLAYED_TIMES, totalPlayedTimes, true);
	}

	/**
	 * Called as the game closes from the main menu: everything is saved.
	 */
	public void addPlayBonus() {
		saveAll();
	}

	/**
	 * Saves the lifetime statistics, the missions and the daily quest, and commits the preferences
	 * (the coin balance included).
	 */
	public void save() {
		PreferencesManager prefs = PreferencesManager.getInstance();
		// Written with false, so the values reach the store only through the commit at the end of
		// this method.
		prefs.putInt(KEY_BEST_SCORE, bestScore, false);
		prefs.putInt(KEY_PLAYED_TIMES, totalPlayedTimes, false);
		prefs.putInt(KEY_ENEMIES_KILLED, totalEnemiesKilled, false);
		prefs.putInt(KEY_BEST_COINS, bestCollectedCoins, false);
		prefs.putInt(KEY_TOTAL_COINS, totalCollectedCoins, false);

		if (questManager.getQuestSet() != null) {
			questManager.saveQuests();
		}
		dailyQuest.save();

		PreferencesManager.commit();
	}

	/**
	 * The run's numbers are already in the totals, so this is the same as save.
	 */
	public void saveAll() {
		save();
	}

	public void submitScore() {
		PlayGames.submitScore("YOUR_LEADERBOARD_ID", currentScore);
	}

	/**
	 * A mission bought in the shop is completed at once.
	 */
	public void unlockAchievement(BaseQuest quest) {
		// Only a quest that completeQuest accepts is shown, but the set may still be finished by
		// it.
		if (questManager.completeQuest(quest)) {
			completed.add(quest);
		}
		finishQuests();
	}

	/**
	 * The hero landed on, or climbed to, a house (a Target), a bridge or the ground (null).
	 * Houses count for the climb and roof-to-roof missions; anything else ends the climb, so the
	 * next house counts as a climb but not as a roof-to-roof move.
	 */
	public void onSpriteHit(PhysicsTextureSprite sprite, float y) {
		Array<BaseQuest> quests = getQuests();
		if (quests == null) {
			return;
		}

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);
			if (!(quest instanceof ClimbBuildingQuest)) {
				continue;
			}

			// RoofToRoofQuest is a ClimbBuildingQuest, so it is tested before the plain
			// clearBuilding branch below.
			ClimbBuildingQuest climb = (ClimbBuildingQuest) quest;
			if (sprite instanceof Target) {
				if (climb.trackClimb((Target) sprite, y)) {
					completed.add(quest);
				}
			} else if (climb instanceof RoofToRoofQuest) {
				((RoofToRoofQuest) climb).reset();
			} else {
				climb.clearBuilding();
			}
		}

		finishQuests();
	}

	/**
	 * The score beat a friend's score.
	 */
	public void onFriendScoreBeaten() {
		addProgress(DefeatFriendsQuest.class, 1);
	}

	/**
	 * An enemy's attack missed the hero.
	 */
	public void onAttackDodged() {
		addProgress(DodgeAttackQuest.class, 1);
	}

	/**
	 * Double jump.
	 */
	public void onDoubleJump() {
		addProgress(DoubleJumpQuest.class, 1);
	}

	/**
	 * Jump.
	 */
	public void onJump() {
		addProgress(JumpQuest.class, 1);
	}

	/**
	 * The hero was hit: the hit missions count the run's hits, and the no-hurt mission fails.
	 */
	public void onHeroHit() {
		// Counted before the missions see it: after the third hit GetHitsQuest receives 3, not 1.
		hitsThisRound++;

		Array<BaseQuest> quests = getQuests();
		if (quests != null) {
			for (int i = 0; i < quests.size; i++) {
				BaseQuest quest = quests.get(i);
				// markHurt never completes a mission, so nothing is added to completed here.
				if (quest instanceof NoHurtQuest) {
					((NoHurtQuest) quest).markHurt();
				}
			}
		}

		addProgress(GetHitsQuest.class, hitsThisRound);
	}

	/**
	 * An enemy got away alive: a miss for the misses mission, a failure for the no-escape one.
	 */
	public void onEnemyEscaped() {
		Array<BaseQuest> quests = getQuests();
		if (quests == null) {
			return;
		}

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);
			if (quest instanceof LessThanMissesQuest) {
				if (((LessThanMissesQuest) quest).recordMiss()) {
					completed.add(quest);
				}
			} else if (quest instanceof NoEscapeQuest) {
				if (((NoEscapeQuest) quest).markFailed()) {
					completed.add(quest);
				}
			}
		}

		finishQuests();
	}

	/**
	 * A skill (2 omnislash, 3 blade fury) hit an enemy.
	 */
	public void onSkillKill(int skill) {
		addProgress(SkillKillQuest.class, skill);
	}

	/**
	 * A kill text was shown (0 over kill, 1 double, 2 triple, 3 ultra kill).
	 */
	public void onKillText(int type) {
		addProgress(MultiKillQuest.class, type);
	}

	/**
	 * An item of this kind was used in a run.
	 */
	public void onItemUsed(int kind) {
		addProgress(ItemUseQuest.class, kind);
	}

	/**
	 * A skill (1 shadow clone, 2 omnislash, 3 blade fury) was used.
	 */
	public void onSkillUsed(int skill) {
		addProgress(SkillUseQuest.class, skill);
	}

	/**
	 * Points scored in the run.
	 */
	public void addScore(int points) {
		currentScore += points;
		if (currentScore > bestScore) {
			bestScore = currentScore;
		}

		Array<BaseQuest> quests = getQuests();
		if (quests == null) {
			return;
		}

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);
			// ScoreQuest gets the points just added; the other three get the run's total, e.g. 750
			// after hits of 500 and 250.
			boolean done = false;
			if (quest instanceof ScoreQuest) {
				done = ((ScoreQuest) quest).addProgress(points);
			} else if (quest instanceof NoHurtQuest) {
				done = ((NoHurtQuest) quest).checkPoints(currentScore);
			} else if (quest instanceof LessThanMissesQuest) {
				done = ((LessThanMissesQuest) quest).checkProgress(currentScore);
			} else if (quest instanceof NoEscapeQuest) {
				done = ((NoEscapeQuest) quest).updateScore(currentScore);
			}

			if (done) {
				completed.add(quest);
			}
		}

		finishQuests();
	}

	/**
	 * An enemy of this type was killed; the daily quest counts the kills of its type.
	 */
	public void addKill(int type) {
		killsThisRound++;
		// The lifetime count is only in memory until save.
		totalEnemiesKilled++;

		// Only when advance reports the daily quest done does the HUD show it and the daily-hunt
		// missions count one.
		if (dailyQuest.advance(1, type)) {
			if (listener != null) {
				listener.showDaily(dailyQuest);
			}
			addProgress(DailyHuntQuest.class, 1);
		}

		addProgress(KillEnemiesQuest.class, 1);
	}

	/**
	 * Coins collected in the run.
	 */
	public void addCoins(int coins) {
		sessionCoins += coins;
		totalCollectedCoins += coins;
		// The best is the most coins of one run, not the lifetime total.
		if (sessionCoins > bestCollectedCoins) {
			bestCollectedCoins = sessionCoins;
		}

		addProgress(CollectCoinsQuest.class, coins);
	}

	public void onCoinsSpent(int coins) {
		addProgress(SpendCoinsQuest.class, coins);
	}

	public int getCurrentScore() {
		return currentScore;
	}

	public int getKillsThisRound() {
		return killsThisRound;
	}

	public int getSessionCoins() {
		return sessionCoins;
	}

	public int getBestScore() {
		return bestScore;
	}

	public int getTotalPlayedTimes() {
		return totalPlayedTimes;
	}

	public int getTotalEnemiesKilled() {
		return totalEnemiesKilled;
	}

	public int getBestCollectedCoins() {
		return bestCollectedCoins;
	}

	public int getTotalCollectedCoins() {
		return totalCollectedCoins;
	}

	private Array<BaseQuest> getQuests() {
		QuestSet questSet = questManager.getQuestSet();
		return questSet != null ? questSet.getQuests() : null;
	}

	/**
	 * Adds the value to every mission of the set of this class; each class reads it as its own
	 * kind of progress (a count, a type or a total).
	 */
	private void addProgress(Class<? extends Quest> type, int value) {
		Array<BaseQuest> quests = getQuests();
		if (quests == null) {
			return;
		}

		for (int i = 0; i < quests.size; i++) {
			BaseQuest quest = quests.get(i);
			// isInstance is tested first, so the cast only meets quests of the given class.
			if (type.isInstance(quest) && ((Quest) quest).addProgress(value)) {
				completed.add(quest);
			}
		}

		finishQuests();
	}

	/**
	 * Shows and saves the missions just completed. A completed set pays its coins if it has any,
	 * moves on to the next set (raising the multiplier) and is announced.
	 */
	private void finishQuests() {
		// Nothing completed means nothing shown and nothing saved.
		if (completed.size == 0) {
			return;
		}

		for (int i = 0; i < completed.size; i++) {
			if (listener != null) {
				listener.showMission(completed.get(i));
			}
		}
		// Cleared before the set can advance, so no mission is shown twice and the next hook
		// starts empty.
		completed.clear();

		QuestSet questSet = questManager.getQuestSet();
		if (questSet == null) {
			return;
		}
		// Progress is saved at every completion, not only at the end of the run.
		questManager.saveQuests();

		if (!questManager.isSetComplete()) {
			return;
		}

		// The coin reward of a repeated set (the position LevelRewardSchedule.cycleLevel sets).
		int coins = questSet.getPosition();
		// Sets of the first pass pay nothing; the test's 33rd set pays 5000.
		if (coins > 0) {
			GameData.getInstance().addValueAndSave(coins, true);
		}

		// After this, getQuests returns the missions of the next set.
		questManager.advanceSet();

		// Missions of the new set that count points start from the current score.
		Array<BaseQuest> quests = getQuests();
		if (quests != null) {
			for (int i = 0; i < quests.size; i++) {
				BaseQuest quest = quests.get(i);
				if (quest instanceof NoHurtQuest) {
					((NoHurtQuest) quest).setHurtBaseline(currentScore);
				} else if (quest instanceof LessThanMissesQuest) {
					((LessThanMissesQuest) quest).setBaseline(currentScore);
				}
			}
		}

		if (listener != null) {
			// For example "5000 COINS" for a repeated set, or "MULTIPLIER x3" for the next set of
			// the first pass.
			listener.onMessage(coins > 0 ? coins + " COINS" : "MULTIPLIER x" + questManager.getMultiplier());
		}
	}
}
