package com.zensarel.game.roa.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.roa.GameTest;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Target;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.spawn.SpawnController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class MovesTest extends GameTest {

	@Rule
	public final TestRule tutorialDone = savedBeforeStart("NINJAI_SHOW_TUTORIAL", false);

	@Test
	public void tapsJumpHoldFloatsAndSwipesClimbRoofsAndDrop() {
		// Mission set 4: double jumps, roof to roof, defeat friends.
		relaunchAtMissionSet(4);
		MathUtils.random.setSeed(3);
		startRun();
		Hero hero = gameScene().getPlayer();
		float ground = hero.getY();
		Array<BaseQuest> quests = StatisticsInfo.getInstance().getQuestManager().getQuestSet().getQuests();

		tap(480, 300);
		assertTrue(hero.getY() < ground);
		tap(480, 300);
		assertTrue(hero.isRolling());
		assertEquals("1/50", quests.get(0).getStatusText());
		idleUntil(() -> !hero.hasJumpType() && !hero.hasFallType());

		touch(MotionEvent.ACTION_DOWN, 480, 300);
		idle(0.25f);
		// A tap's jump peaks 76 above the ground; held, the hero keeps rising.
		assertTrue(ground - hero.getY() > 120);
		touch(MotionEvent.ACTION_UP, 480, 300);
		idleUntil(() -> !hero.hasJumpType() && !hero.hasFallType());

		Target low = house(1, hero, 100);
		swipe(480, 400, 300);
		idle(0.3f);
		assertEquals(low.getHitY(), hero.getY(), 0.01f);
		Target high = house(2, hero, 100);
		swipe(480, 400, 300);
		idle(0.3f);
		assertEquals(high.getHitY(), hero.getY(), 0.01f);
		assertEquals("1/25", quests.get(1).getStatusText());

		swipe(480, 300, 400);
		idle(0.5f);
		assertEquals(ground, hero.getY(), 0.01f);
	}

	@Test
	public void inSdARoofTakesAClimbUpToFiftyDesignPixelsBeforeItsEnd() {
		AppPreferences.setOptionsGraph(false);
		// Mission set 2: climbs, no hurt, head starts.
		relaunchAtMissionSet(2);
		MathUtils.random.setSeed(3);
		startRun();
		Hero hero = gameScene().getPlayer();
		// The first house's roof span ends 860 design px (430 in SD) from its left edge.
		house(0, hero, 385);

		swipe(240, 200, 150);

		assertEquals("1/50", StatisticsInfo.getInstance().getQuestManager().getQuestSet().getQuests().get(0).getStatusText());
	}

	/** A house of the type spawned as the spawner does, moved so that the hero is over it, this far in. */
	private static Target house(int type, Hero hero, float in) {
		new SpawnController().spawnHouse(type);
		Array<Target> houses = HouseManager.getInstance().getActiveHouses();
		Target house = houses.get(houses.size - 1);
		house.setX(hero.getX() - in);
		return house;
	}
}
