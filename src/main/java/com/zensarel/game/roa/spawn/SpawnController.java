/*
 * Spawns obstacles each frame for a side-scrolling run, and does so only while state is 3. It
 * advances timers by speed-scaled elapsed time and releases enemies, houses, bridges and stones
 * when those timers reach the delays of queued entries. Consuming the head of a queue adds a
 * replacement, whose type comes from the cumulative typeWeights and whose delay comes from delays,
 * gaps and random variance. Every 4 timer units, updateDifficulty raises the level, which shortens
 * delays and raises the pairing, enraged and multi-rider chances. reset must run first, because it
 * assigns world, seeds all queues and sets state 3.
 */
package com.zensarel.game.roa.spawn;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.data.SpawnPattern;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Obstacle;
import com.zensarel.game.roa.hero.Prop;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.hero.Target;
import com.zensarel.game.roa.manager.BridgeManager;
import com.zensarel.game.roa.manager.EnemyManager;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.manager.ScoreBoardManager;
import com.zensarel.game.roa.manager.StoneManager;

import org.andengine.engine.handler.IUpdateHandler;

public class SpawnController implements IUpdateHandler {

	/**
	 * Type codes index typeWeights and delays here, and SpawnPattern.PATTERNS and
	 * Shooter.TYPE_HEIGHTS in spawnAt.
	 */
	public static final int TYPE_CACTUS_SMALL = 0;
	public static final int TYPE_CACTUS_LARGE = 1;
	public static final int TYPE_CACTUS_GROUP = 2;
	public static final int TYPE_BIRD_LOW = 3;
	public static final int TYPE_BIRD_HIGH = 4;
	public static final int TYPE_HAZARD = 5;
	public static final int TYPE_LAST = 5;

	public static final int LANE_GROUND = 0;
	public static final int LANE_AIR = 1;
	public static final int LANE_HAZARD = 2;

	/**
	 * Per-type delay bounds in speed-scaled timer units; delays starts at the max and steps toward
	 * the min in updateDifficulty.
	 */
	public static final float[] minDelays = { 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 1.5f, 2.0f, 2.5f };
	public static final float[] maxDelays = { 2.6f, 2.6f, 2.6f, 2.6f, 2.6f, 2.6f, 6.0f, 7.5f };

	/**
	 * Per-lane bounds, indexed by LANE_GROUND and LANE_AIR, for the random gap placed before the
	 * next hazard-queue entry.
	 */
	public static final float[] maxGaps = { 6f, 6f };
	public static final float[] minGaps = { 2.5f, 2.5f };

	private float[] delays = { 0, 0, 0, 0, 0, 0 };
	private float[] gaps = { 0, 0 };
	/**
	 * These are cumulative thresholds, not independent weights: pickType returns the first index
	 * whose value exceeds a 0..99 roll, so each value must be no less than the one before it.
	 */
	private float[] typeWeights = { 100, 100, 100, 100, 100, 100 };

	/**
	 * Percent chances compared with 0..99 rolls; updateDifficulty recomputes and caps them from
	 * difficultyLevel.
	 */
	private int pairChance = 0;
	private int doublePairChance = 0;
	private int tripleChance = 0;
	private int specialChance;

	/**
	 * After reset each queue holds at most one entry, since a replacement is queued only once the
	 * head has been removed.
	 */
	private Array<SpawnEntry> groundQueue;
	private Array<SpawnEntry> airQueue;
	private Array<SpawnEntry> hazardQueue;

	private GameData world;

	private float groundTimer = 0.0f;

	/**
	 * All four timers grow by speed times elapsed seconds. spawnTimer drives difficulty,
	 * groundTimer the ground queue, airTimer the hazard queue and hazardTimer the stones.
	 */
	private float spawnTimer;
	private float airTimer;

	private int state = 0;
	private int difficultyLevel = 0;

	/**
	 * Slowdown and boost durations count real seconds, not speed-scaled units.
	 */
	private boolean slowActive;
	private float slowDuration;
	private float slowElapsed;

	private boolean gapBlocked;

	private boolean boostActive;
	private float boostDuration;
	private float boostElapsed;
	/**
	 * Set after an enraged spawn so that the next spawnAt skips its enraged roll.
	 */
	private boolean pairNext;

	private float hazardTimer;

	private float hazardInterval;

	public class SpawnEntry {
		public int type;
		/**
		 * delay is the timer value the same queue must reach since its last spawn. x and y are
		 * never assigned in this class, so ground entries reach spawnAt with x 0 and are placed by
		 * spawnAt itself.
		 */
		public float delay;
		public float x;
		public float y;

		public SpawnEntry(int type, float delay) {
			this.type = type;
			this.delay = delay;
		}
	}

	public SpawnController() {
		hazardInterval = 1.0f;
		groundQueue = new Array<SpawnEntry>();
		airQueue = new Array<SpawnEntry>();
		hazardQueue = new Array<SpawnController.SpawnEntry>();
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * A non-positive duration cancels any running slowdown.
	 */
	public void startSlowdown(float duration) {
		if (duration > 0) {
			this.slowDuration = duration;
			this.slowActive = true;
			this.slowElapsed = 0;
		} else {
			this.slowActive = false;
			this.slowDuration = 0;
			this.slowElapsed = 0;
		}
	}

	public void startBoost(float duration) {
		if (duration > 0) {
			boostActive = true;
			this.boostDuration = duration;
			boostElapsed = 0f;
		} else {
			boostActive = false;
			boostDuration = 0f;
			boostElapsed = 0f;
		}
	}

	/**
	 * Example: at speed 500, scale 1 and 1/60 s frames, each timer grows by 1/60 per frame, so
	 * difficulty rises every 240 frames, about every 4 seconds.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		switch (state) {
		case 3:
			float speedFactor = GameData.getInstance().getCurrentSpeed() * pSecondsElapsed * ScreenScale.getScale() / 500;
			spawnTimer += speedFactor;
			hazardTimer += speedFactor;
			groundTimer += speedFactor;
			airTimer += speedFactor;

			// The frame that raises difficulty skips ground spawns, hazard spawns and boost
			// timing; the stone check below still runs.
			if (spawnTimer >= 4f) {
				updateDifficulty();
				spawnTimer = 0f;
			} else {
				// While slowed, ground entries wait but groundTimer keeps growing, so the first
				// entry after the slowdown spawns at once if its delay has already passed.
				if (slowActive) {
					slowElapsed += pSecondsElapsed;
					if (slowElapsed > slowDuration) {
						slowActive = false;
						slowElapsed = 0f;
						slowDuration = 0;
					}
				} else {
					SpawnEntry ground = peekGround();
					// spawnAt returns null when the start spot overlaps a bridge; the entry is
					// still consumed and the timer reset, so that spawn is dropped.
					if (ground != null && groundTimer >= ground.delay) {
						spawnAt(ground.type, ground.x, ground.y);
						consumeGround();
						groundTimer = 0f;
					}
				}

				if (boostActive) {
					boostElapsed += pSecondsElapsed;
					if (boostElapsed > boostDuration) {
						boostActive = false;
						boostDuration = 0f;
						boostElapsed = 0f;
					}
				}

				// The hazard queue runs on airTimer: TYPE_HAZARD becomes a bridge, and any other
				// type becomes a house of that type.
				SpawnEntry hazard = peekHazard();
				if (hazard != null) {
					if (airTimer >= hazard.delay) {
						if (hazard.type == TYPE_HAZARD) {
							spawnBridge();
						} else {
							spawnHouse(hazard.type);
						}
						refillHazard();
						airTimer = 0f;
					}
				}
			}

			// Stones run on their own timer and scroll at a quarter of the current speed, then
			// wait a fresh 7.5 to 10 units.
			if (hazardTimer >= hazardInterval) {
				Prop stone = StoneManager.getInstance().obtainStone();
				stone.setX(RGame.CAMERA_WIDTH);
				stone.scrollBy(-GameData.getInstance().getCurrentSpeed() / 4);
				hazardInterval = MathUtils.random(0, 2.5f) + 7.5f; // 7.5 ~ 10
				hazardTimer = 0f;
			}

			break;
		}
	}

	/**
	 * Order matters here. world is assigned before updateDifficulty uses it, and the chances are
	 * zeroed so updateDifficulty starts from level 1. Types that the first band leaves alone keep
	 * the 100 defaults.
	 */
	@Override
	public void reset() {
		// The opening 4 seconds of slowdown hold back ground spawns and skip house and bridge
		// riders.
		startSlowdown(4.0f);
		typeWeights[TYPE_CACTUS_SMALL] = 100.0f;
		typeWeights[TYPE_CACTUS_LARGE] = 100.0f;
		typeWeights[TYPE_CACTUS_GROUP] = 100.0f;
		typeWeights[TYPE_BIRD_LOW] = 100.0f;
		typeWeights[TYPE_BIRD_HIGH] = 100.0f;
		typeWeights[TYPE_HAZARD] = 100.0f;

		world = GameData.getInstance();
		groundQueue.clear();
		airQueue.clear();
		state = 3;
		difficultyLevel = 0;
		airTimer = 0;

		for (int i = 0; i < 6; i++) {
			delays[i] = maxDelays[i];
		}

		for (int i = 0; i < 2; i++) {
			gaps[i] = MathUtils.random(minGaps[i], maxGaps[i]);
		}

		hazardQueue.clear();

		pairChance = 0;
		doublePairChance = 0;
		tripleChance = 0;
		specialChance = 0;

		updateDifficulty();

		// Each queue gets one entry; refillHazard sees an empty queue and adds an entry of type
		// 0..3.
		queueGroundOfType(pickType());
		queueAir(pickType());

		refillHazard();

		pairNext = false;
		boostActive = false;
		boostElapsed = 0f;
		boostDuration = 0f;
	}

	/**
	 * Example at level 12: pairChance is 12/2+40 = 46, doublePairChance 12/3+15 = 19,
	 * specialChance 12/6+5 = 7, and tripleChance is still 0.
	 */
	public void updateDifficulty() {
		this.difficultyLevel++;

		for (int i = 0; i < 6; i++) {
			if (delays[i] > minDelays[i]) {
				// Each step removes 1/75 of the range, (2.6-1.5)/75 ≈ 0.0147, so it takes about 75
				// levels to bring a delay from max to min. The check runs before subtracting, so
				// the value can end one step below the min.
				float decrement = (maxDelays[i] - minDelays[i]) / 75.0f;
				delays[i] -= decrement;
			}
		}

		pairChance = this.difficultyLevel / 2 + 40;
		if (pairChance > 90) {
			pairChance = 90;
		}

		if (this.difficultyLevel > 10) {
			doublePairChance = this.difficultyLevel / 3 + 15;
		}

		if (this.difficultyLevel > 5) {
			specialChance = this.difficultyLevel / 6 + 5;
		}

		if (doublePairChance > 45) {
			doublePairChance = 45;
		}
		if (specialChance > 20) {
			specialChance = 20;
		}

		if (this.difficultyLevel > 30) {
			tripleChance = this.difficultyLevel / 3 + 10;
		}
		if (tripleChance > 30) {
			tripleChance = 30;
		}

		world.setStageSpeed(difficultyLevel);

		// Bands of five levels reshape the thresholds. A type at 100 absorbs every higher roll, so
		// the types after it stay unreachable until it drops below 100. Example at level 20: rolls
		// 0..39 give small, 40..74 large, 75..84 group and 85..99 bird low.
		if (this.difficultyLevel < 5) {
			typeWeights[TYPE_CACTUS_SMALL] = 70;
			typeWeights[TYPE_CACTUS_LARGE] = 100;
		} else if (this.difficultyLevel < 10) {
			typeWeights[TYPE_CACTUS_SMALL] = 60;
			typeWeights[TYPE_CACTUS_LARGE] = 100;
		} else if (this.difficultyLevel < 15) {
			typeWeights[TYPE_CACTUS_SMALL] = 50;
			typeWeights[TYPE_CACTUS_LARGE] = 90;
			typeWeights[TYPE_CACTUS_GROUP] = 100;
		} else if (this.difficultyLevel < 20) {
			typeWeights[TYPE_CACTUS_SMALL] = 50;
			typeWeights[TYPE_CACTUS_LARGE] = 85;
			typeWeights[TYPE_CACTUS_GROUP] = 100;
		} else if (this.difficultyLevel < 25) {
			typeWeights[TYPE_CACTUS_SMALL] = 40;
			typeWeights[TYPE_CACTUS_LARGE] = 75;
			typeWeights[TYPE_CACTUS_GROUP] = 85;
			typeWeights[TYPE_BIRD_LOW] = 100;
		} else if (this.difficultyLevel < 30) {
			typeWeights[TYPE_CACTUS_SMALL] = 35;
			typeWeights[TYPE_CACTUS_LARGE] = 70;
			typeWeights[TYPE_CACTUS_GROUP] = 80;
			typeWeights[TYPE_BIRD_LOW] = 100;
		} else if (this.difficultyLevel < 35) {
			typeWeights[TYPE_CACTUS_SMALL] = 30;
			typeWeights[TYPE_CACTUS_LARGE] = 60;
			typeWeights[TYPE_CACTUS_GROUP] = 69;
			typeWeights[TYPE_BIRD_LOW] = 95;
			typeWeights[TYPE_BIRD_HIGH] = 100;
		} else if (this.difficultyLevel < 40) {
			typeWeights[TYPE_CACTUS_SMALL] = 32;
			typeWeights[TYPE_CACTUS_LARGE] = 59;
			typeWeights[TYPE_CACTUS_GROUP] = 68;
			typeWeights[TYPE_BIRD_LOW] = 95;
			typeWeights[TYPE_BIRD_HIGH] = 100;
		} else if (this.difficultyLevel < 45) {
			typeWeights[TYPE_CACTUS_SMALL] = 27;
			typeWeights[TYPE_CACTUS_LARGE] = 54;
			typeWeights[TYPE_CACTUS_GROUP] = 62;
			typeWeights[TYPE_BIRD_LOW] = 89;
			typeWeights[TYPE_BIRD_HIGH] = 95;
			typeWeights[TYPE_HAZARD] = 100;
		} else if (this.difficultyLevel < 50) {
			typeWeights[TYPE_CACTUS_SMALL] = 27;
			typeWeights[TYPE_CACTUS_LARGE] = 54;
			typeWeights[TYPE_CACTUS_GROUP] = 62;
			typeWeights[TYPE_BIRD_LOW] = 84;
			typeWeights[TYPE_BIRD_HIGH] = 90;
			typeWeights[TYPE_HAZARD] = 100;
		} else if (this.difficultyLevel < 55) {
			typeWeights[TYPE_CACTUS_SMALL] = 26;
			typeWeights[TYPE_CACTUS_LARGE] = 48;
			typeWeights[TYPE_CACTUS_GROUP] = 55;
			typeWeights[TYPE_BIRD_LOW] = 77;
			typeWeights[TYPE_BIRD_HIGH] = 84;
			typeWeights[TYPE_HAZARD] = 100;
		} else {
			typeWeights[TYPE_CACTUS_SMALL] = 22;
			typeWeights[TYPE_CACTUS_LARGE] = 44;
			typeWeights[TYPE_CACTUS_GROUP] = 51;
			typeWeights[TYPE_BIRD_LOW] = 72;
			typeWeights[TYPE_BIRD_HIGH] = 79;
			typeWeights[TYPE_HAZARD] = 100;
		}
	}

	public void spawnHouse(int type) {
		// Any house type other than TYPE_BIRD_HIGH is skipped entirely while the scoreboard has
		// active items.
		if (type != TYPE_BIRD_HIGH && ScoreBoardManager.getInstance() != null && ScoreBoardManager.getInstance().hasActiveItems()) {
			return;
		}

		float delta = GameData.getInstance().getCurrentSpeed();
		Target house = HouseManager.getInstance().obtainHouse(type);
		house.setPosition(RGame.CAMERA_WIDTH, Hero.groundY - 5 / ScreenScale.getScale() - house.getHeightScaled());
		house.scrollBy(-delta);

		// The house itself still appears during a slowdown; only its riders are skipped.
		if (slowActive)
			return;

		int threshold = MathUtils.random(0, 99);
		int chance = pairChance;
		if (boostActive) {
			chance += 20;
			if (chance > 90) {
				chance = 90;
			}
		}
		// Riders appear when a 0..99 roll is under pairChance, raised by 20 during boost and
		// capped at 90. A second roll under doublePairChance, raised by 25 during boost and capped
		// at 40, gives two riders on opposite sides of the center.
		if (threshold < chance) {
			boolean left = MathUtils.randomBoolean();
			int dblThreshold = MathUtils.random(0, 99);
			threshold = doublePairChance + (boostActive ? 25 : 0);
			threshold = threshold > 40 ? 40 : threshold;
			boolean triple = dblThreshold < threshold;

			SpawnEntry entry1 = peekAir();
			if (entry1 != null) {
				Shooter shooter1 = spawnAt(entry1.type, house.getX(), house.getHitY());
				consumeAir();
				shooter1.setState(Shooter.STATE_RETREAT);
				float cx1 = house.getX() + house.getWidthScaled() * 0.5f;
				float y1 = house.getHitY();
				// A lone rider lands within 10% of the hit width around the center. In a pair, it
				// sits between half its own frame width and a quarter of the hit width from the
				// center on the chosen side, and the second rider takes the mirrored range.
				float x1 = triple ? (left ? MathUtils.random(cx1 - house.getHitWidth() * 0.25f, cx1 - shooter1.getFrameWidth() * 0.5f)
						: MathUtils.random(cx1 + shooter1.getFrameWidth() * 0.5f, cx1 + house.getHitWidth() * 0.25f))
						: MathUtils.random(cx1 - house.getHitWidth() * 0.1f, cx1 + house.getHitWidth() * 0.1f);
				shooter1.setHeavy(true);
				// On an idle house, a coin flip may put the rider on the roof instead of at the
				// hit line.
				shooter1.setPosition(x1, (house.isIdle() && MathUtils.randomBoolean()) ? house.getTopY() : y1);
				shooter1.setVisible(true);
				// The Z index is taken from the Y position so that riders sort by height.
				shooter1.setZIndexAndSort((int) shooter1.getPositionY(), true);

				if (triple) {
					SpawnEntry entry2 = peekAir();
					if (entry2 != null) {
						Shooter shooter2 = spawnAt(entry2.type, house.getX(), house.getHitY());
						consumeAir();
						shooter2.setState(Shooter.STATE_RETREAT);
						float cx2 = house.getX() + house.getWidthScaled() * 0.5f;
						float y2 = house.getHitY();
						float x2 = left ? MathUtils.random(cx2 + shooter2.getFrameWidth() * 0.5f, cx2 + house.getHitWidth() * 0.25f)
								: MathUtils.random(cx2 - house.getHitWidth() * 0.25f, cx2 - shooter2.getFrameWidth() * 0.5f);
						float standY2 = (house.isIdle() && MathUtils.randomBoolean()) ? house.getTopY() : y2;
						shooter2.setHeavy(true);
						shooter2.setPosition(x2, standY2);
						shooter2.setVisible(true);
						shooter2.setZIndexAndSort((int) shooter2.getPositionY(), true);
					}
				}
			}
		}
	}

	public void spawnBridge() {
		int indexGap = MathUtils.random(0, 1);
		float delta = GameData.getInstance().getCurrentSpeed();
		Obstacle bridge = BridgeManager.getInstance().spawn(Obstacle.TYPE_GROUND);
		// indexGap picks one of two offsets from Obstacle.offsetsX; the bridge bottom is aligned
		// with the camera bottom.
		bridge.setPosition(RGame.CAMERA_WIDTH - Obstacle.offsetsX[indexGap] + 58 / ScreenScale.getScale()
				+ Shooter.TYPE_HEIGHTS[0], RGame.CAMERA_HEIGHT - bridge.getHeight());

		if (!slowActive) {
			// The enraged roll is taken before the air entry is checked, and it is compared with
			// pairChance rather than specialChance.
			int threshold = MathUtils.random(0, 99);
			SpawnEntry entry = peekAir();
			if (entry != null) {
				consumeAir();
				float y = bridge.getYAt(bridge.getWidth() / 2.0f);
				float bridgeX = bridge.getX();
				Shooter shooter = spawnAt(entry.type, bridgeX, y);
				shooter.setHeavy(true);
				shooter.setState(Shooter.STATE_RETREAT);
				float cx1 = bridge.getX() + bridge.getWidthScaled() * 0.5f;
				shooter.setVisible(true);
				// The rider is moved to the bridge center, at the bridge height there.
				shooter.setPosition(cx1, bridge.getYAt(cx1));
				shooter.setZIndexAndSort((int) shooter.getPositionY(), true);
				if (threshold < pairChance) {
					shooter.setEnraged(true);
				}
			}
		}
		bridge.scrollBy(-delta);
	}

	/**
	 * Takes a pooled Shooter, moves it leftward at the current speed and applies the pattern for
	 * its type. With x <= 0 it starts off the right edge on the ground, and it is recycled and
	 * null is returned if that spot, or one TYPE_HEIGHTS step to either side, lies on an active
	 * bridge.
	 */
	public Shooter spawnAt(int type, float x, float y) {
		Shooter shooter = EnemyManager.getInstance().spawn(type);
		shooter.setVelocityX(-GameData.getInstance().getCurrentSpeed());
		shooter.applyData(SpawnPattern.PATTERNS[type]);
		shooter.setState(Shooter.STATE_RETREAT);

		// After an enraged spawn, the next spawn is never enraged, because only this branch clears
		// pairNext.
		if (!pairNext) {
			int threshold = MathUtils.random(0, 99);
			if (specialChance > threshold) {
				shooter.setEnraged(true);
				pairNext = true;
			}
		} else {
			pairNext = false;
		}

		if (x <= 0) {
			// Example: a frame width of 40, scale 1 and a roll of 200 give a start x of the camera
			// width plus 240.
			float startX = RGame.CAMERA_WIDTH + shooter.getFrameWidth() + MathUtils.random(150, 250) / ScreenScale.getScale();
			for (Obstacle bridge : BridgeManager.getInstance().getActive()) {
				if (bridge.containsX(startX) || bridge.containsX(startX + Shooter.TYPE_HEIGHTS[type]) || bridge.containsX(startX - Shooter.TYPE_HEIGHTS[type])) {
					EnemyManager.getInstance().recycle(shooter);
					return null;
				}
			}

			shooter.setState(Shooter.STATE_IDLE);
			shooter.setPosition(startX, Hero.groundY);
			shooter.setZIndexAndSort((int) shooter.getPositionY(), true);
			shooter.setVisible(true);
		} else {
			shooter.setPosition(x, y);
			shooter.setZIndexAndSort((int) shooter.getPositionY(), true);
		}

		return shooter;
	}

	private SpawnEntry peekGround() {
		return groundQueue.size > 0 ? groundQueue.get(0) : null;
	}

	private SpawnEntry peekAir() {
		return airQueue.size > 0 ? airQueue.get(0) : null;
	}

	private SpawnEntry peekHazard() {
		return hazardQueue.size > 0 ? hazardQueue.get(0) : null;
	}

	/**
	 * Removes the head and, once the queue is empty, adds the next entry. After a hazard,
	 * hazardLimit is 0, so the 0..9 roll cannot pick another hazard and the next entry waits an
	 * extra 200/(speed*scale). Otherwise rolls 0 and 1, a 20% chance, pick a hazard.
	 */
	private void refillHazard() {
		if (!hazardQueue.isEmpty()) {
			SpawnEntry e = hazardQueue.removeIndex(0);

			if (hazardQueue.isEmpty()) {
				int type;
				int threshold = MathUtils.random(0, 9);
				// a hazard is never followed by another hazard
				int hazardLimit = (e != null && e.type == TYPE_HAZARD) ? 0 : 2;

				float preGap = 0f;
				if (e != null && e.type == TYPE_HAZARD) {
					preGap = (200 / (GameData.getInstance().getCurrentSpeed() * ScreenScale.getScale()));
				}

				if (threshold < hazardLimit) {
					type = TYPE_HAZARD;
					// The stored gap is used and then redrawn, so each gap is decided one refill
					// ahead of its use.
					float preDelay = gaps[LANE_AIR] + preGap;
					gaps[LANE_AIR] = MathUtils.random(minGaps[LANE_AIR], maxGaps[LANE_AIR]);
					hazardQueue.add(new SpawnEntry(type, preDelay));
				} else {
					// After TYPE_BIRD_HIGH the range stops at TYPE_BIRD_LOW, so two high entries
					// never come in a row.
					type = (e != null && e.type == TYPE_BIRD_HIGH) ? MathUtils.random(0, TYPE_BIRD_LOW)
							: MathUtils.random(0, TYPE_BIRD_HIGH);

					float preDelay = gaps[LANE_GROUND] + preGap;
					gaps[LANE_GROUND] = MathUtils.random(minGaps[LANE_GROUND], maxGaps[LANE_GROUND]);

					hazardQueue.add(new SpawnEntry(type, preDelay));
				}
			}
		} else {
			// This branch seeds an empty queue, as happens after reset.
			int type = MathUtils.random(0, TYPE_BIRD_LOW);
			float preDelay = gaps[LANE_GROUND];
			hazardQueue.add(new SpawnEntry(type, preDelay));
		}
	}

	/**
	 * Below level 20, the next entry always goes through queueGround. From level 20, a small
	 * chance queues through queueRandomGround instead, which ignores boost and the 0.5 shortcut.
	 * That chance is 3% up to level 29 and rises by one point per ten levels to 9% at 80 and
	 * above. While gapBlocked is set, nothing is queued.
	 */
	private void consumeGround() {
		if (!groundQueue.isEmpty()) {
			SpawnEntry e = groundQueue.removeIndex(0);

			if (groundQueue.isEmpty()) {
				if (this.difficultyLevel < 20) {
					queueGround(pickType(), e.delay);
					gapBlocked = false;
				} else {
					if (!gapBlocked) {
						int gapThreshold = MathUtils.random(0, 99);
						if (difficultyLevel < 30 && gapThreshold < 3) {
							queueRandomGround();
						} else if (difficultyLevel >= 30 && difficultyLevel < 40 && gapThreshold < 4) {
							queueRandomGround();
						} else if (difficultyLevel >= 40 && difficultyLevel < 50 && gapThreshold < 5) {
							queueRandomGround();
						} else if (difficultyLevel >= 50 && difficultyLevel < 60 && gapThreshold < 6) {
							queueRandomGround();
						} else if (difficultyLevel >= 60 && difficultyLevel < 70 && gapThreshold < 7) {
							queueRandomGround();
						} else if (difficultyLevel >= 70 && difficultyLevel < 80 && gapThreshold < 8) {
							queueRandomGround();
						} else if (difficultyLevel >= 80 && gapThreshold < 9) {
							queueRandomGround();
						} else {
							queueGround(pickType(), e.delay);
						}
					}
				}
			}
		}
	}

	private void consumeAir() {
		if (!airQueue.isEmpty()) {
			airQueue.removeIndex(0);
			if (airQueue.isEmpty()) {
				queueAir(pickType());
			}
		}
	}

	/**
	 * delay is the consumed entry's delay, so an entry shortened to 0.5 is never followed by
	 * another 0.5. During boost the base is a fixed 1.1; otherwise it is delays[type] plus up to
	 * ±20%, so 2.6 gives 2.08 to 3.12.
	 */
	private void queueGround(int type, float delay) {
		float preDelay;
		if (boostActive) {
			preDelay = 1.1f;
			int threshold = doublePairChance + 25;
			threshold = threshold > 40 ? 40 : threshold;
			if (delay > 1 && threshold > MathUtils.random(0, 99)) {
				preDelay = 0.5f;
			}
		} else {
			float baseDelay = delays[type];
			float variance = baseDelay * 0.2f;
			preDelay = baseDelay + MathUtils.random(-variance, variance);

			if (delay > 1 && doublePairChance > MathUtils.random(0, 99)) {
				preDelay = 0.5f;
			}
		}

		groundQueue.add(new SpawnEntry(type, preDelay));
	}

	private void queueGroundOfType(int type) {
		float baseDelay = delays[type];
		float variance = baseDelay * 0.2f;
		float preDelay = baseDelay + MathUtils.random(-variance, variance);

		groundQueue.add(new SpawnEntry(type, preDelay));
	}

	private void queueAir(int type) {
		float baseDelay = delays[type];
		float variance = baseDelay * 0.2f;
		float preDelay = baseDelay + MathUtils.random(-variance, variance);

		airQueue.add(new SpawnEntry(type, preDelay));
	}

	/**
	 * Example with thresholds 70 and 100: a roll of 69 returns 0, and a roll of 70 returns 1.
	 */
	private int pickType() {
		int chance = MathUtils.random(99);
		for (int i = 0; i < 6; i++) {
			if (typeWeights[i] > chance) {
				return i;
			}
		}
		return MathUtils.random(0);
	}

	private void queueRandomGround() {
		int type = pickType();
		queueGroundOfType(type);
	}
}
