/*
 * Shows short-lived blood splats from a pool of sprites attached to one entity. spawn picks one of
 * two textures at random and centres the sprite on the given point. It randomises rotation, alpha
 * and scale, then registers a modifier chain that grows the splat, holds it, fades it out and
 * calls recycle itself. recycle hides the sprite, stops its updates and returns it to the pool;
 * recycleAll does this for every splat still tracked.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class BloodSplatManager {

	private Pool<TextureSprite> pool;

	private Array<TextureSprite> activeSprites = new Array<TextureSprite>();
	private static BloodSplatManager instance;

	public static void init(final IEntity entity, final VertexBufferObjectManager vbo) {
		instance = new BloodSplatManager(entity, vbo);
	}

	public static BloodSplatManager getInstance() {
		return instance;
	}

	private BloodSplatManager(final IEntity entity,
			final VertexBufferObjectManager vbo) {
		pool = new Pool<TextureSprite>() {

			@Override
			protected TextureSprite newObject() {
				return createSprite();
			}

			protected TextureSprite createSprite() {
				final TextureSprite sprite = new TextureSprite(0, 0,
						TextureCache.getRegion("blood1.png"), RGame.vbo);

				entity.attachChild(sprite);

				return sprite;
			}
		};

	}

	public TextureSprite spawn(float x, float y) {
		TextureSprite sprite = pool.obtain();
		if (MathUtils.randomBoolean()) {
			sprite.setTextureRegion(TextureCache.getRegion("blood1.png"));
		} else {
			sprite.setTextureRegion(TextureCache.getRegion("blood2.png"));
		}

		// Scaling pivots on the middle, so the splat grows in place around the point it was
		// centred on.
		sprite.setScaleCenter(sprite.getWidth() * 0.5f,
				sprite.getHeight() * 0.5f);

		sprite.setVisible(true);
		// Re-enables the updates that recycle turned off; without it the modifiers below would not
		// run.
		sprite.setIgnoreUpdate(false);

		sprite.clearEntityModifiers();

		sprite.setRotation(MathUtils.random(0, 180));
		// Set before the modifier chain is built because the fade reads getAlpha as its start
		// value.
		sprite.setAlpha(MathUtils.random(0.5f, 0.75f));

		// Subtracts half the size so (x, y) is the centre; for example, a 64×64 splat spawned at
		// (200, 100) is placed at (168, 68).
		sprite.setPosition(x - sprite.getWidth() * 0.5f,
				y - sprite.getHeight() * 0.5f);

		float scale1 = MathUtils.random(0.3f, 0.5f);
		float scale2 = MathUtils.random(0.6f, 0.9f);

		sprite.setScale(scale1);

		// The sequence scales from scale1 to scale2 over 0.1–0.2 s, waits 0.4–0.8 s, then fades to
		// zero over 0.4–0.8 s. The parallel delay of at most 0.2 s is always shorter than the
		// sequence's minimum of 0.9 s, so it adds no time.
		sprite.registerEntityModifier(new ParallelEntityModifier(
				new DelayModifier(MathUtils.random(0, 0.2f)),
				new SequenceEntityModifier(
						new ScaleModifier(MathUtils.random(0.1f, 0.2f),
								scale1, scale2),
						new DelayModifier(MathUtils.random(0.4f, 0.8f)),
						new AlphaModifier(MathUtils.random(0.4f, 0.8f), sprite
								.getAlpha(), 0, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> modifier, IEntity item) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> modifier, IEntity item) {
								// Recycles when the fade ends, so a splat returns to the pool
								// without the caller doing it.
								recycle(sprite);
							}

						}))));
		
		activeSprites.add(sprite);

		return sprite;
	}

	public void recycle(TextureSprite sprite) {
		sprite.setVisible(false);
		sprite.setIgnoreUpdate(true);
		pool.free(sprite);
		
		activeSprites.removeValue(sprite, true);
	}
	
	public void recycleAll(){
		for (int i = activeSprites.size - 1; i >= 0; i--) {
			recycle(activeSprites.get(i));
		}
	}
}
