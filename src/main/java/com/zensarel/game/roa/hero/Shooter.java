/*
 * An enemy animation that, on each frame, measures its distance to the hero it gets from
 * EnemyManager and starts an attack when the hero is in range. When the attack animation ends it
 * returns to idle or retreat. Types 2 and 4 fire projectiles spawned from ArrowManager, and fire
 * twice when enraged. Types 0, 1, 3 and 5 deal melee damage on a late attack frame, but only if
 * the hero is still close. takeHit subtracts hit points, spawns a hit effect from EffectManager
 * and switches to the die state at zero or below. applyData loads stats from a SpawnPattern and
 * clears the flags that attacks set.
 */
package com.zensarel.game.roa.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.data.SpawnPattern;
import com.zensarel.game.roa.manager.ArrowManager;
import com.zensarel.game.roa.manager.EffectManager;
import com.zensarel.game.roa.manager.EnemyManager;
import com.zensarel.game.roa.physics.AnimatedSet;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.entity.RecyclableSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.TutorialScene;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

public class Shooter extends AnimatedSet
{

	public static final int STATE_IDLE = 0;
	public static final int STATE_DIE = 1;
	public static final int STATE_ATTACK = 2;
	public static final int STATE_RETREAT = 3;
	/**
	 * These are static and shared by all shooters. Each constructor overwrites all six entries
	 * with the same design values divided by the current screen scale.
	 */
	public static float[] TYPE_HEIGHTS = { 385, 230, 180, 180, 180, 250 };
	private SpawnPattern levelData;
	/**
	 * Hit points left; takeHit() subtracts each hit and the shooter dies once this reaches zero or
	 * below.
	 */
	private int hitPoints;// how many hits to die
	private int damage;
	private int type;
	/**
	 * Four x,y pairs passed to setVertices for the arrow, forming a 25 by 15 rectangle in design
	 * units divided by the screen scale.
	 */
	private float[] arrowOffsets = { 0, 0, 25 / ScreenScale.getScale(), 0, 25 / ScreenScale.getScale(),
			15 / ScreenScale.getScale(), 0, 15 / ScreenScale.getScale() };

	/**
	 * Four x,y pairs passed to setVertices for the kunai, scaled the same way as arrowOffsets.
	 */
	private float[] kunaiOffsets = { 12 / ScreenScale.getScale(), 7 / ScreenScale.getScale(),
			50 / ScreenScale.getScale(), 7 / ScreenScale.getScale(), 50 / ScreenScale.getScale(),
			18 / ScreenScale.getScale(), 12 / ScreenScale.getScale(), 8 / ScreenScale.getScale() };

	/**
	 * Both ranges come from the SpawnPattern in applyData. setEnraged widens maxRange further.
	 */
	private int baseRange;
	private int maxRange;
	/**
	 * attackHeight is the largest vertical gap at which a melee attack starts. The smaller
	 * hitHeight is the gap the hero must still be inside when the blow lands.
	 */
	private float attackHeight = 160 / ScreenScale.getScale();
	private float hitHeight = 80 / ScreenScale.getScale();

	private boolean attacking;
	private boolean heavy;
	private boolean hasHit;
	private boolean enraged;
	/**
	 * Set by takeHit as the height above this shooter's position where the hit effect appears. For
	 * type 5 it also decides the die animation.
	 */
	private float shotOffset;

	public Shooter(SpritePool pool)
	{
		super(pool);
		TYPE_HEIGHTS[0] = 385 / ScreenScale.getScale();
		TYPE_HEIGHTS[1] = 230 / ScreenScale.getScale();
		TYPE_HEIGHTS[2] = 180 / ScreenScale.getScale();
		TYPE_HEIGHTS[3] = 180 / ScreenScale.getScale();
		TYPE_HEIGHTS[4] = 180 / ScreenScale.getScale();
		TYPE_HEIGHTS[5] = 250 / ScreenScale.getScale();
		// -1 matches none of the four states, so the first setState call always takes effect.
		state = -1;
	}

	@Override
	public void setIndex(int index)
	{
		type = index;
	}

	@Override
	public int getIndex()
	{
		return type;
	}

	public void setHeavy(boolean heavy)
	{
		this.heavy = heavy;
	}

	public void applyData(SpawnPattern spawnPattern)
	{
		levelData = spawnPattern;
		damage = levelData.getDamage();
		hitPoints = levelData.getHitPoints();
		attacking = false;
		hasHit = false;
		heavy = false;
		clearEntityModifiers();
		baseRange = levelData.getBaseRange();
		maxRange = levelData.getMaxRange();
		enraged = false;

	}

	private int state;

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// Once the shooter is half a camera width past the left edge, it counts as escaped if
		// still alive and is recycled. The method does not return here, so the checks below still
		// run in this frame.
		if (mX + RGame.CAMERA_WIDTH * 0.5f < 0)
		{
			if (state != STATE_DIE)
			{
				StatisticsInfo.getInstance().onEnemyEscaped();
			}

			EnemyManager.getInstance().recycle(this);
		}

		// Only applyData clears attacking. After one attack or double attack, this shooter does
		// not start another until it gets new data.
		if (attacking || state == STATE_DIE)
		{
			return;
		}

		float distanceToHero = getPositionX() - EnemyManager.getInstance().getHero().getPositionX();

		// Ranged types check horizontal distance only, and the full range scales with speed. With
		// maxRange 600 and a speed ratio of 1.5, they fire within 900 units. A positive distance
		// means the shooter is to the right of the hero.
		if (type == 2 || type == 4)
		{
			if (distanceToHero < maxRange * GameData.getInstance().getSpeedRatio() && distanceToHero > 0)
			{
				if (enraged)
				{
					doubleAttack();
				}
				else
				{
					attack();
				}
			}
		}
		else
		{

			float vertDistance = Math.abs(getPositionY() - EnemyManager.getInstance().getHero().getPositionY());
			float speedRatio = GameData.getInstance().getSpeedRatio();
			// Only the base part of the range scales with speed; the extra reach, maxRange minus
			// baseRange, stays fixed. With base 200, max 300 and ratio 1.5, the range is 200 * 1.5
			// + 100 = 400.
			float range = baseRange * speedRatio + (maxRange - baseRange);

			if (vertDistance < attackHeight && distanceToHero < range && distanceToHero > 0)
			{
				attack();
			}

			// show tutorial message
			TutorialScene tutorial = TutorialScene.getInstance();

			if (distanceToHero < range && distanceToHero > 0 && tutorial.getActive())
			{
				if (tutorial.getStep() == 5 && !tutorial.getTutorialSprite().isVisible())
				{
					tutorial.showStep(5);
				}
				else if (tutorial.getStep() == 10 && !tutorial.getTutorialSprite().isVisible())
				{
					damage = -10;
					tutorial.showStep(10);

				}
			}
		}
	}

	/**
	 * Each call with true widens maxRange again, by 120 design units for most types and 360 in
	 * total for types 2 and 4. It then loops a tint from white to red and back, 0.3 s each way.
	 * Passing false only clears the flag and leaves the range and the tint as they are.
	 */
	public void setEnraged(boolean enraged)
	{
		this.enraged = enraged;

		if (this.enraged)
		{
			maxRange += 120 / ScreenScale.getScale();
			if (type == 2 || type == 4)
			{
				maxRange += 240 / ScreenScale.getScale();
			}
			clearEntityModifiers();
			registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ColorModifier(0.3f,
					1, 1, 1, 0.3f, 1, 0.3f), new ColorModifier(0.3f, 1, 1, 0.3f, 1, 0.3f, 1))));
		}
	}

	public boolean isEnraged()
	{
		return this.enraged;
	}

	public void setState(int newState)
	{

		// Repeating the current state does nothing, so an animation that is already playing is not
		// restarted.
		if (state == newState)
		{
			return;
		}

		state = newState;

		switch (newState)
		{
		case STATE_IDLE:
			resetFrameRate();
			play("idle", null);
			break;
		case STATE_DIE:
			// The shooter uses die1 unless a die2 animation exists. In that case heavy shooters
			// always use die2. Type 5 uses die2 when its last hit came from the low 45 to 60 band
			// in takeHit. Every other type picks die2 half the time.
			String dieAnim = "die1";
			if (hasAnimation("die2"))
			{
				if (heavy)
				{
					dieAnim = "die2";
				}
				else
				{
					if (type == 5)
					{
						// For type 5, the scaled shotOffset is compared with 70 scaled the same way.
						if (shotOffset < 70 / ScreenScale.getScale())
						{
							dieAnim = "die2";
						}
					}
					else
					{

						if (MathUtils.randomBoolean())
						{
							dieAnim = "die2";
						}
					}
				}
			}

			resetFrameRate();
			playFromWithListener(dieAnim, 0, new AnimationListener()
			{

				@Override
				public void onStart(AnimatedSet animatedSprite)
				{
				}

				@Override
				public void onFrame(AnimatedSet animatedSprite, int frameIndex)
				{
				}

				@Override
				public void onEnd(AnimatedSet animatedSprite)
				{
					resetFrameRate();
				}
			});
			break;
		// attack and doubleAttack assign STATE_ATTACK directly and start their own animation, so
		// this case only resets the frame rate.
		case STATE_ATTACK:
			resetFrameRate();
			break;
		case STATE_RETREAT:
			resetFrameRate();
			play("idle", null);
			break;
		}
	}

	public void takeHit(int amount, int hitType)
	{
		// Negative hit points mean the shooter is already dead, so extra hits are ignored.
		if (state == STATE_DIE || hitPoints < 0)
		{
			return;
		}

		// At exactly zero the shooter enters STATE_DIE below, and the state check above then
		// blocks further hits.
		hitPoints = hitPoints - amount;
		AnimatedSet effect = EffectManager.getInstance().spawn(0);
		// MathUtils.random with int bounds includes both ends. The 75 to 90 default is replaced
		// for type 5 by a high 80 to 95 band or a low 45 to 60 band, chosen at random.
		shotOffset = MathUtils.random(75, 90);
		if (type == 5)
		{
			if (MathUtils.randomBoolean())
			{
				shotOffset = MathUtils.random(80, 95);
			}
			else
			{
				shotOffset = MathUtils.random(45, 60);
			}
		}

		shotOffset = shotOffset / ScreenScale.getScale();

		effect.setPosition(getPositionX(), getPositionY() - shotOffset);
		// Hit type 2 plays active1, 3 plays active2, and any other value plays active3. The effect
		// recycles itself when its animation ends.
		effect.playFromWithListener((hitType == 2 ? "active1" : (hitType == 3 ? "active2" : "active3")), 0,
				new AnimationListener()
		{

					@Override
					public void onStart(AnimatedSet animatedSprite)
					{
			}

			@Override
			public void onFrame(AnimatedSet animatedSprite, int frameIndex)
			{
			}

			@Override
			public void onEnd(AnimatedSet animatedSprite)
			{
				EffectManager.getInstance().recycle(animatedSprite);
			}
		});

		// The effect moves left at the current game speed.
		effect.setVelocityX(-GameData.getInstance().getCurrentSpeed());

		if (hitPoints <= 0)
		{
			// The kill is reported before the state changes. The sound table is picked uniformly,
			// so sound 21 plays 6 times in 11, sound 22 plays 3 times in 11, and sounds 6 and 7
			// once each.
			GameData.getInstance().onEnemyKilled(this);
			setState(STATE_DIE);

			int[] soundIdx = { 6, 7, 22, 22, 22, 21, 21, 21, 21, 21, 21 };

			SoundUtils.playSound(soundIdx[MathUtils.random(0, soundIdx.length - 1)]);
		}

	}

	public boolean isAlive()
	{
		return state != STATE_DIE;
	}

	/**
	 * Setting state back to -1 lets the next setState apply even when it names the state held
	 * before the restart.
	 */
	@Override
	public void restart()
	{
		super.restart();
		state = -1;
	}

	public void attack()
	{
		attacking = true;
		// The earlier state is captured for onEnd. If it was neither idle nor retreat, for example
		// -1, the state stays STATE_ATTACK after the animation.
		final int previousState = state;
		state = STATE_ATTACK;
		resetFrameRate();

		playFromWithListener("attack", 0, new AnimationListener()
		{

			@Override
			public void onStart(AnimatedSet animatedSprite)
			{
			}

			@Override
			public void onFrame(AnimatedSet animatedSprite, int frameIndex)
			{
				// The attack sound plays on frame 4 unless the hero is shielded. Types 2 and 4 use
				// sound 10, type 5 uses sound 5, and all other types use sound 4.
				if (frameIndex == 4 && !EnemyManager.getInstance().getHero().isShielded())
				{
					if (type == 2 || type == 4)
					{
						SoundUtils.playSound(10);
					}
					else if (type == 5)
					{
						SoundUtils.playSound(5);
					}
					else
					{
						SoundUtils.playSound(4);
					}
				}

				// The projectile leaves on the first frame reported after 4, and hasHit keeps it
				// to one per animation.
				if (type == 4 && !hasHit && frameIndex > 4)
				{
					hasHit = true;
					shootArrow();
				}

				if (type == 2 && !hasHit && frameIndex > 4)
				{
					hasHit = true;
					shootKunai();
				}

				// Every type other than 0, 1, 3 and 5 stops here, so only those four types deal
				// melee damage.
				if (type != 0 && type != 1 && type != 3 && type != 5)
				{
					return;
				}

				// The hit is checked again on the first frame after 6, against hitHeight and the
				// unscaled maxRange. A hero who moved out of reach counts as a dodge. With base
				// 200, max 300 and ratio 1.5, an attack starts below 400 units but lands only
				// below 300.
				if (!hasHit && frameIndex > 6)
				{
					hasHit = true;

					Hero hero = EnemyManager.getInstance().getHero();
					if (state == STATE_DIE || !hero.canAct())
					{
						return;
					}

					float distanceToHero = getPositionX() - EnemyManager.getInstance().getHero().getPositionX();
					float vertDistance = Math.abs(getPositionY() - EnemyManager.getInstance().getHero().getPositionY());

					if (vertDistance >= hitHeight || distanceToHero >= maxRange || distanceToHero <= 0)
					{
						StatisticsInfo.getInstance().onAttackDodged();
						return;
					}

					int dmg = damage;

					// Enraged melee multiplies damage by 5. Enraged projectiles instead use
					// ceil(damage * 2.5), so a damage of 3 becomes 8.
					if (enraged)
					{
						dmg = damage * 5;
					}

					// Type 5 passes hit kind 2 to the hero, and every other melee type passes 1.
					if (type == 5)
					{
						hero.takeDamage(dmg, 2);
					}
					else
					{
						hero.takeDamage(dmg, 1);
					}
				}
			}

			@Override
			public void onEnd(AnimatedSet animatedSprite)
			{
				if (previousState == STATE_RETREAT)
				{
					setState(STATE_RETREAT);
				}
				else if (previousState == STATE_IDLE)
				{
					setState(STATE_IDLE);
				}
			}
		});
	}

	/**
	 * Plays the attack animation twice in a row and fires one projectile in each play. hasHit is
	 * cleared between the two plays. The earlier state is restored only after the second play
	 * ends.
	 */
	private void doubleAttack()
	{
		attacking = true;
		final int previousState = state;
		state = STATE_ATTACK;
		if (type == 4)
		{
			// Type 4 plays its double attack 1.5 times faster; the second onEnd restores the
			// normal speed.
			setFrameRate(getFrameRate() * 1.5f);
		}
		else
		{
			resetFrameRate();
		}

		playFromWithListener("attack", 0, new AnimationListener()
		{

			@Override
			public void onStart(AnimatedSet animatedSprite)
			{
			}

			@Override
			public void onFrame(AnimatedSet animatedSprite, int frameIndex)
			{
				if ((type == 4 || type == 2) && !hasHit && frameIndex > 4)
				{
					hasHit = true;
					if (type == 4)
					{
						shootArrow();
					}
					else
					{
						shootKunai();
					}
				}
			}

			@Override
			public void onEnd(AnimatedSet animatedSprite)
			{
				hasHit = false;

				playFromWithListener("attack", 0, new AnimationListener()
				{

					@Override
					public void onStart(AnimatedSet animatedSprite)
					{
					}

					@Override
					public void onFrame(AnimatedSet animatedSprite, int frameIndex)
					{
						if ((type == 4 || type == 2) && !hasHit && frameIndex > 4)
						{
							hasHit = true;
							if (type == 4)
							{
								shootArrow();
							}
							else
							{
								shootKunai();
							}
						}
					}

					@Override
					public void onEnd(AnimatedSet animatedSprite)
					{
						resetFrameRate();

						if (previousState == STATE_RETREAT)
						{
							setState(STATE_RETREAT);
						}
						else if (previousState == STATE_IDLE)
						{
							setState(STATE_IDLE);
						}
					}
				});
			}
		});
	}

	/**
	 * Tutorial step 10 in onManagedUpdate can change this value to -10.
	 */
	public int getDamage()
	{
		return damage;
	}

	/**
	 * Aims from half a frame height above getY() at half the hero's frame height above its y. The
	 * aim leads the hero horizontally by the current speed times the vertical gap as a fraction of
	 * the camera height. At speed 300, a gap of 240 and a camera height of 480, the lead is 150
	 * units.
	 */
	private void shootArrow()
	{
		Hero hero = EnemyManager.getInstance().getHero();

		RecyclableSprite arrow = ArrowManager.getInstance().spawn();

		if (enraged)
		{
			arrow.setDamage((int) Math.ceil(damage * 2.5f));
		}
		else
		{
			arrow.setDamage(damage);
		}

		arrow.setTextureRegion(TextureCache.getRegion("e6_arrow.png"));
		arrow.setRotationCenter(arrow.getWidth() * 0.5f, arrow.getHeight() * 0.5f);
		arrow.setVertices(arrowOffsets);

		float startY = getY() - getFrameHeight() / 2.0f;
		float endY = hero.getY() - hero.getFrameHeight() * 0.5f;

		float startX = getX();
		float endX = hero.getX() + GameData.getInstance().getCurrentSpeed()
				* (Math.abs((startY - endY)) / MainActivity.CAMERA_HEIGHT);

		float startAngle = MathUtils.atan2((endY - startY), (endX - startX));
		// Adding 180 degrees flips the sign of cos and sin, so the negated velocity terms below
		// point from the shooter toward the target. The current speed is then subtracted so the
		// arrow also scrolls with the world.
		float endAngle = org.andengine.util.math.MathUtils.radToDeg(startAngle) + 180;

		arrow.setPosition(startX, startY);
		arrow.setRotation(endAngle);
		arrow.setAngle(endAngle);
		arrow.setVelocity(-RecyclableSprite.flightSpeed * MathUtils.cosDeg(endAngle)
				- GameData.getInstance().getCurrentSpeed(), -RecyclableSprite.flightSpeed
				* MathUtils.sinDeg(endAngle));
	}

	/**
	 * Follows the same aiming and velocity path as shootArrow, with the kunai texture and the
	 * kunaiOffsets vertices instead.
	 */
	private void shootKunai()
	{
		Hero hero = EnemyManager.getInstance().getHero();

		RecyclableSprite arrow = ArrowManager.getInstance().spawn();

		if (enraged)
		{
			arrow.setDamage((int) Math.ceil(damage * 2.5f));
		}
		else
		{
			arrow.setDamage(damage);
		}

		arrow.setTextureRegion(TextureCache.getRegion("kunai.png"));
		arrow.setRotationCenter(arrow.getWidth() * 0.5f, arrow.getHeight() * 0.5f);
		arrow.setVertices(kunaiOffsets);

		float startY = getY() - getFrameHeight() / 2.0f;
		float endY = hero.getY() - hero.getFrameHeight() * 0.5f;

		float startX = getX();
		float endX = hero.getX() + GameData.getInstance().getCurrentSpeed()
				* (Math.abs((startY - endY)) / MainActivity.CAMERA_HEIGHT);

		float startAngle = MathUtils.atan2((endY - startY), (endX - startX));
		float endAngle = org.andengine.util.math.MathUtils.radToDeg(startAngle) + 180;

		arrow.setPosition(startX, startY);
		arrow.setRotation(endAngle);
		arrow.setAngle(endAngle);
		arrow.setVelocity(-RecyclableSprite.flightSpeed * MathUtils.cosDeg(endAngle)
				- GameData.getInstance().getCurrentSpeed(), -RecyclableSprite.flightSpeed
				* MathUtils.sinDeg(endAngle));
	}

}
