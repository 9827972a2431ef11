package com.zensarel.game.roa.data;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.hud.BattleHud;
import com.zensarel.game.roa.manager.OverkillTextManager;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.util.PreferencesManager;

/**
 * Run and stage state: the scroll speed (stage speed times the boost), the game's delta time, the
 * score from distance, kills and bonuses, and the coin balance kept in the preferences. Speed
 * changes are pushed to the game scene while it is in play; score and coins go to the HUD.
 */
public class GameData {
	/**
	 * The key of the saved coin balance; renaming it drops the coins players already have.
	 */
	private static final String KEY_COINS = "ninjai_coins";

	/**
	 * Scroll speed at stage 1 without boost, in design pixels per second.
	 */
	private static final float BASE_SPEED = 500f;
	/**
	 * Each stage level adds 1% of the base speed, up to 1.5 times.
	 */
	private static final float STAGE_STEP = 0.01f;
	/**
	 * Reached at level 51: 1 + 0.01 * 50.
	 */
	private static final float MAX_STAGE_RATIO = 1.5f;
	/**
	 * Speed factor while a head start accelerates the run, and while blade fury boosts it; the
	 * factor moves toward its target by BOOST_RATE per second.
	 */
	private static final float ACCELERATE_RATIO = 3f;
	private static final float BOOST_RATIO = 1.5f;
	/**
	 * At 2 per second, going from 1 to 3 takes one second and from 1 to 1.5 a quarter second.
	 */
	private static final float BOOST_RATE = 2f;
	/**
	 * The score booster adds this to the multiplier.
	 */
	private static final int SCORE_BOOST = 5;
	/**
	 * One point (times the multiplier) per this many design pixels run.
	 */
	private static final float POINT_DISTANCE = 50f;
	/**
	 * Kills less than this many seconds apart make one burst: the second is a double kill, the
	 * third a triple kill and every further one an ultra kill.
	 */
	private static final float BURST_TIME = 1.5f;
	/**
	 * Points and coins for a kill, by enemy type; the later types are tougher.
	 */
	private static final int[] KILL_POINTS = { 10, 15, 20, 20, 25, 30 };
	private static final int[] KILL_COINS = { 1, 2, 3, 3, 4, 5 };
	/**
	 * Burst bonus by kill text type (1 double, 2 triple, 3 ultra), times the multiplier.
	 */
	private static final int[] BURST_POINTS = { 0, 50, 100, 200 };

	private static GameData instance;

	private GameScene scene;
	private BattleHud hud;
	private GameStats heroStats;

	private int storedValue;
	private boolean enabled;
	private float deltaTime;

	private float stageRatio;
	private float boostRatio;
	private float currentSpeed;
	private float pushedSpeed;
	private boolean accelerating;
	private boolean boosted;
	private boolean boostActive;

	private float distance;
	private int burstCount;
	private float burstTimer;

	private GameData() {
		heroStats = new GameStats();
		// Read once per instance; after that the balance is written back through addValueAndSave.
		storedValue = PreferencesManager.getInstance().getInt(KEY_COINS, 0);
		reset();
	}

	public static GameData create() {
		// Each call replaces the instance and rereads coins and hero stats from the preferences.
		instance = new GameData();
		return instance;
	}

	/**
	 * Null until create has run.
	 */
	public static GameData getInstance() {
		return instance;
	}

	public void setScene(GameScene scene) {
		this.scene = scene;
	}

	public void setHud(BattleHud hud) {
		this.hud = hud;
	}

	/**
	 * Back to stage 1 with no boost; the coin balance and the hero's stats stay.
	 */
	public void reset() {
		stageRatio = 1f;
		boostRatio = 1f;
		accelerating = false;
		boosted = false;
		boostActive = false;
		distance = 0f;
		burstCount = 0;
		burstTimer = 0f;
		// In screen pixels: 500 at scale 1, 250 at scale 2. pushedSpeed matches it, so
		// refreshSpeed pushes nothing until the speed really changes.
		currentSpeed = BASE_SPEED / ScreenScale.getScale();
		pushedSpeed = currentSpeed;
	}

	/**
	 * Game time of the frame while the run updates; the score from distance only counts while
	 * enabled.
	 */
	public void update(float dt) {
		deltaTime = dt;

		// deltaTime is stored before this check, so it stays current even while scoring is off.
		if (!enabled) {
			return;
		}

		burstTimer += dt;

		// Converted back to design pixels, so HD and SD score the same: 250 px/s at scale 2 counts
		// as 500.
		distance += currentSpeed * ScreenScale.getScale() * dt;
		if (distance >= POINT_DISTANCE) {
			// Only whole points count and the rest carries over: 130 pixels give 2 points and keep
			// 30.
			int points = (int) (distance / POINT_DISTANCE);
			distance -= points * POINT_DISTANCE;
			addScore(points * getScoreMultiplier());
		}
	}

	/**
	 * Called every frame with the real frame time, also while the run is frozen behind a menu, so
	 * getDeltaTime stays real time there and the boost keeps moving toward its target.
	 */
	public void updateSpeedBoost(float pSecondsElapsed) {
		deltaTime = pSecondsElapsed;

		// A head start wins over blade fury; with neither, the target is 1.
		float target = accelerating ? ACCELERATE_RATIO : (boosted ? BOOST_RATIO : 1f);
		if (boostRatio < target) {
			// Clamped so the ratio stops exactly at the target instead of passing it.
			boostRatio = Math.min(target, boostRatio + BOOST_RATE * pSecondsElapsed);
		} else if (boostRatio > target) {
			boostRatio = Math.max(target, boostRatio - BOOST_RATE * pSecondsElapsed);
		}

		refreshSpeed();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStageSpeed(int level) {
		// Level 1 gives 1, level 11 gives 1.1, and level 51 and above give 1.5.
		stageRatio = Math.min(1f + STAGE_STEP * (level - 1), MAX_STAGE_RATIO);
		refreshSpeed();
	}

	/**
	 * A new speed reaches everything that scrolls only while the scene is in play; resuming play
	 * pushes a speed that changed meanwhile.
	 */
	private void refreshSpeed() {
		// Example at scale 2, stage ratio 1.2 and a head start at 3: 250 * 1.2 * 3 = 900.
		currentSpeed = BASE_SPEED / ScreenScale.getScale() * stageRatio * boostRatio;

		// The scene hears only of real changes, and only in STATE_RUN; otherwise pushedSpeed lags
		// behind, so the next refresh during play pushes the new speed.
		if (scene != null && currentSpeed != pushedSpeed && GameScene.getState() == GameScene.STATE_RUN) {
			pushedSpeed = currentSpeed;
			scene.setWorldSpeed(currentSpeed);
		}
	}

	/**
	 * Scroll speed in screen pixels per second.
	 */
	public float getCurrentSpeed() {
		return currentSpeed;
	}

	/**
	 * The current speed over the base speed.
	 */
	public float getSpeedRatio() {
		return stageRatio * boostRatio;
	}

	/**
	 * Factor for the hero's frame rate, below 1 while the speed is boosted.
	 */
	public float getSpeedMultiplier() {
		return 1f / boostRatio;
	}

	public boolean isSpeedBoosted() {
		return boostRatio > 1f;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	/**
	 * True while the score booster adds to the multiplier.
	 */
	public boolean isBoostActive() {
		return boostActive;
	}

	public void setBoostActive(boolean boostActive) {
		this.boostActive = boostActive;
	}

	/**
	 * Blade fury runs faster.
	 */
	public void setBoosted(boolean boosted) {
		this.boosted = boosted;
	}

	/**
	 * Head starts run much faster.
	 */
	public void setAccelerating(boolean accelerating) {
		this.accelerating = accelerating;
	}

	/**
	 * A swing that hits nothing or a hit taken ends the burst.
	 */
	public void resetBurst() {
		burstCount = 0;
	}

	/**
	 * The overkill bonus for a kill at the end of a fall of this many design pixels.
	 */
	public int getDistanceBonus(int distance) {
		// Integer division: a 95-pixel fall at multiplier 2 gives 9 * 2 = 18.
		return distance / 10 * getScoreMultiplier();
	}

	public void addBonus(int bonus) {
		addScore(bonus);
	}

	public void onEnemyKilled(Shooter shooter) {
		int type = shooter.getIndex();
		int multiplier = getScoreMultiplier();
		// type indexes KILL_POINTS and KILL_COINS, so it must be 0 to 5.
		int points = KILL_POINTS[type] * multiplier;

		int coins = KILL_COINS[type];
		// The chance is in percent; random(0, 99) includes both ends, so a chance of 25 doubles
		// the coins on 25 of 100 kills.
		if (MathUtils.random(0, 99) < heroStats.getBountyHunter().getChance()) {
			coins *= 2;
		}

		// A gap longer than BURST_TIME starts a new burst, with this kill as its first.
		if (burstTimer > BURST_TIME) {
			burstCount = 0;
		}
		burstCount++;
		burstTimer = 0f;

		StatisticsInfo statistics = StatisticsInfo.getInstance();
		statistics.addKill(type);
		statistics.addCoins(coins);
		// Written with save false, so a kill does not cost a commit.
		addValueAndSave(coins, false);
		addScore(points);

		if (hud != null) {
			hud.showPoints(points);
			hud.setCoins(statistics.getSessionCoins());
		}

		if (burstCount >= 2) {
			// The second kill gives 1 and the third 2, and later kills are capped at
			// OverkillTextManager.ULTRA_KILL, which must stay a valid index into BURST_POINTS.
			int kind = Math.min(burstCount - 1, OverkillTextManager.ULTRA_KILL);
			int bonus = BURST_POINTS[kind] * multiplier;
			addScore(bonus);
			if (hud != null) {
				hud.showKillText(kind, bonus);
			}
		}
	}

	/**
	 * Every score change also refreshes the HUD total when a HUD is set.
	 */
	private void addScore(int points) {
		StatisticsInfo.getInstance().addScore(points);

		if (hud != null) {
			hud.setScore(StatisticsInfo.getInstance().getCurrentScore());
		}
	}

	/**
	 * The mission multiplier, plus the score booster while it is active.
	 */
	private int getScoreMultiplier() {
		int multiplier = StatisticsInfo.getInstance().getQuestManager().getMultiplier();
		if (boostActive) {
			// For example, a mission multiplier of 2 becomes 7 with the booster.
			multiplier += SCORE_BOOST;
		}
		return multiplier;
	}

	public GameStats getHeroStats() {
		return heroStats;
	}

	public int getStoredValue() {
		return storedValue;
	}

	/**
	 * Adds delta to the coin balance and returns the new balance; with save false the write waits
	 * for the next commit of the preferences. A negative delta counts as coins spent.
	 */
	public int addValueAndSave(int delta, boolean save) {
		storedValue += delta;
		PreferencesManager.getInstance().putInt(KEY_COINS, storedValue, save);

		// Only spending is reported to the statistics here; onEnemyKilled reports gains itself.
		if (delta < 0 && StatisticsInfo.getInstance() != null) {
			StatisticsInfo.getInstance().onCoinsSpent(-delta);
		}

		return storedValue;
	}
}
