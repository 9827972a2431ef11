package com.zensarel.game.roa.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.quest.QuestSet;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.skills.AttackSpeedSkill;
import com.zensarel.game.roa.skills.BladeFurySkill;
import com.zensarel.game.roa.skills.BountyHunterSkill;
import com.zensarel.game.roa.skills.OmnislashSkill;
import com.zensarel.game.roa.skills.ShadowCloneSkill;
import com.zensarel.game.roa.skills.SkillBase;
import com.zensarel.game.roa.upgrades.BorrowedTime;
import com.zensarel.game.roa.upgrades.HeadStart;
import com.zensarel.game.roa.upgrades.MegaHeadStart;
import com.zensarel.game.roa.upgrades.NinjaSpirit;
import com.zensarel.game.roa.upgrades.ScoreBooster;
import com.zensarel.game.roa.upgrades.UpgradeItem;

/**
 * The hero's stats: the five skills in slot order (attack speed, shadow clone, omnislash, blade
 * fury, bounty hunter) and the five items in kind order, each loaded from the preferences once.
 * Purchases change these same objects, which save themselves.
 */
public class GameStats {
	private static final int HERO_HEALTH = 100;
	private static final int HERO_DAMAGE = 1;
	/**
	 * How many of each item can be owned at once.
	 */
	private static final int ITEM_LIMIT = 10;

	private AttackSpeedSkill attackSpeed;
	private ShadowCloneSkill shadowClone;
	private OmnislashSkill omnislash;
	private BladeFurySkill bladeFury;
	private BountyHunterSkill bountyHunter;
	private SkillBase[] skills;

	private Array<UpgradeItem> upgrades;

	private int selectedIndex;

	/**
	 * Loading happens here, so every GameData.create rereads all skills and items from the
	 * preferences.
	 */
	public GameStats() {
		attackSpeed = new AttackSpeedSkill(SkillBase.LEVEL_0);
		shadowClone = new ShadowCloneSkill(SkillBase.LEVEL_0);
		omnislash = new OmnislashSkill(SkillBase.LEVEL_0);
		bladeFury = new BladeFurySkill(SkillBase.LEVEL_0);
		bountyHunter = new BountyHunterSkill(SkillBase.LEVEL_0);
		// The array holds the same objects as the fields, so a change made through either is seen
		// by both.
		skills = new SkillBase[] { attackSpeed, shadowClone, omnislash, bladeFury, bountyHunter };

		for (int i = 0; i < skills.length; i++) {
			skills[i].load();
		}

		upgrades = new Array<UpgradeItem>();
		// The order is the kind order; inserting or reordering changes which item each index
		// names.
		upgrades.add(new HeadStart(ITEM_LIMIT));
		upgrades.add(new MegaHeadStart(ITEM_LIMIT));
		upgrades.add(new ScoreBooster(ITEM_LIMIT));
		upgrades.add(new NinjaSpirit(ITEM_LIMIT));
		upgrades.add(new BorrowedTime(ITEM_LIMIT));

		for (int i = 0; i < upgrades.size; i++) {
			upgrades.get(i).load();
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * The hero's health at the start of a run.
	 */
	public int getHeroHealth() {
		return HERO_HEALTH;
	}

	/**
	 * The damage of one hero hit.
	 */
	public int getHeroDamage() {
		return HERO_DAMAGE;
	}

	/**
	 * The hero's attack cooldown in seconds, from the attack speed skill.
	 */
	public float getAttackCooldown() {
		return attackSpeed.getCurrentCooldown();
	}

	public ShadowCloneSkill getShadowClone() {
		return shadowClone;
	}

	public OmnislashSkill getOmnislash() {
		return omnislash;
	}

	public BladeFurySkill getBladeFury() {
		return bladeFury;
	}

	public BountyHunterSkill getBountyHunter() {
		return bountyHunter;
	}

	public SkillBase[] getSkills() {
		return skills;
	}

	/**
	 * The skill of the first skill button (heal and shield).
	 */
	public SkillBase getFirstButtonSkill() {
		return shadowClone;
	}

	/**
	 * The skill of the second skill button (combo dash).
	 */
	public SkillBase getSecondButtonSkill() {
		return omnislash;
	}

	/**
	 * The skill of the third skill button (dive).
	 */
	public SkillBase getThirdButtonSkill() {
		return bladeFury;
	}

	public Array<UpgradeItem> getUpgrades() {
		return upgrades;
	}

	/**
	 * What the stored coins can buy now on the items tab of the shop: items below their limit and
	 * unfinished missions whose skip price is covered.
	 */
	public int getAffordableCount() {
		// GameData must already exist, since this reads its coin balance.
		int coins = GameData.getInstance().getStoredValue();
		int count = 0;

		for (int i = 0; i < upgrades.size; i++) {
			UpgradeItem item = upgrades.get(i);
			// Counts one per kind that could be bought now, not how many of it.
			if (item.hasRemaining() && item.getCost() <= coins) {
				count++;
			}
		}

		QuestSet questSet = StatisticsInfo.getInstance().getQuestManager().getQuestSet();
		// With no quest set yet, only the items are counted.
		if (questSet != null) {
			Array<BaseQuest> quests = questSet.getQuests();
			for (int i = 0; i < quests.size; i++) {
				BaseQuest quest = quests.get(i);
				if (!quest.isDone() && quest.getTarget() <= coins) {
					count++;
				}
			}
		}

		return count;
	}
}
