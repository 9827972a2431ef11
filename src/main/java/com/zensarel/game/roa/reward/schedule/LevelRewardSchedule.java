/*
 * Supplies the quest set for each player level. A level inside the base manager's set count is
 * loaded by the base class; any other level is rebuilt from the last five hard-coded sets.
 * onSetStarted fills the current quest set with quests picked by index, resets its step and
 * position, and rewrites every quest target from the index. cycleLevel calls that same method and
 * then overwrites step, position and targets again, so its writes must come after the call.
 * isFinished keeps the schedule from ever reporting completion.
 */
package com.zensarel.game.roa.reward.schedule;

import android.content.Context;

import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestManager;
import com.zensarel.game.roa.mission.ClimbBuildingQuest;
import com.zensarel.game.roa.mission.CollectCoinsQuest;
import com.zensarel.game.roa.mission.DailyHuntQuest;
import com.zensarel.game.roa.mission.DefeatFriendsQuest;
import com.zensarel.game.roa.mission.DodgeAttackQuest;
import com.zensarel.game.roa.mission.DoubleJumpQuest;
import com.zensarel.game.roa.mission.GetHitsQuest;
import com.zensarel.game.roa.mission.ItemUseQuest;
import com.zensarel.game.roa.mission.JumpQuest;
import com.zensarel.game.roa.mission.KillEnemiesQuest;
import com.zensarel.game.roa.mission.LessThanMissesQuest;
import com.zensarel.game.roa.mission.MultiKillQuest;
import com.zensarel.game.roa.mission.NoHurtQuest;
import com.zensarel.game.roa.mission.RoofToRoofQuest;
import com.zensarel.game.roa.mission.ScoreQuest;
import com.zensarel.game.roa.mission.SkillKillQuest;
import com.zensarel.game.roa.mission.SkillUseQuest;
import com.zensarel.game.roa.mission.SpendCoinsQuest;

public class LevelRewardSchedule extends QuestManager {

	/**
	 * setCount goes to QuestManager and is read back through getSetCount(), which bounds the
	 * indices that loadSet hands to the base class.
	 */
	public LevelRewardSchedule(Context context, int setCount) {
		super(context, setCount);
	}

	@Override
	protected void loadSet(int setIndex) {
		// Only indices in [0, getSetCount()) reach the base loader; anything else, including a
		// negative index, goes to cycleLevel.
		if (setIndex >= 0 && setIndex < getSetCount()) {
			super.loadSet(setIndex);
		} else {
			cycleLevel(setIndex);
		}
	}

	@Override
	protected void onSetStarted(int index) {
		// Each case adds three quests under negative ids, and an id names the same quest class in
		// every case: -2 is KillEnemiesQuest in sets 0, 5, 10, 18, 25 and 30, and -8 is
		// MultiKillQuest wherever it appears. Id -10 is not used. All the setTarget values given
		// in the cases are replaced by the loop at the end of this method.
		switch (index) {
		case 0:
			addQuest(-1, new ScoreQuest().setGoal(750)
					.setTarget(1500).setRunMode(0));
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(100).setTarget(1500)
					.setRunMode(1));
			addQuest(-16, new CollectCoinsQuest()
					.setGoal(250).setTarget(1500)
					.setRunMode(1));
			break;
		case 1:
			addQuest(-3, new JumpQuest().setGoal(100)
					.setTarget(1750).setRunMode(1));
			addQuest(-14, new DodgeAttackQuest()
					.setGoal(20).setTarget(1750)
					.setRunMode(0));
			addQuest(-4, new SkillUseQuest().setGoal(5)
					.setTarget(1750).setRunMode(1));
			break;
		case 2:
			addQuest(-12, new ClimbBuildingQuest()
					.setGoal(50).setTarget(2000)
					.setRunMode(1));
			// NoHurtQuest and LessThanMissesQuest are configured with setPointsLimit in place of
			// setGoal. LessThanMissesQuest also takes setMaxMisses, which is 10 in every set that
			// uses it.
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(2500).setTarget(2000)
					.setRunMode(0));
			// ItemUseQuest, MultiKillQuest and SkillKillQuest take a numeric type before the goal,
			// and the same class recurs with different types. For example, MultiKillQuest uses
			// kill types 1, 0, 2 and 3 in sets 3, 7, 9 and 12.
			addQuest(-5, new ItemUseQuest()
					.setItemType(0).setGoal(2)
					.setTarget(2000).setRunMode(1));
			break;
		case 3:
			// This SpendCoinsQuest is added without a setRunMode call, unlike every other quest
			// added in this method.
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(2000).setTarget(2250));
			addQuest(-15, new GetHitsQuest().setGoal(15)
					.setTarget(2250).setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(1)
					.setGoal(20).setTarget(2250)
					.setRunMode(1));
			break;
		case 4:
			addQuest(-17, new DoubleJumpQuest()
					.setGoal(50).setTarget(2500)
					.setRunMode(0));
			addQuest(-13, new RoofToRoofQuest()
					.setGoal(25).setTarget(2500)
					.setRunMode(1));
			addQuest(-9, new DefeatFriendsQuest()
					.setGoal(1).setTarget(2500)
					.setRunMode(0));
			break;
		case 5:
			addQuest(-18, new DailyHuntQuest().setGoal(1)
					.setTarget(2750).setRunMode(1));
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(75).setTarget(2750)
					.setRunMode(0));
			addQuest(-3, new JumpQuest().setGoal(500)
					.setTarget(2750).setRunMode(1));
			break;
		case 6:
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(10000).setTarget(3000)
							.setRunMode(0));
			addQuest(-14, new DodgeAttackQuest()
					.setGoal(100).setTarget(3000)
					.setRunMode(1));
			addQuest(-15, new GetHitsQuest().setGoal(30)
					.setTarget(3000).setRunMode(0));
			break;
		case 7:
			addQuest(-16, new CollectCoinsQuest()
					.setGoal(500).setTarget(3250)
					.setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(0)
					.setGoal(20).setTarget(3250)
					.setRunMode(1));
			addQuest(-12, new ClimbBuildingQuest()
					.setGoal(75).setTarget(3250)
					.setRunMode(1));
			break;
		case 8:
			addQuest(-1, new ScoreQuest().setGoal(30000)
					.setTarget(3500).setRunMode(0));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(2).setGoal(100)
					.setTarget(3500).setRunMode(1));
			addQuest(-5, new ItemUseQuest()
					.setItemType(1).setGoal(1)
					.setTarget(3500).setRunMode(1));
			break;
		case 9:
			addQuest(-8, new MultiKillQuest()
					.setKillType(2).setGoal(20)
					.setTarget(3750).setRunMode(1));
			addQuest(-4, new SkillUseQuest().setGoal(9)
					.setTarget(3750).setRunMode(0));
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(20000).setTarget(3750)
					.setRunMode(0));
			break;
		case 10:
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(7500).setTarget(4000)
					.setRunMode(1));
			addQuest(-15, new GetHitsQuest().setGoal(45)
					.setTarget(4000).setRunMode(0));
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(500).setTarget(4000)
					.setRunMode(1));
			break;
		case 11:
			addQuest(-18, new DailyHuntQuest().setGoal(2)
					.setTarget(4250).setRunMode(1));
			addQuest(-17, new DoubleJumpQuest()
					.setGoal(300).setTarget(4250)
					.setRunMode(1));
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(25000).setTarget(4250)
							.setRunMode(0));
			break;
		case 12:
			addQuest(-5, new ItemUseQuest()
					.setItemType(2).setGoal(1)
					.setTarget(4500).setRunMode(1));
			addQuest(-8, new MultiKillQuest()
					.setKillType(3)
					.setGoal(10).setTarget(4500)
					.setRunMode(1));
			addQuest(-3, new JumpQuest().setGoal(100)
					.setTarget(4500).setRunMode(0));
			break;
		case 13:
			addQuest(-9, new DefeatFriendsQuest()
					.setGoal(2).setTarget(4750)
					.setRunMode(0));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(3).setGoal(150)
					.setTarget(4750).setRunMode(1));
			addQuest(-13, new RoofToRoofQuest()
					.setGoal(50).setTarget(4750)
					.setRunMode(1));
			break;
		case 14:
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(45000).setTarget(5000)
					.setRunMode(0));
			addQuest(-14, new DodgeAttackQuest()
					.setGoal(200).setTarget(5000)
					.setRunMode(1));
			addQuest(-16, new CollectCoinsQuest()
					.setGoal(5000).setTarget(5000)
					.setRunMode(1));
			break;
		case 15:
			addQuest(-1, new ScoreQuest().setGoal(90000)
					.setTarget(5250).setRunMode(0));
			addQuest(-4, new SkillUseQuest().setGoal(50)
					.setTarget(5250).setRunMode(1));
			addQuest(-12, new ClimbBuildingQuest()
					.setGoal(100).setTarget(5250)
					.setRunMode(1));
			break;
		case 16:
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(15000).setTarget(5500)
					.setRunMode(1));
			addQuest(-8, new MultiKillQuest()
					.setKillType(1)
					.setGoal(75).setTarget(5500)
					.setRunMode(1));
			addQuest(-17, new DoubleJumpQuest()
					.setGoal(75).setTarget(5500)
					.setRunMode(0));
			break;
		case 17:
			addQuest(-18, new DailyHuntQuest().setGoal(2)
					.setTarget(5750).setRunMode(1));
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(50000).setTarget(5750)
							.setRunMode(0));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(2).setGoal(150)
					.setTarget(5750).setRunMode(1));
			break;
		case 18:
			addQuest(-9, new DefeatFriendsQuest()
					.setGoal(3).setTarget(6000)
					.setRunMode(0));
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(1000).setTarget(6000)
					.setRunMode(1));
			addQuest(-13, new RoofToRoofQuest()
					.setGoal(75).setTarget(6000)
					.setRunMode(1));
			break;
		case 19:
			addQuest(-3, new JumpQuest().setGoal(1000)
					.setTarget(6250).setRunMode(1));
			addQuest(-5, new ItemUseQuest()
					.setItemType(3).setGoal(2).setTarget(6250)
					.setRunMode(1));
			addQuest(-8,
					new MultiKillQuest()
							.setKillType(2)
							.setGoal(50).setTarget(6250)
							.setRunMode(0));
			break;
		case 20:
			addQuest(-4, new SkillUseQuest().setGoal(75)
					.setTarget(6500).setRunMode(1));
			addQuest(-15, new GetHitsQuest().setGoal(60)
					.setTarget(6500).setRunMode(0));
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(75000).setTarget(6750)
					.setRunMode(0));
			break;
		case 21:
			addQuest(-1, new ScoreQuest().setGoal(150000)
					.setTarget(6750).setRunMode(0));
			addQuest(-16, new CollectCoinsQuest()
					.setGoal(1000).setTarget(6500)
					.setRunMode(0));
			addQuest(-14, new DodgeAttackQuest()
					.setGoal(300).setTarget(6750)
					.setRunMode(1));
			break;
		case 22:
			addQuest(-12, new ClimbBuildingQuest()
					.setGoal(150).setTarget(7000)
					.setRunMode(1));
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(30000).setTarget(7000)
					.setRunMode(1));
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(75000).setTarget(7000)
							.setRunMode(0));
			break;
		case 23:
			addQuest(-17, new DoubleJumpQuest()
					.setGoal(500).setTarget(7250)
					.setRunMode(1));
			addQuest(-18, new DailyHuntQuest().setGoal(3)
					.setTarget(7250).setRunMode(1));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(3).setGoal(50)
					.setTarget(7250).setRunMode(0));
			break;
		case 24:
			addQuest(-9, new DefeatFriendsQuest()
					.setGoal(4).setTarget(7500)
					.setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(3).setGoal(25)
					.setTarget(7500).setRunMode(1));
			addQuest(-16, new CollectCoinsQuest()
					.setGoal(15000).setTarget(7500)
					.setRunMode(1));
			break;
		case 25:
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(250).setTarget(7750)
					.setRunMode(0));
			addQuest(-13, new RoofToRoofQuest()
					.setGoal(100).setTarget(7750)
					.setRunMode(1));
			addQuest(-5, new ItemUseQuest()
					.setItemType(4).setGoal(2)
					.setTarget(7500).setRunMode(1));
			break;
		case 26:
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(100000).setTarget(8000)
					.setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(0)
					.setGoal(50).setTarget(8000)
					.setRunMode(1));
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(75000).setTarget(8000)
					.setRunMode(1));
			break;
		case 27:
			addQuest(-1, new ScoreQuest().setGoal(250000)
					.setTarget(8250).setRunMode(0));
			addQuest(-18, new DailyHuntQuest().setGoal(3)
					.setTarget(8250).setRunMode(1));
			addQuest(-4, new SkillUseQuest().setGoal(100)
					.setTarget(8250).setRunMode(1));
			break;
		case 28:
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(100000).setTarget(8500)
							.setRunMode(0));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(2).setGoal(250)
					.setTarget(8500).setRunMode(1));
			addQuest(-5, new ItemUseQuest()
					.setItemType(1).setGoal(5)
					.setTarget(8500).setRunMode(1));
			break;
		case 29:
			addQuest(-15, new GetHitsQuest().setGoal(75)
					.setTarget(8750).setRunMode(0));
			addQuest(-14, new DodgeAttackQuest()
					.setGoal(400).setTarget(8750)
					.setRunMode(1));
			addQuest(-9, new DefeatFriendsQuest()
					.setGoal(5).setTarget(8750)
					.setRunMode(0));
			break;
		case 30:
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(125000).setTarget(9000)
					.setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(3).setGoal(50)
					.setTarget(9000).setRunMode(1));
			addQuest(-2, new KillEnemiesQuest()
					.setGoal(300).setTarget(9000)
					.setRunMode(0));
			break;
		case 31:
			addQuest(-19,
					new LessThanMissesQuest().setMaxMisses(10)
							.setPointsLimit(125000).setTarget(9000)
							.setRunMode(0));
			addQuest(-11, new SkillKillQuest()
					.setSkillType(3).setGoal(300)
					.setTarget(9000).setRunMode(1));
			addQuest(-5, new ItemUseQuest()
					.setItemType(2).setGoal(4)
					.setTarget(9000).setRunMode(1));
			break;
		// Reached for any index above 31 or below 0. It pairs the NoHurtQuest and MultiKillQuest
		// of set 30 with a SpendCoinsQuest. cycleLevel passes only 27 to 31 when its level is at
		// least the set count, so it lands here only for a negative level.
		default:
			addQuest(-6, new NoHurtQuest()
					.setPointsLimit(125000).setTarget(9000)
					.setRunMode(0));
			addQuest(-8, new MultiKillQuest()
					.setKillType(3).setGoal(50)
					.setTarget(9000).setRunMode(1));
			addQuest(-7, new SpendCoinsQuest()
					.setGoal(50000).setTarget(9000)
					.setRunMode(1));
			break;
		}

		// Step 1 and position 0 are the values for a normally loaded set; cycleLevel overrides
		// them with 0 and 5000 after this returns.
		getQuestSet().setStep(1);
		getQuestSet().setPosition(0);

		// The loop runs after the switch, so it overwrites every per-quest target. Set 0 gives 0 *
		// 250 + 1500 = 1500. Set 20 gives 6500, replacing the 6750 given to its NoHurtQuest. An
		// index past 31 falls into default with a larger target, e.g. 32 gives 9500.
		for (BaseQuest q : getQuestSet().getQuests()) {
			q.setTarget(index * 250 + 1500);
		}
	}

	// Levels past the defined sets repeat the last five sets with fixed values
	private void cycleLevel(int level) {
		// BASE is the first of the five repeating sets, 27 to 31. If getSetCount() returns 32,
		// level 32 maps to 0 % 5 + 27 = 27, level 36 to 31, and level 37 back to 27.
		final int BASE = 27;
		int setIndex = (level - getSetCount()) % 5 + BASE;
		// onSetStarted adds the quests and writes step 1, position 0 and formula targets (8250 for
		// set 27 up to 9250 for set 31). The fixed values below only take effect because they are
		// written after this call.
		onSetStarted(setIndex);

		getQuestSet().setStep(0);
		getQuestSet().setPosition(5000);

		// Every repeated set gets the same 9000 target, however far past the defined sets the
		// level is.
		for (BaseQuest q : getQuestSet().getQuests()) {
			q.setTarget(9000);
		}
	}

	/**
	 * Returns false whatever the quest progress, so the schedule never reports itself finished.
	 */
	@Override
	public boolean isFinished() {
		return false;
	}
}
