/*
 * Checks that each of four physics sprite types, flipped horizontally at the origin, mirrors every
 * outline point across its 10-wide region. The mirror maps x to 10 - x and keeps y, whether the
 * outline has three points or five.
 */
package com.zensarel.game.roa.physics;

import static org.junit.Assert.assertArrayEquals;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsSpriteTest {

	private static final VertexBufferObjectManager VBO = null;
	private static final TextureRegion REGION = new TextureRegion(null, 0, 0, 10, 10);
	private static final float[] TRIANGLE = { 0, 0, 4, 0, 0, 6 };
	/**
	 * Each x of TRIANGLE mirrored as 10 - x: (4, 0) becomes (6, 0) and (0, 6) becomes (10, 6).
	 */
	private static final float[] TRIANGLE_MIRRORED = { 10, 0, 6, 0, 10, 6 };

	@Test
	public void aFlippedOutlineIsMirroredWholeWhateverItsNumberOfPoints() {
		PhysicsSprite sprite = flippedAtOrigin(new PhysicsSprite(REGION, VBO));
		sprite.setVertices(TRIANGLE);
		assertArrayEquals(TRIANGLE_MIRRORED, sprite.getSceneVertices(), 0f);

		PhysicsTextureSprite textureSprite = flippedAtOrigin(new PhysicsTextureSprite(REGION, VBO));
		textureSprite.setVertices(TRIANGLE);
		assertArrayEquals(TRIANGLE_MIRRORED, textureSprite.getSceneVertices(), 0f);

		PhysicsTiledSprite tiledSprite = flippedAtOrigin(new PhysicsTiledSprite(new TiledTextureRegion(null, REGION), VBO));
		tiledSprite.setVertices(TRIANGLE);
		assertArrayEquals(TRIANGLE_MIRRORED, tiledSprite.getSceneVertices(), 0f);

		PhysicsAnimatedSprite animatedSprite = flippedAtOrigin(new PhysicsAnimatedSprite(new TiledTextureRegion(null, REGION), VBO));
		// Five points, so the mirror must cover every point and not a fixed count.
		animatedSprite.setVertices(new float[] { 0, 0, 4, 0, 5, 3, 2, 6, 0, 3 });
		// (5, 3) sits on the mirror line and stays, while (2, 6) becomes (8, 6).
		assertArrayEquals(new float[] { 10, 0, 6, 0, 5, 3, 8, 6, 10, 3 }, animatedSprite.getSceneVertices(), 0f);
	}

	/**
	 * Placed at 0, 0 so that scene vertices equal the mirrored local ones.
	 */
	private static <T extends Sprite> T flippedAtOrigin(T sprite) {
		sprite.setPosition(0, 0);
		sprite.setFlippedHorizontal(true);
		return sprite;
	}
}
