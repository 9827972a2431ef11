/*
 * Produces explosion bursts as sprays of particle sprites drawn from one shared pool. spawn picks
 * one of two bursts by type, plays a sound for it and offsets particle speed by the current game
 * speed. Each burst places particles around the point, sends them outward and registers modifiers
 * that shrink, fade and spin them; the finish listener recycles each particle. The tile index on
 * each particle records its burst type, and recycle uses it to lower that type's counter. init
 * fills and empties the pool once, so the first bursts reuse sprites.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import javax.microedition.khronos.opengles.GL10;

public class ExplosionManager {

	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;

	private Pool<PhysicsTextureSprite> pool;

	private Array<PhysicsTextureSprite> activeParticles;
	private static ExplosionManager instance;

	/**
	 * Static and public, but the constructor overwrites it with 500 divided by the screen scale;
	 * for example, a scale of 2 gives 250.
	 */
	public static int speed1 = 500;
	public static int speed2 = 500;
	/**
	 * Per-type counters raised in the spawn loops and lowered in recycle; each loop stops creating
	 * particles once its counter reaches 100.
	 */
	private int countType1;
	private int countType2;
	IEntity layer;
	private float windSpeed;

	public static ExplosionManager getInstance() {
		return instance;
	}

	public static ExplosionManager init(final IEntity entity,
			VertexBufferObjectManager vbo) {
		instance = new ExplosionManager(entity, vbo);

		// tạo trước 1 số lượng vụ nổ trước khi vào trận khi vụ nổ xảy ra
		for (int i = 0; i < 20 * 4; i++) {
			instance.activeParticles.add(instance.pool.obtain());
		}

		instance.recycleAll();

		return instance;
	}

	public ExplosionManager(final IEntity entity,
			final VertexBufferObjectManager vbo) {

		speed1 = (int) (500 / ScreenScale.getScale());
		speed2 = (int) (500 / ScreenScale.getScale());

		layer = entity;
		countType1 = 0;
		countType2 = 0;
		activeParticles = new Array<PhysicsTextureSprite>();

		pool = new Pool<PhysicsTextureSprite>() {

			@Override
			protected PhysicsTextureSprite newObject() {
				return createParticle();
			}

			protected PhysicsTextureSprite createParticle() {

				PhysicsTextureSprite sprite = new PhysicsTextureSprite(
						TextureCache.getRegion("pts_4.png"), vbo);
				// Standard alpha blending, so the fading alpha below shows as transparency.
				sprite.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				entity.attachChild(sprite);
				return sprite;
			}
		};
	}

	public void spawn(float x, float y, int type) {

		// The check runs once before a burst, so a burst started with 79 particles active still
		// adds up to 40 more.
		if (activeParticles.size >= 20 * 4) {
			return;
		}

		// The magnitude of the current game speed; it is subtracted from every particle's
		// horizontal velocity, so bursts drift left.
		windSpeed = Math.abs(GameData.getInstance().getCurrentSpeed());

		if (type == TYPE_1) {
			spawnParticles(x, y, true);
			SoundUtils.playSound(14);
		} else if (type == TYPE_2) {
			spawnSecondary(x, y, true);
			SoundUtils.playSound(15);
		}

		Logger.info("PoolExplosion::obtain() - mOnLive.size = ",
				activeParticles.size);
	}

	public void recycle(PhysicsTextureSprite sprite, int type) {
		sprite.setPosition(-500, -500);
		sprite.setVisible(false);
		sprite.setIgnoreUpdate(true);
		sprite.setAlpha(1);

		activeParticles.removeValue(sprite, true);
		pool.free(sprite);

		// The counter to lower comes from the caller's type argument, which the listeners and
		// recycleAll take from the sprite's tile index.
		if (type == TYPE_1) {
			countType1--;
		} else if (type == TYPE_2) {
			countType2--;
		}
	}

	private void spawnParticles(float x, float y, Boolean isExplosion) {
		int quantity;

		if (isExplosion) {
			// Both callers pass true, giving 40 particles; false would give 15, because 20 * 3 / 4
			// is integer division.
			quantity = 20 * 2;
		} else {
			quantity = 20 * 3 / 4;
		}

		for (int i = 0; i < quantity; i++) {

			// Once the cap of 100 is reached, the remaining iterations are skipped, so a burst may
			// come out smaller than quantity.
			if (countType1 >= 20 * 5)
				continue;

			countType1++;

			final PhysicsTextureSprite sprite = pool.obtain();
			sprite.setTileIndex(TYPE_1);
			sprite.setVisible(true);
			sprite.setIgnoreUpdate(false);
			sprite.clearEntityModifiers();

			activeParticles.add(sprite);

			float speed = speed1 * MathUtils.random(0.75f, 1);
			// Each index advances 24 degrees, plus a random 12 to 24; for example, i = 2 gives 60
			// to 72 degrees. With 40 particles the angles pass 360 and wrap round the circle.
			float angle = i * 24 + MathUtils.random(12, 24);
			float radius = MathUtils.random(5, 45);
			float rotation = MathUtils.random(0, 360);

			// sin gives the x offset and cos the y offset, so angle 0 points along +y; the radius
			// of 5 to 45 scatters the start points around (x, y).
			sprite.setPosition(
					x + radius * MathUtils.sinDeg(angle),
					y + radius * MathUtils.cosDeg(angle));

			sprite.setRotation(rotation);

			sprite.setVelocity(
					MathUtils.sinDeg(angle) * speed - windSpeed,
					MathUtils.cosDeg(angle) * speed);

			// Scale, rotation and the parallel modifier all last duration, while alpha starts
			// falling at 45% and reaches zero at 75%. For example, 0.4 s gives a full fade by 0.3
			// s and recycling at 0.4 s.
			float duration = MathUtils.random(0.25f, 0.5f);

			sprite.registerEntityModifier(new ParallelEntityModifier(
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> modifier,
								IEntity item) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier, IEntity item) {
							// Recycled when the whole parallel modifier ends, returning the
							// particle to the pool without caller action.
							recycle(sprite, sprite.getTileIndex());
						}
					}, new ScaleModifier(duration, 1.25f, 0.25f),
					new SequenceEntityModifier(new DelayModifier(duration
							* 0.45f), new AlphaModifier(duration * 0.30f, 1, 0)),
					new RotationModifier(duration, rotation, rotation
							+ MathUtils.random(90, 360))));

		}

	}

	/**
	 * Same as spawnParticles except for the tile index, speed2, the second counter and a longer
	 * life of 0.4 to 0.7 s.
	 */
	private void spawnSecondary(float x, float y, Boolean isExplosion) {
		int quantity;

		if (isExplosion) {
			quantity = 20 * 2;
		} else {
			quantity = 20 * 3 / 4;
		}

		for (int i = 0; i < quantity; i++) {
			if (countType2 >= 20 * 5)
				continue;

			countType2++;

			final PhysicsTextureSprite sprite = pool.obtain();
			sprite.setTileIndex(TYPE_2);

			sprite.setVisible(true);
			sprite.setIgnoreUpdate(false);
			sprite.clearEntityModifiers();

			activeParticles.add(sprite);

			float speed = speed2 * MathUtils.random(0.75f, 1);
			float angle = i * 24 + MathUtils.random(12, 24);
			float radius = MathUtils.random(5, 45);
			float rotation = MathUtils.random(0, 360);

			sprite.setPosition(
					x + radius * MathUtils.sinDeg(angle),
					y + radius * MathUtils.cosDeg(angle));

			sprite.setRotation(rotation);

			sprite.setVelocity(
					MathUtils.sinDeg(angle) * speed - windSpeed,
					MathUtils.cosDeg(angle) * speed);

			float duration = MathUtils.random(0.4f, 0.7f);

			sprite.registerEntityModifier(new ParallelEntityModifier(
					new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> modifier,
								IEntity item) {
						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> modifier, IEntity item) {
							recycle(sprite, sprite.getTileIndex());
						}
					}, new ScaleModifier(duration, 1.25f, 0.25f),
					new SequenceEntityModifier(new DelayModifier(duration
							* 0.45f), new AlphaModifier(duration * 0.30f, 1, 0)),
					new RotationModifier(duration, rotation, rotation
							+ MathUtils.random(90, 360))));

		}
	}

	public Array<PhysicsTextureSprite> getActive() {
		return activeParticles;
	}

	public void recycleAll() {
		// Walks backwards because recycle removes from activeParticles; each sprite's own tile
		// index picks the counter to lower.
		for (int i = activeParticles.size - 1; i >= 0; i--) {
			recycle(activeParticles.get(i), activeParticles.get(i)
					.getTileIndex());
		}
	}
}
