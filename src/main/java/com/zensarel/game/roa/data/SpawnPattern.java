package com.zensarel.game.roa.data;

import com.zensarel.display.ScreenScale;

/**
 * Per enemy type data, indexed by the type EnemyManager spawns (0-5: e0, e1, e2, e5, e6, e7).
 * Shooter.applyData takes damage (of one hit), hitPoints (the hits it takes to die; the hero deals
 * 1 per hit) and baseRange/maxRange (its base and maximum attack range).
 */
public class SpawnPattern {

	/**
	 * Melee types (0, 1, 3, 5) start an attack at maxRange plus baseRange times the extra speed
	 * ratio and hit while the hero is still within maxRange; baseRange (200 design px) is about
	 * what the world scrolls at base speed while the attack winds up. The ranged types (2 throws a
	 * kunai, 4 shoots arrows) only use maxRange, a little less than the screen ahead of the hero.
	 * Later types (the spawner brings 2 from level 10, 3 from 20, 4 from 30, 5 from 40) hit harder
	 * and take more hits.
	 */
	public static final SpawnPattern[] PATTERNS = {
			new SpawnPattern(8, 1, 200, 300),
			new SpawnPattern(10, 2, 200, 300),
			new SpawnPattern(6, 1, 200, 650),
			new SpawnPattern(12, 2, 200, 280),
			new SpawnPattern(8, 1, 200, 700),
			new SpawnPattern(15, 3, 220, 360) };

	/**
	 * damage and hitPoints are used as given; only the two ranges below are in design pixels and
	 * go through the screen scale.
	 */
	private int damage;
	private int hitPoints;
	private int baseRange;
	private int maxRange;

	public SpawnPattern(int damage, int hitPoints, int baseRange, int maxRange) {
		this.damage = damage;
		this.hitPoints = hitPoints;
		this.baseRange = baseRange;
		this.maxRange = maxRange;
	}

	public int getDamage() {
		return damage;
	}

	public int getHitPoints() {
		return hitPoints;
	}

	/**
	 * In screen pixels: the design value divided by the screen scale.
	 */
	public int getBaseRange() {
		// The cast truncates: 200 design px at scale 1.5 give 133.33, so 133 screen px.
		return (int) (baseRange / ScreenScale.getScale());
	}

	/**
	 * Same scaling as getBaseRange: 300 design px at scale 1.5 give 200.
	 */
	public int getMaxRange() {
		return (int) (maxRange / ScreenScale.getScale());
	}
}
