/*
 * Checks AnimatedSet against a small sheet with three layers. One-shot playback must end once on
 * the final frame, leaving only that frame's layer visible. A set given data with skips, with a
 * layer's texture swapped in between, must then take fresh data that skips nothing and end with
 * one tile per layer. Setup fills TextureCache with one shared region before the pool and sheet
 * are built, so every layer name resolves.
 */
package com.zensarel.game.roa.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedSetTest {

	private SpritePool pool;
	private SpriteSheetData sheet;
	/**
	 * Counts onEnd calls across both plays in a test, so the second assertion expects 2.
	 */
	private int ends;

	/** Layers a, b and c; "run" shows a, then b, then c; "still" is one frame showing a. 10 frames a second. */
	@Before
	public void sheetOfThreeLayers() throws Exception {
		TextureRegion region = new TextureRegion(null, 0, 0, 10, 10);
		// The cache is created before the region puts, since the puts go into the instance that
		// create makes.
		TextureCache.create();
		for (String name : new String[] { "a", "b", "c" }) {
			TextureCache.getInstance().regions.put(name + ".png", region);
		}
		pool = new SpritePool(new Entity(), region, null);
		String layer = "{\"id\":%d,\"x\":0,\"y\":0,\"r\":0}";
		sheet = new SpriteSheetData(new JSONObject("{\"name\":\"ninja\",\"fps\":10,\"width\":10,\"height\":10,"
				+ "\"baseWidth\":10,\"bitmap\":[\"a\",\"b\",\"c\"],\"animations\":["
				+ "{\"name\":\"still\",\"frames\":[[" + String.format(layer, 0) + "]]},"
				+ "{\"name\":\"run\",\"frames\":[[" + String.format(layer, 0) + "],[" + String.format(layer, 1) + "],["
				+ String.format(layer, 2) + "]]}]}"));
	}

	@Test
	public void anAnimationPlayedOnceEndsOnItsLastFrame() {
		AnimatedSet set = new AnimatedSet(pool);
		set.setData(sheet, null);
		AnimatedSet.AnimationListener listener = new AnimatedSet.AnimationListener() {
			@Override
			public void onStart(AnimatedSet aset) {
			}

			@Override
			public void onFrame(AnimatedSet aset, int frame) {
			}

			@Override
			public void onEnd(AnimatedSet aset) {
				ends++;
			}
		};

		set.play("still", 0, 0, listener);
		// Three updates of 0.11 s pass the single 0.1 s frame of "still", and the listener sees
		// one end.
		step(set, 3);
		assertEquals(1, ends);
		assertTrue(set.findTile("a").isVisible());

		set.play("run", 0, 0, listener);
		// 0.44 s covers all three 0.1 s frames of "run", so it ends on layer c with a and b
		// hidden.
		step(set, 4);
		assertEquals(2, ends);
		assertTrue(set.findTile("c").isVisible());
		assertFalse(set.findTile("b").isVisible());
	}

	@Test
	public void layersSkippedOnceTakeTilesWhenTheNextDataSkipsNone() throws Exception {
		AnimatedSet set = new AnimatedSet(pool);
		set.setDataWithSkips(sheet, null, 0);
		set.swapTextures(new String[] { "c" }, new String[] { "b" });

		// The new sheet lists only a and b and passes no skips; the set must hold exactly those
		// two tiles, b among them.
		set.setDataWithSkips(new SpriteSheetData(new JSONObject("{\"name\":\"ninja2\",\"fps\":10,\"width\":10,"
				+ "\"height\":10,\"baseWidth\":10,\"bitmap\":[\"a\",\"b\"],\"animations\":[]}")), null, (int[]) null);
		assertEquals(2, set.tiles.size);
		assertNotNull(set.findTile("b"));
	}

	private static void step(AnimatedSet set, int frames) {
		for (int i = 0; i < frames; i++) {
			// 0.11 s is a little over one frame at 10 fps, so each call moves on at least one
			// frame.
			set.onUpdate(0.11f);
		}
	}
}
