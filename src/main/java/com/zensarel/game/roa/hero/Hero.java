/*
 * Drives the player character of a side-scrolling runner: each frame it advances timers, skill and
 * headstart effects, gravity, landings on bridges, houses or the ground, arrow hits, attack
 * cooldown and afterimage trails. Input calls such as handleJumpInput, attack, dropDown, climbUp
 * and the skill methods only set flags and start animations, and onManagedUpdate then consumes
 * those flags in a fixed order. The state, jumpType and fallType fields decide which animation
 * plays. While an attack runs, animation requests are parked in the queued fields and replayed
 * when the attack ends. setHudButtons and setView must be called, and beginRun given the stats,
 * before updates reach the code that uses them; combos and the entrance also need setListener.
 */
package com.zensarel.game.roa.hero;

import android.opengl.GLES20;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.controls.Animatable;
import com.zensarel.game.roa.controls.UpgradeListener;
import com.zensarel.game.roa.controls.Gauge;
import com.zensarel.game.roa.controls.Panel;
import com.zensarel.game.roa.controls.Selectable;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.data.GameStats;
import com.zensarel.game.roa.upgrades.UpgradeItem;
import com.zensarel.game.roa.manager.ArrowManager;
import com.zensarel.game.roa.manager.BridgeManager;
import com.zensarel.game.roa.manager.EffectManager;
import com.zensarel.game.roa.manager.EnemyManager;
import com.zensarel.game.roa.manager.ExplosionManager;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.manager.OverkillTextManager;
import com.zensarel.game.roa.manager.ShadowPool;
import com.zensarel.game.roa.physics.AnimatedSet;
import com.zensarel.game.roa.physics.IndexedAnimatedSet;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.entity.RecyclableSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.TutorialScene;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.QuadraticBezierCurveMoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseQuintIn;

public class Hero extends AnimatedSet implements Animatable, UpgradeListener {
	/**
	 * Direction codes handed to takeHit and takeDamage; takeDamage maps 1 and 2 to different hurt
	 * effects and treats 0 as the default.
	 */
	private static final int SIDE_LEFT = 0;
	private static final int SIDE_RIGHT = 1;
	/**
	 * Values stored in fallType: STEP_NONE is the looping mid-air fall and STEP_ONE the one-shot
	 * landing animation. -1 means no fall animation is set, which lets the next playFall call
	 * through.
	 */
	private static final int STEP_NONE = 0;
	private static final int STEP_ONE = 1;
	/**
	 * Headstart lengths in seconds; the shield is granted one second longer than each, so it
	 * outlasts the dash while the end of the phase runs.
	 */
	private static final float HEADSTART_TIME = 8.0f;
	private static final float MEGA_HEADSTART_TIME = 16.0f;
	/**
	 * Values of state. STATE_NONE is used during the entrance, and both it and STATE_SKILL without
	 * skill 3 make onManagedUpdate skip movement.
	 */
	public static final int STATE_NONE = -1;
	public static final int STATE_RUN = 0;
	public static final int STATE_JUMP = 1;
	public static final int STATE_DOUBLE_JUMP = 2;
	public static final int STATE_DEAD = 3;
	public static final int STATE_SKILL = 4;

	/**
	 * Selected weapon index from the player stats, passed to the shadow pool so afterimages match
	 * the hero.
	 */
	private int weaponType;
	private static float fallGravityFactor = 1.15f;
	/**
	 * Apart from fallGravityFactor, these initializers hold unscaled defaults; every Hero
	 * constructor overwrites the shared statics with values divided by the screen scale, so the
	 * latest hero built sets what all code reads.
	 */
	private static float jumpSpeed = 675;
	public static float groundY = RGame.CAMERA_HEIGHT - 25;
	public static float startX = 250;
	private static int hitRangeX = 250;
	private static int hitRangeY = 200;
	private static int rollHitRange = 175;

	/**
	 * Pixels per second along y, where a negative value moves the hero up; onManagedUpdate adds it
	 * to the position each frame before adding gravity.
	 */
	private float verticalSpeed;
	/**
	 * Either 0 or -gravity; the second cancels normal gravity while a jump is held (see
	 * handleJumpInput).
	 */
	private float extraGravity;
	private int state;
	/**
	 * -1 means unset; playJump and playFall return early when asked for the type already stored,
	 * so resetting these to -1 is what allows the same animation to start again.
	 */
	private int jumpType;
	private int fallType;
	/**
	 * Y of the surface met at or below the hero during the last falling frame, or groundY when
	 * none; attack compares it with mY to choose attack_3.
	 */
	private float ceilingY;
	/**
	 * dropping and climbing move the hero at fallSpeed toward targetY and bypass gravity until it
	 * is reached.
	 */
	private boolean dropping;
	/**
	 * Whether the last jump attempt succeeded; only then does a hold input extend it.
	 */
	private boolean jumpHeld;
	private boolean climbing;
	private boolean rolling;
	private boolean comboDashing;
	private boolean spawnTrail;
	/**
	 * True from an attack's start until its hit window ends; while set, hasQueueBlock makes
	 * playJump and playFall defer or drop their animation instead of playing it.
	 */
	private boolean attacking;
	private float attackCooldown;
	/**
	 * Gravity and landing checks run only while grounded or airborne is true; a combo dash clears
	 * both to freeze the hero in place, and jump input needs grounded.
	 */
	private boolean grounded;
	private boolean airborne;
	private boolean shielded;
	private float shieldDuration;
	private boolean headstartActive;
	private boolean megaHeadstartActive;
	/**
	 * Shared by both headstart modes; zero marks the first frame, on which onManagedUpdate runs
	 * the setup.
	 */
	private float headstartTimer;
	private boolean warningShown;
	/**
	 * Enemies and arrows struck by the current attack; if it is still zero when the hit window
	 * closes, the burst is reset.
	 */
	private int hitCount;
	/**
	 * Smallest y, the highest point, reached while rising since the last reset to CAMERA_HEIGHT;
	 * attack_3 measures its overkill drop from here.
	 */
	private float lowestY;
	/**
	 * Camera offset sent to the view; while offsetFollowsHero is false it decays instead of
	 * following altitude.
	 */
	private float viewOffset;
	private boolean offsetFollowsHero;
	private float targetY;
	private boolean tutorialPending;
	/**
	 * Animation, listener, repeat count and rate to restore when the current attack ends;
	 * queuedAnim null means nothing is pending.
	 */
	private String queuedAnim;
	private AnimationListener queuedListener;
	private int queuedFlag;
	private float queuedFrameRate;
	/**
	 * Dive steps taken in the current skill 4; each shortens the next step.
	 */
	private int skillTicks;
	private float attackTimer;
	private float trailInterval;
	private float trailTimer;
	private Selectable eventListener;
	private Panel hudButtons;
	private Gauge view;
	private GameStats playerData;
	private int health;
	private int maxHealth;
	private int damage;
	private float skill1Time;
	private float skill3Time;
	private float skill4Time;
	private float skill1Elapsed;
	private float skill3Elapsed;
	private float skill4Elapsed;
	private float shieldElapsed;
	private float healTimer;
	private boolean healing;
	private boolean skill3Active;
	private boolean skill4Active;
	/**
	 * Set when skill 4 runs out; the dive finishes its current drop and then calls endSkill4.
	 */
	private boolean skill4Ended;
	private boolean armorBuff;
	/**
	 * Request for performDive to start the next dive step on a coming update; performDive clears
	 * it at once.
	 */
	private boolean skill4Landing;
	/**
	 * Enemy chosen for the next combo dash; startComboDash clears it.
	 */
	private Shooter targetEnemy;
	private int comboCount;
	/**
	 * Seconds spent running, wrapping every 10; any negative value stops counting until resetState
	 * or resetIdleTimer sets it back to 0.
	 */
	private float idleTimer;
	/**
	 * Each of these is an unscaled amount divided by the screen scale; for example at scale 2
	 * fallSpeed is 1000 per second and stompRange 50. skillRange also grows with the game speed
	 * ratio.
	 */
	private float shieldOffset = 20 / ScreenScale.getScale();
	private float offsetDecayRate = 250 / ScreenScale.getScale();
	private float fallSpeed = 2000 / ScreenScale.getScale();
	private float effectOffsetX = 30 / ScreenScale.getScale();
	private float skillRange = GameData.getInstance().getSpeedRatio() * 120 / ScreenScale.getScale();
	private float stompRange = 100 / ScreenScale.getScale();
	private float comboMinX = 200 / ScreenScale.getScale();
	private float comboMaxX = 800 / ScreenScale.getScale();
	/**
	 * When true the next dive step rises; when false it drops to the ground or a bridge.
	 */
	private boolean skill4Landed;
	/**
	 * True until the skill 4 camera offset has passed its limit once.
	 */
	private boolean skill4Rising;
	/**
	 * Set in the constructor to 3000 divided by the screen scale, in pixels per second squared.
	 */
	private float gravity;
	/**
	 * Y of the surface last landed on; isOnGround compares it with groundY, which works because
	 * landings assign groundY directly.
	 */
	private float landingY;
	/**
	 * Shield container placed on the HUD layer rather than under the hero, so the position
	 * overrides below move it by hand.
	 */
	private Entity shieldLayer;
	private PhysicsTextureSprite shieldSprite;

	/**
	 * Rescales the shared physics values, builds the looping shield animation on the HUD layer and
	 * sets the hero's collision quad.
	 */
	public Hero(SpritePool pool, IEntity hudLayer) {
		super(pool);

		jumpSpeed = 675 / ScreenScale.getScale();
		groundY = RGame.CAMERA_HEIGHT - 25 / ScreenScale.getScale();
		startX = 250 / ScreenScale.getScale();

		hitRangeX = (int) (250 / ScreenScale.getScale());
		hitRangeY = (int) (200 / ScreenScale.getScale());
		rollHitRange = (int) (175 / ScreenScale.getScale());

		gravity = 3000 / ScreenScale.getScale();

		landingY = groundY;
		// Corners of the collision quad relative to the hero's position: from 100 to 30 units
		// above it and 10 to each side, before scaling.
		float top = (-100) / ScreenScale.getScale();
		float bottom = (-30) / ScreenScale.getScale();
		float right = 10 / ScreenScale.getScale();
		float left = (-10) / ScreenScale.getScale();

		shieldLayer = new Entity();
		shieldSprite = new PhysicsTextureSprite(TextureCache.getRegion("shield.png"), RGame.vbo);
		// Shifting by half its size puts the sprite's center on the layer origin, so the layer
		// position is where the shield is centered.
		shieldSprite.setPosition(-shieldSprite.getWidth() * 0.5f, -shieldSprite.getHeight() * 0.5f);
		hudLayer.attachChild(shieldLayer);
		shieldLayer.attachChild(shieldSprite);
		// Squashing the layer vertically turns the spinning shield into a flat ellipse.
		shieldLayer.setScaleY(0.7f);

		shieldSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		shieldSprite.setAlpha(0.7f);

		// A full turn every 0.4 seconds, a scale pulse between 1.35 and 1.5 every 0.6 seconds and
		// a sway of 20 units left and back; -1 makes each loop endless.
		shieldSprite.registerEntityModifier(
				new ParallelEntityModifier(
						// rotation
						new LoopEntityModifier(
								new RotationModifier(0.4f, shieldSprite.getRotation(), shieldSprite.getRotation() + 360), -1
						),
						// scale
						new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.3f, 1.35f, 1.5f), new ScaleModifier(0.3f, 1.5f, 1.35f)), -1),
						// Move
						new LoopEntityModifier(new SequenceEntityModifier(
								new MoveXModifier(0.3f, -shieldSprite.getWidth() * 0.5f, -shieldSprite.getWidth() * 0.5f - 20 / ScreenScale.getScale()),
								new MoveXModifier(0.3f, -shieldSprite.getWidth() * 0.5f - 20 / ScreenScale.getScale(), -shieldSprite.getWidth() * 0.5f))
								, -1)));
		// set the vertices for this hero
		setVertices(new float[] { left, top, right, top, right, bottom, left, bottom });
	}

	public boolean hasFallType() {
		return fallType != -1;
	}

	public boolean hasJumpType() {
		return jumpType != -1;
	}

	public int getState() {
		return state;
	}

	public boolean isComboDashing() {
		return comboDashing;
	}

	public boolean isAttacking() {
		return attacking;
	}

	public boolean isOnGround() {
		return landingY == groundY;
	}

	public void setTutorialPending(boolean pending) {
		this.tutorialPending = pending;
	}

	public boolean isShielded() {
		return shielded;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The shield is drawn shieldOffset to the left and raised by half the frame height, so it
		// surrounds the body and not the feet.
		shieldLayer.setPosition(x - shieldOffset, y - getFrameHeight() * 0.5f + shieldOffset);
	}

	@Override
	public void setY(float y) {
		// onManagedUpdate moves the hero through setY and setX, so these overrides apply the same
		// offsets as setPosition to keep the shield on the body.
		super.setY(y);
		shieldLayer.setY(y - getFrameHeight() * 0.5f + shieldOffset);
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		shieldLayer.setX(x - shieldOffset);
	}

	public void setSpawnTrail(boolean b) {
		spawnTrail = b;
	}

	public void setListener(Selectable listener) {
		this.eventListener = listener;
	}

	public void setHudButtons(Panel hudButtons) {
		this.hudButtons = hudButtons;
	}

	public void setView(Gauge view) {
		this.view = view;
	}

	/**
	 * With followsHero false, onManagedUpdate lowers the offset each frame until it reaches zero,
	 * then altitude takes over again.
	 */
	public void setViewOffset(int offset, boolean followsHero) {
		viewOffset = offset;
		offsetFollowsHero = followsHero;
	}

	/**
	 * With b true the two gravity terms cancel, so upward speed stops shrinking; only the extra
	 * fall share still applies once the hero descends.
	 */
	public void setExtraGravity(boolean b) {
		if (b) {
			extraGravity = -gravity;
		} else {
			extraGravity = 0;
		}

	}

	public boolean isRolling() {
		return rolling;
	}

	public void clearArmorBuff() {
		armorBuff = false;
	}

	/**
	 * Loads health, damage and cooldown from playerData, clears skill, headstart and movement
	 * flags, rebuilds the hidden shield animation and starts running. maxHealth takes the starting
	 * health, so healing never exceeds it.
	 */
	public void beginRun(GameStats playerData) {
		// First, reset state variables
		comboDashing = false;
		attacking = false;
		weaponType = playerData.getSelectedIndex();
		offsetFollowsHero = true;
		this.playerData = playerData;
		health = playerData.getHeroHealth();
		maxHealth = health;
		spawnTrail = false;
		trailInterval = 0.125f;
		grounded = true;
		airborne = false;
		damage = playerData.getHeroDamage();
		attackCooldown = playerData.getAttackCooldown();
		attackTimer = 0.0f;
		headstartActive = false;
		megaHeadstartActive = false;
		skill4Active = false;
		skill4Ended = false;
		skill3Active = false;
		healing = false;

		// Restart the shield animation
		shieldSprite.clearEntityModifiers(); // Clear all existing modifiers
		// Recreated from the current rotation, so the restarted spin continues from where the
		// sprite stands.
		shieldSprite.registerEntityModifier(new ParallelEntityModifier(
				new LoopEntityModifier(new RotationModifier(0.4f, shieldSprite.getRotation(), shieldSprite.getRotation() + 360), -1),
				new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.3f, 1.35f, 1.5f), new ScaleModifier(0.3f, 1.5f, 1.35f)), -1),
				new LoopEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(0.3f, -shieldSprite.getWidth() * 0.5f, -shieldSprite.getWidth() * 0.5f - 20 / ScreenScale.getScale()),
						new MoveXModifier(0.3f, -shieldSprite.getWidth() * 0.5f - 20 / ScreenScale.getScale(), -shieldSprite.getWidth() * 0.5f)), -1)));

		shieldSprite.setVisible(false); // Hide the shield initially
		shieldSprite.setIgnoreUpdate(true); // Disable updates

		verticalSpeed = 0.0f;
		dropping = false;
		climbing = false;
		// Removes modifier-driven movement left from a dive or the entrance before resetState
		// starts the run animation.
		clearEntityModifiers();
		resetState();
	}

	public int getHealth() {
		return health;
	}

	public boolean isState(int state) {
		return this.state == state;
	}

	public GameStats getPlayerData() {
		return playerData;
	}

	/**
	 * Only controls damage immunity and arrow checks; the shield sprite's visibility is handled
	 * separately. Each call restarts the elapsed count.
	 */
	public void setShielded(boolean shielded, float duration) {
		this.shielded = shielded;
		shieldElapsed = 0;
		shieldDuration = duration;
	}

	/**
	 * Zeroing the timer makes the next update run the headstart setup.
	 */
	public void startHeadstart() {
		headstartActive = true;
		warningShown = false;
		headstartTimer = 0.0f;
	}

	public void startMegaHeadstart() {
		megaHeadstartActive = true;
		warningShown = false;
		headstartTimer = 0.0f;
	}

	/**
	 * hudButtons must be set before this is called.
	 */
	public void enableBoost() {
		GameData.getInstance().setBoostActive(true);
		hudButtons.refreshMultiplier(true);
	}

	public boolean isGrounded() {
		return grounded;
	}

	/**
	 * Order matters: timers and skill effects run first, then the early exit for skill 4 and the
	 * entrance, then camera offset, climbing or dropping, gravity with landings, arrow hits,
	 * attack cooldown and trail. Later steps read flags set earlier in the same frame.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The hero follows the game-wide delta when GameData exists, while the shield and
		// headstart timers below use pSecondsElapsed, so those run on raw frame time.
		float deltaTime = GameData.getInstance() != null ? GameData.getInstance().getDeltaTime() : pSecondsElapsed;
		super.onManagedUpdate(deltaTime);

		// Counting runs only in the run state while the value is not negative; leaving that state
		// sets -2, so counting stays off until resetState or resetIdleTimer writes 0.
		if (state == STATE_RUN) {
			if (idleTimer >= 0.0f) {
				idleTimer += deltaTime;
				if (idleTimer >= 10.0f) {
					idleTimer = 0.0f;
					SoundUtils.isSoundEnabled();
				}
			}
		} else if (idleTimer > -2.0f) {
			idleTimer = -2.0f;
		}

		// Update shield state
		if (shielded) {
			shieldElapsed += pSecondsElapsed;
			if (shieldElapsed > shieldDuration) {
				setShielded(false, 0.0f);
			}
		}

		// Headstart handling
		if (headstartActive) {
			// First headstart frame: shield for 9 seconds fading in to 0.7 alpha over one second,
			// knife off, acceleration on. Clearing grounded makes handleJumpInput ignore jumps,
			// while airborne keeps gravity and landings running.
			if (headstartTimer == 0.0f) {
				setShielded(true, HEADSTART_TIME + 1.0f);
				shieldSprite.setVisible(true);
				shieldSprite.setAlpha(0.0f);
				SoundUtils.playSound(23);
				shieldSprite.registerEntityModifier(new AlphaModifier(1.0f, 0.0f, 0.7f));
				shieldSprite.setIgnoreUpdate(false);
				hudButtons.setKnifeEnabled(false);
				// Advancing the timer off zero sends the following frames to the else branch.
				headstartTimer += pSecondsElapsed;
				GameData.getInstance().setAccelerating(true);
				grounded = false;
				airborne = true;
				warningShown = false;
			} else {
				headstartTimer += pSecondsElapsed;
				// After 8 seconds the buttons are re-enabled, the shield hidden and the hero
				// returned to normal running at its default frame rate.
				if (headstartTimer > HEADSTART_TIME) {
					hudButtons.setEnabledAt(true, 0, 2, 1, 3);
					headstartActive = false;
					shieldSprite.setVisible(false);
					shieldSprite.setIgnoreUpdate(true);
					headstartTimer = 0.0f;
					hudButtons.setKnifeEnabled(true);
					grounded = true;
					airborne = false;
					warningShown = true;
					resetFrameRate();
					resetState();
				} else {
					// Fires once when less than a second is left; for example at 7.2 seconds, 8 -
					// 7.2 = 0.8. Acceleration stops, the shield fades out over 1.5 seconds and the
					// listener starts a slowdown.
					if (!warningShown && 1.0f > HEADSTART_TIME - headstartTimer) {
						GameData.getInstance().setAccelerating(false);
						shieldSprite.registerEntityModifier(new AlphaModifier(1.5f, 0.7f, 0.0f));
						SoundUtils.playSound(24);
						warningShown = true;
						if (eventListener != null) {
							eventListener.startSlowdown(1.5f);
						}
					}

					// canAttack limits the automatic attack to at most one attack() call per frame,
					// even when several enemies are in skill range.
					boolean canAttack = true;
					for (int i = 0, size = EnemyManager.getInstance().getActive().size; i < size; i++) {
						Shooter enemy = EnemyManager.getInstance().getActive().get(i);
						float deltaY = Math.abs(enemy.getY() - getY());
						float deltaX = enemy.getX() - getX();
						// Only living enemies ahead of the hero and less than stompRange away
						// vertically count. At scale 1, an enemy 80 ahead is hit on every frame it
						// stays there, since 80 < 100, and one up to skillRange ahead triggers an
						// attack.
						if (!enemy.isAlive() || deltaX <= 0 || deltaY >= stompRange) {
							continue;
						}
						if (deltaX < stompRange) {
							enemy.takeHit(damage, SIDE_LEFT);
						}
						if (canAttack && deltaX < skillRange) {
							attack();
							canAttack = false;
						}
					}
				}
			}
		}

		// Mega Headstart handling
		if (megaHeadstartActive) {
			// Same sequence as the headstart above with 16 seconds and a 17 second shield; both
			// modes share headstartTimer and warningShown.
			if (headstartTimer == 0.0f) {
				setShielded(true, MEGA_HEADSTART_TIME + 1.0f);
				shieldSprite.setVisible(true);
				shieldSprite.setAlpha(0.0f);
				shieldSprite.registerEntityModifier(new AlphaModifier(1.0f, 0.0f, 0.7f));
				SoundUtils.playSound(23);
				shieldSprite.setIgnoreUpdate(false);
				hudButtons.setKnifeEnabled(false);
				headstartTimer += pSecondsElapsed;
				GameData.getInstance().setAccelerating(true);
				grounded = false;
				airborne = true;
				warningShown = false;
			} else {
				headstartTimer += pSecondsElapsed;
				if (headstartTimer > MEGA_HEADSTART_TIME) {
					hudButtons.setEnabledAt(true, 0, 2, 1, 3);
					megaHeadstartActive = false;
					shieldSprite.setVisible(false);
					shieldSprite.setIgnoreUpdate(true);
					headstartTimer = 0.0f;
					hudButtons.setKnifeEnabled(true);
					grounded = true;
					airborne = false;
					warningShown = true;
					resetFrameRate();
					resetState();
				} else {
					if (!warningShown && 1.0f > MEGA_HEADSTART_TIME - headstartTimer) {
						GameData.getInstance().setAccelerating(false);
						shieldSprite.registerEntityModifier(new AlphaModifier(1.5f, 0.7f, 0.0f));
						SoundUtils.playSound(24);
						warningShown = true;
						if (eventListener != null) {
							eventListener.startSlowdown(1.5f);
						}
					}

					boolean canAttack = true;
					for (int i = 0, size = EnemyManager.getInstance().getActive().size; i < size; i++) {
						Shooter enemy = EnemyManager.getInstance().getActive().get(i);
						float deltaY = Math.abs(enemy.getY() - getY());
						float deltaX = enemy.getX() - getX();
						if (!enemy.isAlive() || deltaX <= 0 || deltaY >= stompRange) {
							continue;
						}
						if (deltaX < stompRange) {
							enemy.takeHit(damage, SIDE_LEFT);
						}
						if (canAttack && deltaX < skillRange) {
							attack();
							canAttack = false;
						}
					}
				}
			}
		}

		// Healing handling
		if (healing) {
			// skill1Elapsed and healTimer advance only while healing; health rises by 4 each time
			// healTimer passes 0.5 seconds, capped at maxHealth.
			skill1Elapsed += deltaTime;
			healTimer += deltaTime;

			if (healTimer > 0.5f) {
				healTimer = 0.0f;
				health += 4;
				if (health > maxHealth) {
					health = maxHealth;
				}
				// Float division gives the HUD a fraction; for example 30 of 120 health shows 0.25
				// rather than the integer result 0.
				hudButtons.setHealth((health * 1.0f) / (maxHealth * 1.0f));
			}

			if (skill1Elapsed > skill1Time) {
				endSkill1();
			}
		}

		// Skill 3 handling
		if (skill3Active) {
			// Between dashes the first living enemy with x between comboMinX and comboMaxX becomes
			// the target, and only then may the timer end skill 3, so a dash in progress always
			// finishes first.
			skill3Elapsed += deltaTime;

			if (!comboDashing) {
				for (int i = 0, size = EnemyManager.getInstance().getActive().size; i < size; i++) {
					Shooter enemy = EnemyManager.getInstance().getActive().get(i);
					float enemyX = enemy.getX();
					if (enemy.isAlive() && enemyX < comboMaxX && enemy.getX() > comboMinX) {
						targetEnemy = enemy;
						break;
					}
				}

				if (skill3Elapsed > skill3Time) {
					endSkill3();
				}
			}

			// startComboDash clears targetEnemy again, so each chosen target triggers at most one dash
			// start.
			if (targetEnemy != null) {
				// A positive offset at dash start is handed to the decay code so the camera eases
				// back to zero.
				if (offsetFollowsHero) {
					if (viewOffset > 0) {
						offsetFollowsHero = false;
					}
				}

				// Leaves a fading afterimage at the spot the hero dashes from; it drifts left with
				// the world and goes back to the pool when the fade ends.
				final IndexedAnimatedSet shadow = ShadowPool.getInstance().obtainShadow(frameIndex, animationName, weaponType);
				shadow.setPosition(mX, mY);
				shadow.setAlpha(0.9f);
				shadow.registerEntityModifier(new AlphaModifier(0.9f, 0.9f, 0.0f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						onShadowStarted(arg0, arg1);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						onShadowFinished(arg0, arg1);
					}

					public void onShadowFinished(IModifier<IEntity> arg0, IEntity arg1) {
						ShadowPool.getInstance().releaseShadow(shadow);
					}

					public void onShadowStarted(IModifier<IEntity> arg0, IEntity arg1) {
					}
				}));
				shadow.setVelocityX(-GameData.getInstance().getCurrentSpeed());
				startComboDash(targetEnemy);
			}
		}

		// Skill 4 handling
		if (skill4Active) {
			skill4Elapsed += deltaTime;
			updateSkill4ViewOffset();

			if (skill4Elapsed > skill4Time) {
				// Pushing elapsed far below zero keeps the timeout branch from firing again while
				// the last dive step finishes.
				skill4Elapsed = -1000.0f;
				skill4Ended = true;
			} else {
				// Enemies whose mid-height lies within rollHitRange of a point three quarters of a
				// frame above the hero are hit on every frame they stay in range. Iterating
				// backwards stays correct if a hit removes the enemy from the active list.
				for (int i = EnemyManager.getInstance().getActive().size - 1; i >= 0; i--) {
					Shooter enemy = EnemyManager.getInstance().getActive().get(i);
					if (enemy.isAlive()) {
						float deltaX = Math.abs(enemy.getPositionX() - getPositionX());
						float deltaY = Math.abs(enemy.getPositionY() - enemy.getFrameHeight() * 0.5f - (getPositionY() - getFrameHeight() * 0.75f));
						if (deltaX < rollHitRange && deltaY < rollHitRange) {
							enemy.takeHit(damage, SIDE_LEFT);
							StatisticsInfo.getInstance().onSkillKill(3);
						}
					}
				}

				// Arrows ahead of the hero within hitRangeX, with the computed deltaY between 0
				// and hitRangeY, explode and are recycled, as in the attack hit frames.
				for (int i = ArrowManager.getInstance().getActive().size - 1; i >= 0; i--) {
					RecyclableSprite arrow = ArrowManager.getInstance().getActive().get(i);
					float deltaX = arrow.getX() + arrow.getWidth() * 0.5f - getPositionX();
					float deltaY = mY - arrow.getY() + arrow.getHeight() * 0.5f;
					if (deltaX < hitRangeX && deltaX > 0 && deltaY > 0 && deltaY < hitRangeY) {
						ExplosionManager.getInstance().spawn(arrow.getX() + arrow.getWidth() * 0.5f,
								arrow.getY() + arrow.getHeight() * 0.5f, 0);
						ArrowManager.getInstance().recycle(arrow);
					}
				}
			}
		}

		// Perform dive if needed
		if (skill4Active && skill4Landing) {
			// Runs only when a step was requested; performDive clears skill4Landing so one step
			// starts per request, and the step's modifier sets it again when it ends.
			performDive();
		}

		// Early exit for certain states
		if ((state == STATE_SKILL && !skill3Active) || state == STATE_NONE) {
			// Skill 4 (STATE_SKILL without skill 3) and the entrance (STATE_NONE) move the hero by
			// modifiers, so gravity, arrow hits, cooldown and trail are skipped; skill 3 keeps
			// STATE_SKILL but carries on.
			return;
		}

		// View offset decay
		if (!offsetFollowsHero) {
			// The offset decays at offsetDecayRate per second until it reaches zero, and then
			// updateViewOffset may set it again from altitude.
			viewOffset -= offsetDecayRate * deltaTime;
			view.setViewOffset(viewOffset);
			if (viewOffset <= 0) {
				offsetFollowsHero = true;
				view.setViewOffset(0.0f);
			}
		}

		// Climbing or dropping to a target handling
		if (climbing) {
			// Moves up fallSpeed per second, about 33 pixels per frame at scale 1 and 60 frames
			// per second, and snaps to targetY on arrival. If an attack or dash is running then,
			// the run state and snap are left to their own end handlers.
			setY(mY - fallSpeed * deltaTime);
			updateViewOffset();
			if (mY <= targetY) {
				climbing = false;
				dropping = false;
				landingY = mY;
				if (comboDashing || attacking) {
					return;
				}
				state = STATE_RUN;
				fallType = -1;
				setY(targetY);
				updateViewOffset();
				resetState();
			}
			// Returning on every frame of the move means no gravity, arrow hits, cooldown or trail
			// until the climb ends.
			return;
		}

		if (dropping) {
			// Mirror of the climb: moves down until mY reaches targetY, with the same early
			// returns.
			setY(mY + fallSpeed * deltaTime);
			updateViewOffset();
			if (mY >= targetY) {
				climbing = false;
				dropping = false;
				landingY = mY;
				if (comboDashing || attacking) {
					return;
				}
				state = STATE_RUN;
				fallType = -1;
				setY(targetY);
				updateViewOffset();
				resetState();
			}
			return;
		}

		// General movement and collision handling
		if (grounded || airborne) {
			// The position moves with the old speed before gravity is added; for example gravity
			// 3000 at 1/60 second adds 50 to the speed per frame.
			setY(mY + verticalSpeed * deltaTime);
			verticalSpeed += (gravity + extraGravity) * deltaTime;
			updateViewOffset();

			if (verticalSpeed >= 0.0f) {
				// While falling, an extra (fallGravityFactor - 1) share of gravity is added. For
				// example, with fallGravityFactor 1.15, descent accelerates at 1.15 times gravity.
				verticalSpeed += gravity * (fallGravityFactor - 1.0f) * deltaTime;

				// A pending drop counts as a surface hit, so house landings are skipped
				// and the ground check below still runs.
				boolean bridgeCollision = dropping;
				boolean targetCollision = false;

				// Collision with obstacles
				BridgeManager bridgeManager = BridgeManager.getInstance();
				// A bridge at mX stops the fall once the hero is within effectOffsetX above its
				// surface, snapping onto it; higher up, it only records the bridge as the surface
				// below.
				for (Obstacle obstacle : bridgeManager.getActive()) {
					if (obstacle.containsX(mX)) {
						float obstacleY = obstacle.getYAt(mX);
						ceilingY = mY <= obstacleY ? obstacleY : ceilingY;

						if (!(mY + effectOffsetX >= obstacleY)) {
							targetCollision = true;
						} else {
							dropping = false;
							landingY = obstacleY;
							setY(landingY);
							verticalSpeed = 0.0f;

							// Landing with no health while running starts the death: listener
							// notified, die animation, then breath with an explosion that stays in
							// place.
							if (state == STATE_RUN && health <= 0) {
								state = STATE_DEAD;
								if (eventListener != null) {
									eventListener.onHeroDown();
								}
								resetFrameRate();
								playFromWithListener("die", 0, new AnimationListener() {
									@Override
									public void onStart(AnimatedSet hero) {
									}

									@Override
									public void onFrame(AnimatedSet hero, int frameIndex) {
									}

									@Override
									public void onEnd(AnimatedSet effect) {
										Hero.this.play("breath", null);
										AnimatedSet explode = EffectManager.getInstance().spawn(1);
										SoundUtils.playSound(2);
										explode.setPosition(getPositionX() + 30.0f, getPositionY());
										explode.setVelocityX(0.0f);
										explode.playFromWithListener("active", 0, new AnimationListener() {
											@Override
											public void onStart(AnimatedSet effect) {
											}

											@Override
											public void onFrame(AnimatedSet effect, int frameIndex) {
											}

											@Override
											public void onEnd(AnimatedSet effect) {
												EffectManager.getInstance().recycle(effect);
											}
										});
									}
								});
							} else if ((state != STATE_RUN && state != STATE_DEAD) || fallType == STEP_NONE) {
								state = STATE_RUN;
								fallType = -1;
								playFall(STEP_ONE);
								AnimatedSet explode = EffectManager.getInstance().spawn(1);
								explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
								SoundUtils.playSound(2);
								StatisticsInfo.getInstance().onSpriteHit(obstacle, getPositionY());
								// The dust moves left at world speed so it stays with the scenery.
								explode.setVelocityX(-GameData.getInstance().getCurrentSpeed());
								explode.playFromWithListener("active", 0, new AnimationListener() {
									@Override
									public void onStart(AnimatedSet effect) {
									}

									@Override
									public void onFrame(AnimatedSet effect, int frameIndex) {
									}

									@Override
									public void onEnd(AnimatedSet effect) {
										EffectManager.getInstance().recycle(effect);
									}
								});
							}

							rolling = false;
							bridgeCollision = true;
							targetCollision = true;
							break;
						}
					}
				}

				// Collision with targets if no bridge collision
				if (!bridgeCollision) {
					// Houses are checked only when no bridge was landed on. lookAhead is two
					// frames of fall; for example at speed 600 and 1/60 second it is 20, so a roof
					// 15 below is caught this frame.
					float lookAhead = verticalSpeed * deltaTime * 2;
					HouseManager targetManager = HouseManager.getInstance();
					for (Target target : targetManager.getActiveHouses()) {
						// Non-zero tiles have one surface at getHitY; tile 0 has two, at getHitY
						// and getTopY, and the getHitY one is tested first.
						if (target.getTileIndex() != 0) {
							if (target.isHitAt(mX)) {
								// The first house contact after setTutorialPending shows tutorial
								// step 7 if the tutorial is active, on that step and its sprite
								// hidden; the flag is cleared so this happens once.
								if (tutorialPending) {
									tutorialPending = false;
									TutorialScene tutorial = TutorialScene.getInstance();
									if (tutorial.getActive() && tutorial.getStep() == 7 && !tutorial.getTutorialSprite().isVisible()) {
										tutorial.showStep(7);
									}
								}

								float targetY = target.getHitY();
								if (mY <= targetY) {
									ceilingY = targetY;
									targetCollision = true;
								}

								if (mY <= targetY && mY + lookAhead > targetY) {
									landingY = targetY;
									verticalSpeed = 0.0f;

									if (state == STATE_RUN && health <= 0) {
										state = STATE_DEAD;
										if (eventListener != null) {
											eventListener.onHeroDown();
										}
										resetFrameRate();
										playFromWithListener("die", 0, deathListener());
									} else if ((state != STATE_RUN && state != STATE_DEAD) || fallType == STEP_NONE) {
										setY(landingY);
										state = STATE_RUN;
										fallType = -1;
										playFall(STEP_ONE);
										AnimatedSet explode = EffectManager.getInstance().spawn(1);
										explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
										SoundUtils.playSound(2);
										StatisticsInfo.getInstance().onSpriteHit(target, getPositionY());
										explode.setVelocityX(-GameData.getInstance().getCurrentSpeed());
										explode.playFromWithListener("active", 0, emptyEffectListener());
									}

									rolling = false;
									bridgeCollision = true;
									break;
								}
							}
						} else {
							if (target.isHitAt(mX)) {
								float doorY = target.getHitY();
								float targetY = target.getTopY();
								if (mY <= targetY) {
									ceilingY = targetY;
									targetCollision = true;
								}
								if (mY <= doorY) {
									ceilingY = doorY;
									targetCollision = true;
								}

								if (mY <= doorY && mY + lookAhead > doorY) {
									landingY = doorY;
									verticalSpeed = 0.0f;

									if (state == STATE_RUN && health <= 0) {
										state = STATE_DEAD;
										if (eventListener != null) {
											eventListener.onHeroDown();
										}
										resetFrameRate();
										playFromWithListener("die", 0, deathListener());
									} else if ((state != STATE_RUN && state != STATE_DEAD) || fallType == STEP_NONE) {
										setY(landingY);
										state = STATE_RUN;
										fallType = -1;
										playFall(STEP_ONE);
										AnimatedSet explode = EffectManager.getInstance().spawn(1);
										explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
										SoundUtils.playSound(2);
										StatisticsInfo.getInstance().onSpriteHit(target, getPositionY());
										explode.setVelocityX(-GameData.getInstance().getCurrentSpeed());
										explode.playFromWithListener("active", 0, emptyEffectListener());
									}

									rolling = false;
									bridgeCollision = true;
									break;
								} else if (mY <= targetY && mY + lookAhead > targetY) {
									landingY = targetY;
									verticalSpeed = 0.0f;

									if (state == STATE_RUN && health <= 0) {
										state = STATE_DEAD;
										if (eventListener != null) {
											eventListener.onHeroDown();
										}
										resetFrameRate();
										playFromWithListener("die", 0, deathListener());
									} else if ((state != STATE_RUN && state != STATE_DEAD) || fallType == STEP_NONE) {
										setY(landingY);
										state = STATE_RUN;
										fallType = -1;
										playFall(STEP_ONE);
										AnimatedSet explode = EffectManager.getInstance().spawn(1);
										explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
										SoundUtils.playSound(2);
										StatisticsInfo.getInstance().onSpriteHit(target, getPositionY());
										explode.setVelocityX(-GameData.getInstance().getCurrentSpeed());
										explode.playFromWithListener("active", 0, emptyEffectListener());
									}

									rolling = false;
									bridgeCollision = true;
									break;
								}
							}
						}
					}
				}

				// With no surface under the hero, the ground becomes the reference for attack_3.
				if (!targetCollision) {
					ceilingY = groundY;
				}

				// Ground collision
				if (!bridgeCollision || dropping) {
					// As with bridges, the ground counts as reached within effectOffsetX above it,
					// and the hero snaps down to groundY.
					if (mY + effectOffsetX > groundY) {
						dropping = false;
						landingY = groundY;
						setY(landingY);
						verticalSpeed = 0.0f;

						if (state == STATE_RUN && health <= 0) {
							state = STATE_DEAD;
							if (eventListener != null) {
								eventListener.onHeroDown();
							}
							resetFrameRate();
							playFromWithListener("die", 0, deathListener());
						} else if ((state != STATE_DEAD && state != STATE_RUN) || fallType == STEP_NONE) {
							state = STATE_RUN;
							fallType = -1;
							playFall(STEP_ONE);
							AnimatedSet explode = EffectManager.getInstance().spawn(1);
							explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
							SoundUtils.playSound(2);
							StatisticsInfo.getInstance().onSpriteHit(null, getPositionY());
							explode.setVelocityX(-GameData.getInstance().getCurrentSpeed());
							explode.playFromWithListener("active", 0, emptyEffectListener());
						}
						rolling = false;
					}
				}

				// While still moving and not in the landing animation, the fall loop plays;
				// playFall ignores repeats once STEP_NONE is set.
				if (verticalSpeed != 0.0f && fallType != STEP_ONE) {
					playFall(STEP_NONE);
				}
			} else {
				// Rising: lowestY keeps the highest point, the smallest y, for the attack_3
				// overkill.
				if (climbing) {
					verticalSpeed = 0.0f;
				}
				if (mY < lowestY) {
					lowestY = mY;
				}
			}

		}

		// Arrow collision
		if (!isShielded()) {
			// While not shielded, each arrow overlapping the hero's quad is recycled and deals its
			// damage.
			for (int i = ArrowManager.getInstance().getActive().size - 1; i >= 0; i--) {
				RecyclableSprite arrow = ArrowManager.getInstance().getActive().get(i);
				if (collidesWithShape(arrow)) {
					ArrowManager.getInstance().recycle(arrow);
					takeDamage(arrow.getDamage(), SIDE_LEFT);
				}
			}
		}

		// Attack cooldown handling
		attackTimer += deltaTime;
		// attackTimer is never capped; once it reaches the cooldown the knife is re-enabled every
		// frame, except during skill 3 or a headstart, which keep it off.
		if (attackTimer >= attackCooldown) {
			if (!skill3Active && !headstartActive && !megaHeadstartActive) {
				hudButtons.setKnifeEnabled(true);
			}
		}

		// Trail spawning
		if (spawnTrail) {
			// Drops an afterimage every trailInterval seconds, 0.125 normally and 0.2 during a
			// combo dash, each fading over 0.6 seconds.
			trailTimer += deltaTime;
			if (trailTimer >= trailInterval) {
				final IndexedAnimatedSet shadow = ShadowPool.getInstance().obtainShadow(frameIndex, animationName, weaponType);
				shadow.setPosition(mX, mY);
				shadow.registerEntityModifier(new AlphaModifier(0.6f, 0.9f, 0.0f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
						onShadowStarted(arg0, arg1);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						onShadowFinished(arg0, arg1);
					}

					public void onShadowFinished(IModifier<IEntity> arg0, IEntity arg1) {
						ShadowPool.getInstance().releaseShadow(shadow);
					}

					public void onShadowStarted(IModifier<IEntity> arg0, IEntity arg1) {
					}
				}));
				shadow.setVelocityX(-GameData.getInstance().getCurrentSpeed());
				trailTimer = 0.0f;
			}
		}
	}

	/**
	 * Returns whether a jump or double jump started. handleJumpInput stores the result in jumpHeld, so
	 * holding only extends a jump that actually began.
	 */
	private boolean tryJump() {
		boolean canJump = true;
		// A running hero with health starts the first jump; the dust effect appears only when no
		// fall animation is set. A jumping hero who has not yet rolled gets the double jump, and
		// any other state fails.
		if (state == STATE_RUN && health > 0) {
			if (fallType < 0) {
				AnimatedSet landing = EffectManager.getInstance().spawn(1);
				landing.setPosition(getPositionX() + effectOffsetX, getPositionY());
				landing.setVelocityX(-GameData.getInstance().getCurrentSpeed());
				landing.playFromWithListener("active", 0, emptyEffectListener());
			}

			climbing = false;
			// Stops any modifier-driven movement before the jump sets its own speed.
			clearEntityModifiers();
			dropping = false;
			state = STATE_JUMP;
			jumpType = -1;
			fallType = -1;
			rolling = false;
			// At scale 1 the jump starts at 675 upward; with gravity 3000 it peaks after 0.225
			// seconds about 76 pixels higher, unless a hold cancels gravity.
			verticalSpeed = -jumpSpeed;
			playJump(0);
			StatisticsInfo.getInstance().onJump();
			SoundUtils.playSound(1);
		} else if (state != STATE_JUMP || health <= 0 || rolling) {
			canJump = false;
		} else {
			climbing = false;
			clearEntityModifiers();
			dropping = false;
			// rolling marks the double jump, so playJump and playFall then use the roll
			// animations; landings clear it.
			rolling = true;
			jumpType = -1;
			fallType = -1;
			verticalSpeed = -jumpSpeed;
			state = STATE_DOUBLE_JUMP;
			playJump(0);
			StatisticsInfo.getInstance().onDoubleJump();
			SoundUtils.playSound(1);
		}

		return canJump;
	}

	/**
	 * Stores the type even while dashing so the same request is not repeated, but leaves the dash
	 * animation alone. Type 0 plays jump1 once over 0.3 seconds, other types jump2 over 0.2
	 * seconds, and a rolling hero loops roll at 1.25 times the default rate.
	 */
	public void playJump(int type) {
		if (type == jumpType) {
			return;
		}

		jumpType = type;
		if (comboDashing) {
			return;
		}

		String animation;
		int flag;
		float frameRate;
		if (!rolling) {
			// First jump
			if (type == 0) {
				animation = "jump1";
				// The frame rate is derived from the frame count. For example, 6 frames / 0.3
				// gives a rate of 20.
				frameRate = getFrameCount(animation) / 0.3f;
			} else {
				animation = "jump2";
				frameRate = getFrameCount(animation) / 0.2f;
			}
			flag = 0;

		} else {
			// Second jump
			lowestY = MainActivity.CAMERA_HEIGHT;
			// Restarting the height record at each roll makes the attack_3 overkill measure from
			// this roll's peak.
			animation = "roll";
			flag = -1;
			frameRate = getDefaultFrameRate() * 1.25f;
		}

		// During an attack the choice is queued and played by the attack's end handler; otherwise
		// it plays now and any queued one is dropped.
		if (hasQueueBlock()) {
			queuedAnim = animation;
			queuedListener = null;
			queuedFlag = flag;
			queuedFrameRate = frameRate;
		} else {
			playFrom(animation, flag);
			setFrameRate(frameRate);
			queuedAnim = null;
			queuedListener = null;
		}
	}

	/**
	 * STEP_NONE loops fall1, or keeps the roll going while rolling; STEP_ONE plays fall2 once and
	 * its end calls resetState. If an attack is running, the landing is not queued: state becomes
	 * STATE_RUN and the queue is cleared, so the attack's end handler runs resetState instead.
	 */
	public void playFall(int type) {
		if (type == fallType) {
			return;
		}
		fallType = type;
		if (!comboDashing) {
			// Sets the base rate first so each getFrameRate below reads 1.25 times the default.
			setFrameRate(getDefaultFrameRate() * 1.25f);
			String anim;
			int flag;
			float frameRate;
			if (!rolling) {
				if (type == STEP_NONE) {
					anim = "fall1";
					flag = -1;
					frameRate = getFrameRate();
				} else {
					anim = "fall2";
					flag = 0;
					frameRate = getFrameRate();
					AnimationListener listener = new AnimationListener() {
						@Override
						public void onStart(AnimatedSet effect) {
						}

						@Override
						public void onFrame(AnimatedSet effect, int frameIndex) {
						}

						@Override
						public void onEnd(AnimatedSet effect) {
							resetState();
						}
					};
					if (hasQueueBlock()) {
						state = STATE_RUN;
						queuedAnim = null;
						queuedListener = null;
						queuedFlag = 0;
						queuedFrameRate = frameRate;
						return;
					} else {
						playFromWithListener(anim, flag, listener);
						setFrameRate(frameRate);
						queuedAnim = null;
						queuedListener = null;
						return;
					}
				}
			} else {
				if (type != STEP_NONE) {
					frameRate = getFrameRate();
					AnimationListener listener = new AnimationListener() {
						@Override
						public void onStart(AnimatedSet effect) {
						}

						@Override
						public void onFrame(AnimatedSet effect, int frameIndex) {
						}

						@Override
						public void onEnd(AnimatedSet effect) {
							resetState();
						}
					};
					if (hasQueueBlock()) {
						state = Hero.STATE_RUN;
						queuedAnim = null;
						queuedListener = null;
						queuedFlag = 0;
						queuedFrameRate = frameRate;
						return;
					} else {
						playFromWithListener("fall2", 0, listener);
						setFrameRate(frameRate);
						queuedAnim = null;
						queuedListener = null;
						return;
					}
				}
				anim = "roll";
				flag = -1;
				frameRate = getFrameRate();
			}

			if (hasQueueBlock()) {
				queuedAnim = anim;
				queuedListener = null;
				queuedFlag = flag;
				queuedFrameRate = frameRate;
				return;
			} else {
				playFromWithListener(anim, flag, null);
				setFrameRate(frameRate);
				queuedAnim = null;
				queuedListener = null;
				return;
			}

		}
	}

	private boolean hasQueueBlock() {
		return attacking;
	}

	/**
	 * Returns to running and clears jumpType and fallType so later playJump and playFall calls are
	 * not skipped. During a combo dash the state still changes but the dash animation is kept;
	 * otherwise the run loop plays with footstep sounds at its start and on frames 3 and 8, at the
	 * boosted rate when speed is boosted.
	 */
	public void resetState() {
		state = STATE_RUN;
		jumpType = -1;
		fallType = -1;
		idleTimer = 0.0f;

		SoundUtils.isSoundEnabled();

		if (!comboDashing) {
			play("run", new AnimationListener() {
				@Override
				public void onStart(AnimatedSet effect) {
					SoundUtils.playSound(13);
				}

				@Override
				public void onFrame(AnimatedSet effect, int index) {
					if (index == 3) {
						SoundUtils.playSound(13);
					} else if (index == 8) {
						SoundUtils.playSound(13);
					}
				}

				@Override
				public void onEnd(AnimatedSet effect) {
				}
			});

			if (GameData.getInstance().isSpeedBoosted()) {
				setFrameRate(getDefaultFrameRate() * GameData.getInstance().getSpeedMultiplier());
			} else {
				resetFrameRate();
			}

			// Each return to running restarts the height record used by attack_3.
			lowestY = MainActivity.CAMERA_HEIGHT;
		}
	}

	/**
	 * The damage parameter shadows the field. Shielded heroes and negative damage are ignored.
	 * Health may reach 0 here, but death starts only on a later landing while running.
	 */
	public void takeDamage(int damage, int direction) {
		if (!shielded) {
			if (damage < 0) {
				return;
			}

			StatisticsInfo.getInstance().onHeroHit();
			// Armor cuts damage by a quarter and the cast truncates; for example 100 - 10 × 0.75 =
			// 92.5 leaves 92.
			health = (int) (health - damage * (armorBuff ? 0.75f : 1.0f));
			if (health < 0) {
				health = 0;
			}

			hudButtons.setHealth((health * 1.0f) / (maxHealth * 1.0f));
			GameData.getInstance().resetBurst();

			int noises[] = new int[] { 8, 9 };
			int rnd = MathUtils.random(0, 1);
			SoundUtils.playSound(noises[rnd]);

			AnimatedSet hurtEffect = EffectManager.getInstance().spawn(0);
			hurtEffect.setPosition(getPositionX(), getPositionY() - MathUtils.random(50, 75) / ScreenScale.getScale());

			String anim = "active4";
			// Direction 1 shows active5, direction 2 shows active4 flipped, and anything else
			// shows active4 unflipped.
			if (direction == 1) {
				anim = "active5";
			} else if (direction == 2) {
				anim = "active4";
				hurtEffect.setFlippedHorizontal(true);
			}

			hurtEffect.playFromWithListener(anim, 0, new AnimationListener() {
				@Override
				public void onStart(AnimatedSet effect) {
				}

				@Override
				public void onFrame(AnimatedSet effect, int frameIndex) {
				}

				@Override
				public void onEnd(AnimatedSet effect) {
					EffectManager.getInstance().recycle(effect);
				}
			});

			// Being hit cancels the combo dash flag.
			comboDashing = false;
			if (eventListener != null) {
				eventListener.onPlayerHit();
			}
		}

	}

	@Override
	public void handleJumpInput(float amount) {
		// Any input cancels an in-progress climb to a target.
		climbing = false;
		if (comboDashing) {
			return;
		}

		// Input acts only while grounded, which headstarts and skill 4 clear.
		if (grounded) {
			// The amount is read as input codes. Above 0.3 releases the hold, -2 comes from
			// dropDown and climbUp, a negative value tries a jump, and 0 to 0.3 after a
			// successful jump holds it with gravity cancelled.
			if (amount > 0.3f) {
				setExtraGravity(false);
			} else if (amount == -2.0f) {
				setExtraGravity(false);
			} else if (amount < 0.0f) {
				jumpHeld = tryJump();
			} else if (jumpHeld) {
				playJump(1);
				setExtraGravity(true);
			}

		}
	}

	public boolean canAct() {
		return state != Hero.STATE_DEAD && state != Hero.STATE_SKILL;
	}

	/**
	 * If skill 3 has ended by the time a target is handed in, the hero is put back at the start
	 * position and runs; otherwise the next dash of the combo starts.
	 */
	private void startComboDash(final Shooter enemy) {
		targetEnemy = null;
		if (!skill3Active) {
			// Clean up hero after combo ends or when no skill is active
			comboDashing = false;
			comboCount = 0;
			grounded = true;
			airborne = false;
			if (!healing) {
				spawnTrail = false;
			}
			trailInterval = 0.125f;
			// eventListener is used without a null check here and below, so setListener must have
			// been called before a combo.
			eventListener.setSlowMotion(false);
			setPosition(startX, groundY);
			verticalSpeed = 0.0f;
			fallType = -1;
			resetState();
		} else {
			// Set up hero for combo dash when skill 3 is active
			resetFrameRate();
			comboDashing = true;
			grounded = false;
			airborne = false;
			comboCount++;
			verticalSpeed = 0.0f;
			fallType = -1;

			// The count cycles 1 to 4, so a fifth dash starts again at 1; dashes 1 and 2 pass
			// their count as the hit type, while dash 4 reuses type 3 and plays combo_4.
			if (comboCount > 4) {
				comboCount = 1; // Reset combo count after max attacks
			}

			int side; // Determine attack type and position based on combo count
			if (comboCount < 3) {
				side = comboCount; // Combo 1 and 2
				setPosition(enemy.getX() - 200 / ScreenScale.getScale(), enemy.getY()); // Position hero 200 units behind enemy
			} else if (comboCount == 3) {
				side = comboCount; // Combo 3
				setPosition(enemy.getX() - 250 / ScreenScale.getScale(), enemy.getY()); // Position hero 250 units behind enemy
			} else {
				side = 3; // Combo 4
				setPosition(enemy.getX() - 300 / ScreenScale.getScale(), enemy.getY()); // Position hero 300 units behind enemy
			}

			eventListener.setSlowMotion(true);
			spawnTrail = true;
			trailInterval = 0.2f;

			final int type = side;
			// Plays the animation named after the count; the hit lands only when it ends.
			playFromWithListener("combo_" + comboCount, 0, new AnimationListener() {
				@Override
				public void onStart(AnimatedSet effect) {
				}

				@Override
				public void onFrame(AnimatedSet effect, int index) {
					if (index == 2) {
						if (comboCount < 3) {
							SoundUtils.playSound(3);
						} else if (comboCount == 3) {
							SoundUtils.playSound(3);
						} else {
							SoundUtils.playSound(33);
						}
					}
				}

				@Override
				public void onEnd(AnimatedSet effect) {
					enemy.takeHit(damage, type); // Deal damage to enemy
					StatisticsInfo.getInstance().onSkillKill(2);

					boolean foundNextEnemy = false; // Check for additional enemies within dash range
					// The next target is searched in a screen range without scaling, x above 200
					// and below CAMERA_WIDTH + 50. When one is found, comboDashing stays true and
					// onManagedUpdate starts the next dash on a following frame, with the skill 3
					// timer paused meanwhile.
					for (int i = 0, size = EnemyManager.getInstance().getActive().size; i < size; i++) {
						Shooter nextEnemy = EnemyManager.getInstance().getActive().get(i);
						if (nextEnemy.isAlive() && nextEnemy.getX() < MainActivity.CAMERA_WIDTH + 50 && nextEnemy.getX() > 200) {
							targetEnemy = nextEnemy;
							foundNextEnemy = true;
							break;
						}
					}

					if (!foundNextEnemy) {
						// End combo and reset hero state if no more enemies are nearby
						final IndexedAnimatedSet shadow = ShadowPool.getInstance().obtainShadow(frameIndex, animationName, weaponType);
						shadow.setPosition(mX, mY);
						shadow.setAlpha(0.9f);
						shadow.registerEntityModifier(new AlphaModifier(1.0f, 0.9f, 0.0f, new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								onShadowStarted(arg0, arg1);
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								onShadowFinished(arg0, arg1);
							}

							public void onShadowFinished(IModifier<IEntity> arg0, IEntity arg1) {
								ShadowPool.getInstance().releaseShadow(shadow);
							}

							public void onShadowStarted(IModifier<IEntity> arg0, IEntity arg1) {
							}
						}));
						shadow.setVelocityX(-GameData.getInstance().getCurrentSpeed());

						// Reset hero properties
						comboDashing = false;
						grounded = true;
						airborne = false;
						comboCount = 0;
						verticalSpeed = 0.0f;
						spawnTrail = false;
						if (!healing) {
							spawnTrail = false;
						}
						trailInterval = 0.125f;
						eventListener.setSlowMotion(false);
						setPosition(startX, groundY);
						verticalSpeed = 0.0f;
						fallType = -1;
						targetEnemy = null;
						resetState();
					}
				}
			});
		}
	}

	/**
	 * Ignored when dead, entering, in a skill, without health, or while dropping or climbing; also
	 * during a combo dash, or while an attack runs during a headstart. Headstarts bypass the
	 * cooldown.
	 */
	@Override
	public void attack() {
		if (state != STATE_DEAD && state != STATE_NONE && state != STATE_SKILL && health > 0) {
			if (!dropping && !climbing) {
				if (comboDashing || (attacking && (megaHeadstartActive || headstartActive))) {
					// nothing
				} else if (megaHeadstartActive || headstartActive || attackTimer >= attackCooldown) {
					// Saves the current animation so the attack's end can resume it. A landing
					// animation (fall2) is not saved; state becomes STATE_RUN so the end handler
					// calls resetState instead.
					queuedAnim = animationName;
					queuedListener = listener;
					queuedFlag = repeatsLeft;
					queuedFrameRate = getFrameRate();
					if (animationName.equals("fall2")) {
						queuedAnim = null;
						queuedListener = null;
						state = STATE_RUN;
					}

					if (GameData.getInstance().isSpeedBoosted()) {
						setFrameRate(getDefaultFrameRate() * GameData.getInstance().getSpeedMultiplier());
					} else {
						resetFrameRate();
					}

					hudButtons.setKnifeEnabled(false);
					attackTimer = 0.0f;
					attacking = true;
					hitCount = 0;

					String anim = "attack1";
					int direction = 0;

					// attack_3 needs a rolling hero whose gap to the surface below lies between
					// verticalSpeed / 24 and verticalSpeed / 4; falling at 1200 this is 50 to 300.
					// While rising both bounds are negative with farBottom below nearBottom, so it
					// cannot be chosen.
					float deltaY = ceilingY - mY;
					float fallZoneSize = verticalSpeed;
					float nearBottom = fallZoneSize / 24.0f;
					float farBottom = 6.0f * fallZoneSize / 24.0f;
					if (rolling && deltaY > nearBottom && deltaY <= farBottom) {
						// Special attack
						anim = "attack_3";
						direction = 3;
					} else if (MathUtils.randomBoolean()) {
						anim = "attack_2";
						direction = 2;
					} else {
						anim = "attack1";
						direction = SIDE_RIGHT;
					}

					final int type = direction;
					// The listener does the hit work frame by frame, so damage lands while the
					// animation plays rather than in this call.
					playFromWithListener(anim, 0, new AnimationListener() {

						@Override
						public void onStart(AnimatedSet effect) {
						}

						@Override
						public void onFrame(AnimatedSet effect, int index) {
							// Frames after the hero dies or loses all health do nothing.
							if (state == STATE_DEAD || health <= 0) {
								return;
							}

							if (index < 3 || index >= 7) { // Hit frames are 3 to 6
								// The first frame at 7 or later ends the hit window; if nothing
								// was hit, the burst resets unless a headstart is running.
								if (attacking && index >= 7) {
									attacking = false;
									if (hitCount == 0) {
										GameData data = GameData.getInstance();
										if (!megaHeadstartActive && !headstartActive) {
											data.resetBurst();
										}
									}

								}
							} else {
								if (index == 3) {
									if (getName().equals("attack_3")) {
										SoundUtils.playSound(33);
									} else {
										SoundUtils.playSound(3);
									}
								}

								int count = EnemyManager.getInstance().getActive().size;
								if (index > 3) { // Enemies are hit after frame 3
									// Each frame from 4 to 6 repeats the check, so an enemy that
									// stays in range can be hit on each of them.
									for (int i = count - 1; i >= 0; i--) {
										Shooter enemy = EnemyManager.getInstance().getActive().get(i);
										if (enemy.isAlive()) { // Check only alive enemies
											float deltaX = enemy.getPositionX() - getPositionX();
											if (deltaX < hitRangeX && deltaX > 0) {
												// The vertical spans, each from y to y plus frame
												// height, must overlap.
												if (mY > enemy.getY() + enemy.getFrameHeight() || enemy.getY() > mY + getFrameHeight()) {
													continue; // Skip if enemy is outside Y range
												}
												enemy.takeHit(damage, type);
												hitCount++;

												boolean canFinishHit = false;
												int distance = 0;
												if (getName().equals("attack_3")) {
													// Drop from the roll's peak to the enemy in unscaled
													// units; for example peak 100, enemy 400 and scale 2
													// gives 600, above 500, so the distance bonus is
													// added and shown. lowestY is reset so one roll pays
													// once.
													distance = (int) ((enemy.getY() - lowestY) * ScreenScale.getScale());
													if (distance > 500) {
														canFinishHit = true;
													}
												}

												if (canFinishHit) {
													int bonus = GameData.getInstance().getDistanceBonus(distance);
													GameData.getInstance().addBonus(bonus);
													if (hudButtons != null) {
														hudButtons.showKillText(OverkillTextManager.OVERKILL, bonus);
													}
													lowestY = MainActivity.CAMERA_HEIGHT;
												}
											}
										}
									}
								}

								// Arrows are destroyed from frame 3 on, one frame before enemies,
								// and count toward hitCount.
								for (int i = ArrowManager.getInstance().getActive().size - 1; i >= 0; i--) {
									RecyclableSprite arrow = ArrowManager.getInstance().getActive().get(i);
									float deltaX = arrow.getX() + arrow.getWidth() * 0.5f - getPositionX();
									float deltaY = mY - arrow.getY() + arrow.getHeight() * 0.5f;
									if (deltaX < hitRangeX && deltaX > 0 && deltaY > 0 && deltaY < hitRangeY) {
										hitCount++;
										ExplosionManager.getInstance().spawn(arrow.getX() + arrow.getWidth() * 0.5f,
												arrow.getY() + arrow.getHeight() * 0.5f, 0);
										ArrowManager.getInstance().recycle(arrow);
									}
								}

							}
						}

						@Override
						public void onEnd(AnimatedSet effect) {
							// During a headstart the queue is not replayed and running resumes
							// only from STATE_RUN. Otherwise the saved animation restarts with its
							// repeats and rate, or running resumes.
							attacking = false;
							if (headstartActive || megaHeadstartActive) {
								if (state == STATE_RUN) {
									resetState();
								}
								return;
							}
							if (queuedAnim != null) {
								playFromWithListener(queuedAnim, queuedFlag, queuedListener);
								setFrameRate(queuedFrameRate);
								queuedAnim = null;
								queuedListener = null;
								queuedFlag = 0;
							} else if (state == STATE_RUN) {
								resetState();
							}
						}
					});
				}
			} else {
				return;
			}
		} else {
			return;
		}

	}

	private void startSkill1() {
		healing = true;
		spawnTrail = true;
		skill1Elapsed = 0;
		healTimer = 0;
		SoundUtils.playSound(16);
		// Skill durations come from the skill's upgraded level. The shield is given one second
		// more to cover the wind-down.
		skill1Time = getPlayerData().getFirstButtonSkill().getCurrentDuration();
		hudButtons.showTimedIcon(TextureCache.getRegion("skill1.png"), skill1Time);
		setShielded(true, skill1Time + 1);
	}

	/**
	 * Ends healing and its trail and re-enables the buttons; the shield keeps its own timer.
	 */
	private void endSkill1() {
		hudButtons.resetHead();
		healing = false;
		spawnTrail = false;
		hudButtons.setEnabledAt(true, 0, 2, 1, 3);
		healTimer = 0;
		attacking = false;
	}

	/**
	 * Duration comes from the second button's skill level; the listener's boost lasts 2 seconds
	 * less, so a 6 second skill gives a 4 second boost.
	 */
	private void startSkill3() {
		SoundUtils.playSound(17);
		skill3Active = true;
		skill3Elapsed = 0;
		skill3Time = getPlayerData().getSecondButtonSkill().getCurrentDuration();
		if (hudButtons != null)
			hudButtons.showTimedIcon(TextureCache.getRegion("skill3.png"), skill3Time);
		if (eventListener != null)
			eventListener.startBoost(skill3Time - 2);
		setShielded(true, skill3Time + 1);
	}

	/**
	 * A 1.5 second skill 3 with a 2.5 second shield, without sound, HUD icon, boost or
	 * STATE_SKILL, so the hero keeps its current state.
	 */
	public void startShortCombo() {
		skill3Active = true;
		skill3Elapsed = 0;
		skill3Time = 1.5f;
		setShielded(true, skill3Time + 1);
	}

	/**
	 * Hands any remaining camera offset back to altitude tracking and re-enables the buttons.
	 */
	private void endSkill3() {
		hudButtons.resetHead();
		offsetFollowsHero = true;
		skill3Active = false;
		hudButtons.setEnabledAt(true, 0, 2, 1, 3);
		attacking = false;
	}

	/**
	 * Starts the dive. Over a bridge, or when rising or still, the first step rises; when already
	 * falling it drops first. skill4Landing asks for that first step on the next update.
	 */
	private void startSkill4() {
		SoundUtils.playSound(17);
		skill4Ended = false;
		skill4Rising = true;
		skill4Active = true;
		skill4Elapsed = 0.0f;
		grounded = false;
		skill4Time = getPlayerData().getThirdButtonSkill().getCurrentDuration();
		if (hudButtons != null)
			hudButtons.showTimedIcon(TextureCache.getRegion("skill4.png"), skill4Time);
		if (eventListener != null)
			eventListener.startBoost(skill4Time - 2);
		skillTicks = 0;
		setFrameRate(getDefaultFrameRate() * 1.1f);
		play("skill_3", null);
		GameData.getInstance().setBoosted(true);

		clearEntityModifiers();
		BridgeManager bridgeManager = BridgeManager.getInstance();
		for (Obstacle obstacle : bridgeManager.getActive()) {
			if (obstacle.containsX(mX)) {
				skill4Landed = true;
				skill4Landing = true;
				setShielded(true, skill4Time + 1);
				return;
			}
		}

		if (verticalSpeed <= 0) {
			skill4Landed = true;
			skill4Landing = true;
		} else {
			skill4Landed = false;
			skill4Landing = true;
		}
		setShielded(true, skill4Time + 1);
	}

	private void endSkill4() {
		hudButtons.resetHead();
		// Clearing the drop and climb flags and the speed keeps the hero from drifting after the
		// dive modifiers stop.
		verticalSpeed = 0;
		dropping = false;
		climbing = false;
		skill4Ended = false;
		skill4Active = false;
		comboDashing = false;
		attacking = false;
		grounded = true;
		hudButtons.setEnabledAt(true, 0, 2, 1, 3);
		GameData.getInstance().setBoosted(false);
		resetState();
	}

	/**
	 * Healing does not change state, so the hero keeps jumping and attacking while it runs.
	 */
	@Override
	public void useShadowClone() {
		if (state != STATE_DEAD && state != STATE_NONE && state != STATE_SKILL && health > 0) {
			StatisticsInfo.getInstance().onSkillUsed(1);
			hudButtons.setEnabledAt(false, 3, 2);
			startSkill1();
		}
	}

	/**
	 * STATE_SKILL blocks other skills and canAct, yet onManagedUpdate keeps physics running
	 * because skill3Active is set.
	 */
	@Override
	public void useOmnislash() {
		if (state != STATE_DEAD && state != STATE_NONE && state != STATE_SKILL && health > 0) {
			StatisticsInfo.getInstance().onSkillUsed(2);
			state = STATE_SKILL;
			hudButtons.setEnabledAt(false, 0, 3, 1);
			startSkill3();
		}
	}

	/**
	 * STATE_SKILL without skill 3 makes onManagedUpdate skip gravity; the dive modifiers move the
	 * hero until endSkill4 resets the state.
	 */
	@Override
	public void useBladeFury() {
		if (state != STATE_DEAD && state != STATE_NONE && state != STATE_SKILL && health > 0) {
			StatisticsInfo.getInstance().onSkillUsed(3);
			state = STATE_SKILL;
			hudButtons.setEnabledAt(false, 0, 2, 1);
			startSkill4();
		}
	}

	/**
	 * This schedules a downward move (dropping) to the surface under the hero. It does
	 * nothing while over a bridge.
	 */
	@Override
	public void dropDown(float y) {
		// The first matching house decides: a non-zero tile with y less than its getHitY sends the
		// hero to the ground, and a tile 0 house with y at most its getHitY sends it to that
		// house's getTopY. Without a match the target stays groundY.
		float targetY = 0;
		float sideX = mX;
		HouseManager targetManager = HouseManager.getInstance();
		targetY = groundY;
		for (Target target : targetManager.getActiveHouses()) {
			if (target.getTileIndex() != 0) {
				if (target.isHitAt(sideX)) {
					if (y < target.getHitY()) {
						targetY = groundY;
					} else {
						continue;
					}
				} else {
					continue;
				}
			} else {
				if (target.isHitAt(sideX)) {
					float hitY = target.getHitY();
					float topY = target.getTopY();
					if (y <= hitY) {
						targetY = topY;
					} else {
						continue;
					}
				} else {
					continue;
				}
			}
			break;
		}

		boolean isInBridge = false;
		BridgeManager bridgeManager = BridgeManager.getInstance();
		for (Obstacle obstacle : bridgeManager.getActive()) {
			if (obstacle.containsX(sideX)) {
				isInBridge = true;
				break;
			}
		}

		if (isInBridge) {
			return;
		}

		if (targetY > 0) {
			play("blur", null);
			// -2 turns off any held-jump gravity and ends a climb before the drop starts.
			handleJumpInput(-2);

			dropping = true;
			verticalSpeed = 0;
			this.targetY = targetY;
		}
	}

	/**
	 * Returns true and starts a climb when a house at mX has a surface the hero is below. A
	 * non-zero tile uses getHitY when y is greater than it. A tile 0 house uses getTopY when y is
	 * greater than that, or getHitY when y is greater than getHitY and at most getTopY. The
	 * default -100 fails the targetY > 0 test, so no house means false.
	 */
	@Override
	public boolean climbUp(float y) {
		boolean isIn = false;
		float sideX = mX;
		float targetY = (-100) / ScreenScale.getScale();
		float fromY = y;
		Target hitTarget = null;
		HouseManager targetManager = HouseManager.getInstance();
		for (Target target : targetManager.getActiveHouses()) {
			if (target.getTileIndex() != 0) {
				if (target.isHitAt(sideX)) {
					targetY = target.getHitY();
					if (fromY > targetY) {
						isIn = true;
						hitTarget = target;
						break;
					}
				} else {
					continue;
				}
			} else {
				if (target.canHitAt(sideX)) {
					targetY = target.getHitY();
					float topY = target.getTopY();
					if (fromY > topY) { // hit the top, land on it
						targetY = topY;
						isIn = true;
						hitTarget = target;
						break;
					} else if(fromY <= topY  && fromY > targetY) { // hit the middle
						isIn = true;
						hitTarget = target;
						break;
					}else {
						continue;
					}

				} else {
					continue;
				}
			}
		}

		if (isIn && targetY > 0) {
			StatisticsInfo.getInstance().onSpriteHit(hitTarget, targetY);
			play("blur", null);
			handleJumpInput(-2);

			climbing = true;
			verticalSpeed = 0;
			this.targetY = targetY;
			isIn = true;
		} else {
			isIn = false;
		}

		return isIn;
	}

	/**
	 * Sets STATE_NONE so updates skip physics, rolls the hero in from off-screen left, plays a
	 * sound after one second and then a landing; only the landing's end restores running and
	 * notifies the listener.
	 */
	public void playEntrance() {
		climbing = false;
		state = STATE_NONE;
		setFrameRate(getDefaultFrameRate() * 1.75f);
		playFrom("roll", -1);
		clearEntityModifiers();
		hudButtons.cancelCooldowns();

		registerEntityModifier(new DelayModifier(1.0f, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				onStarted(arg0, arg1);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				onFinished(arg0, arg1);
			}

			public void onFinished(IModifier<IEntity> arg0, IEntity arg1) {
				SoundUtils.playSound(1);
			}

			public void onStarted(IModifier<IEntity> arg0, IEntity arg1) {
			}
		}));

		// The curve starts at height 50 off-screen left, with its control point at the same height
		// above startX and its end at groundY, so the hero sweeps across near the top and then
		// drops; EaseQuintIn keeps most of the motion for the end.
		registerEntityModifier(
				new QuadraticBezierCurveMoveModifier(2,
						-getFrameWidth(),
						50 / ScreenScale.getScale(),
						startX,
						50 / ScreenScale.getScale(),
						startX, groundY, EaseQuintIn.getInstance(),
						new IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
								onStarted(arg0, arg1);
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
								onFinished(arg0, arg1);
							}

							public void onFinished(IModifier<IEntity> arg0, IEntity arg1) {
								setFrameRate(getDefaultFrameRate() * 1.25f);
								playFromWithListener("fall2", 0, new AnimationListener() {
									@Override
									public void onStart(AnimatedSet effect) {
										AnimatedSet landingEffect = EffectManager.getInstance().spawn(1);
										landingEffect.setScale(1.25f);
										landingEffect.setPosition(getPositionX() + effectOffsetX, getPositionY());
										landingEffect.setVelocityX(-GameData.getInstance().getCurrentSpeed());
										landingEffect.playFromWithListener("active", 0, new AnimationListener() {
											@Override
											public void onStart(AnimatedSet effect) {
											}

											@Override
											public void onFrame(AnimatedSet effect, int frameIndex) {
											}

											@Override
											public void onEnd(AnimatedSet effect) {
												EffectManager.getInstance().recycle(effect);
											}
										});
									}

									@Override
									public void onFrame(AnimatedSet effect, int frameIndex) {
									}

									@Override
									public void onEnd(AnimatedSet effect) {
										state = STATE_NONE;
										comboDashing = false;
										SoundUtils.playSound(2);
										resetState();
										eventListener.onEntranceFinished();
									}
								});

								// Snaps to the exact start spot as the landing begins.
								setPosition(startX, groundY);
							}

							public void onStarted(IModifier<IEntity> arg0, IEntity arg1) {
							}
						}));
	}

	@Override
	public void onUpgrade(UpgradeItem item) {
		// A null item is the signal to resume after the revive.
		if (item == null) {
			eventListener.resumeAfterRevive();
			return;
		}
		// Usage is recorded before the kind is handled; kinds outside 0 to 4 change nothing else.
		StatisticsInfo.getInstance().onItemUsed(item.getKind());
		// Kinds 0 and 1 show the timed icon and disable the buttons for the headstart length; 2
		// turns on the boost, 3 the armor buff, and 4 passes 0.2 to setSkillProgress.
		switch (item.getKind()) {
		case 0:
			hudButtons.showTimedIcon(TextureCache.getRegion("headstart.png"), HEADSTART_TIME);
			hudButtons.setEnabledAt(false, 0, 2, 1, 3);
			startHeadstart();
			break;
		case 1:
			hudButtons.showTimedIcon(TextureCache.getRegion("mega_headstart.png"), MEGA_HEADSTART_TIME);
			hudButtons.setEnabledAt(false, 0, 2, 1, 3);
			startMegaHeadstart();
			break;
		case 2:
			enableBoost();
			break;
		case 3:
			armorBuff = true;
			break;
		case 4:
			hudButtons.setSkillProgress(0.2f);
			break;
		}
	}

	// Skill 4 movement: alternately rise, then drop onto the ground or a bridge
	public void performDive() {
		// Each step shortens by 0.0025 seconds, from 0.375 to a floor of 0.3 reached after 30
		// steps.
		skill4Landing = false;
		float stepTime = 0.375f - skillTicks * 0.0025f;
		if (stepTime < 0.3f) {
			stepTime = 0.3f;
		}

		skillTicks++;

		if (!skill4Landed) {
			float nextStopY = groundY;
			// The hero stays in place while the world moves, so the landing spot is looked up
			// where the scenery will be after stepTime; a bridge there gives its surface height,
			// otherwise the ground.
			float nextX = mX + GameData.getInstance().getCurrentSpeed() * stepTime;
			BridgeManager bridgeManager = BridgeManager.getInstance();
			for (Obstacle obstacle : bridgeManager.getActive()) {
				if (obstacle.containsX(nextX)) {
					nextStopY = obstacle.getYAt(nextX);
					break;
				}
			}

			// The drop time scales with the unscaled distance. For example, a 300 unit drop at
			// stepTime 0.375 takes 0.375 seconds.
			float travelTime = (nextStopY - getY()) * stepTime * ScreenScale.getScale() / 300;
			// Clearing first keeps only one move modifier on the hero.
			clearEntityModifiers();
			registerEntityModifier(new MoveYModifier(travelTime, getY(), nextStopY, new IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					onFinished(arg0, arg1);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					onStarted(arg0, arg1);
				}

				public void onStarted(IModifier<IEntity> arg0, IEntity arg1) {
					SoundUtils.playSound(1);
				}

				public void onFinished(IModifier<IEntity> arg0, IEntity arg1) {
					AnimatedSet landingEffect = EffectManager.getInstance().spawn(1);
					landingEffect.setScale(2.0f);
					landingEffect.setPosition(getPositionX() + 75 / ScreenScale.getScale(), getPositionY());
					landingEffect.setVelocityX(-GameData.getInstance().getCurrentSpeed());
					landingEffect.playFromWithListener("active", 0, new AnimationListener() {
						@Override
						public void onStart(AnimatedSet effect) {
						}

						@Override
						public void onFrame(AnimatedSet effect, int frameIndex) {
						}

						@Override
						public void onEnd(AnimatedSet effect) {
							EffectManager.getInstance().recycle(effect);
						}
					});

					// After a drop the next step rises, unless the skill has run out, in which
					// case endSkill4 runs now.
					skill4Landed = true;
					if (!skill4Ended) {
						skill4Landing = true;
					} else {
						skill4Landing = false;
						endSkill4();
					}
				}
			}, EaseQuadIn.getInstance()));

		} else {
			clearEntityModifiers();
			// Rises 300 unscaled units over stepTime, eased out, then requests a drop.
			registerEntityModifier(new MoveYModifier(stepTime, getY(), getY() - 300 / ScreenScale.getScale(), new IEntityModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					onFinished(arg0, arg1);
				}

				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					onStarted(arg0, arg1);
				}

				public void onStarted(IModifier<IEntity> arg0, IEntity arg1) {
					SoundUtils.playSound(3);
				}

				public void onFinished(IModifier<IEntity> arg0, IEntity arg1) {
					skill4Landed = false;
					skill4Landing = true;
				}
			}, EaseQuadOut.getInstance()));

		}
	}

	public void updateViewOffset() {
		// Altitude is in unscaled units. While the offset decays, it is left alone.
		float altitude = mY * ScreenScale.getScale();
		if (!offsetFollowsHero) {
			return;
		} else if (altitude > 50) {
			if (altitude <= 200) {
				// From 50 to 200 the offset falls linearly. For example, an altitude of 100 gives 50
				// / scale, and above 200 the offset is zero.
				viewOffset = (200 - altitude) / 2 / ScreenScale.getScale();
			} else {
				viewOffset = 0;
			}
		} else if (altitude > 0) {
			// Below 50 the offset is 75 plus a quarter of the remaining height. For example, an
			// altitude of 20 gives 82.5 / scale.
			viewOffset = ((50 - altitude) / 4 + 75) / ScreenScale.getScale();
		}
		// Altitude here is the screen y, so it grows downward; at 0 or less the previous offset is
		// kept and sent again.
		view.setViewOffset(viewOffset);
	}

	/**
	 * Same curve as updateViewOffset with a 350 limit and a base of 150; for example an altitude
	 * of 250 gives 50 / scale, and 20 gives 157.5 / scale.
	 */
	public void updateSkill4ViewOffset() {
		float altitude = mY * ScreenScale.getScale();
		// Once the dive passes 350, skill4Rising turns off and the offset stops following altitude
		// for the rest of the skill.
		if (!skill4Rising) {
			return;
		} else if (altitude > 50) {
			if (altitude <= 350) {
				viewOffset = (350 - altitude) / 2 / ScreenScale.getScale();
			} else {
				skill4Rising = false;
				viewOffset = 0;
			}
		} else if (altitude > 0) {
			viewOffset = ((50 - altitude) / 4 + 150) / ScreenScale.getScale();
		}
		view.setViewOffset(viewOffset);
	}

	/**
	 * -1 stops the idle count until resetState or resetIdleTimer writes 0.
	 */
	public void disableIdleTimer() {
		idleTimer = -1.0f;
	}

	public void resetIdleTimer() {
		if (state == Hero.STATE_RUN) {
			idleTimer = 0.0f;
		}
	}
	/**
	 * Ends the die animation with the breath loop and an explosion that stays in place and is
	 * recycled when done.
	 */
	private AnimationListener deathListener() {
		return new AnimationListener() {
			@Override
			public void onStart(AnimatedSet hero) {
			}

			@Override
			public void onFrame(AnimatedSet hero, int frameIndex) {
			}

			@Override
			public void onEnd(AnimatedSet effect) {
				Hero.this.play("breath", null);
				AnimatedSet explode = EffectManager.getInstance().spawn(1);
				SoundUtils.playSound(2);
				explode.setPosition(getPositionX() + effectOffsetX, getPositionY());
				explode.setVelocityX(0.0f);
				explode.playFromWithListener("active", 0, emptyEffectListener());
			}

		};
	}

	/**
	 * Returns a listener that only recycles the effect when its animation ends.
	 */
	private AnimationListener emptyEffectListener() {
		return new AnimationListener() {
			@Override
			public void onStart(AnimatedSet effect) {
			}

			@Override
			public void onFrame(AnimatedSet effect, int frameIndex) {
			}

			@Override
			public void onEnd(AnimatedSet effect) {
				EffectManager.getInstance().recycle(effect);
			}

		};
	}
}
