/*
 * Checks that AnimationData gives a layer with no sx, sy or a keys a scale of 1 on both axes and
 * an alpha of 1. The other layer in the same frame sets all three, so the defaults cannot come
 * from it.
 */
package com.zensarel.game.roa.physics;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationDataTest {

	@Test
	public void aLayerWithoutScaleOrAlphaIsDrawnAtOne() throws Exception {
		AnimationData data = new AnimationData(new JSONObject("{\"name\":\"run\",\"frames\":[["
				+ "{\"id\":0,\"x\":0,\"y\":0,\"r\":0,\"sx\":0.5,\"sy\":2,\"a\":0.3},"
				+ "{\"id\":1,\"x\":4,\"y\":-9,\"r\":0}]]}"));

		// frames[0][1] is the second layer of the first frame, the one with no sx, sy or a.
		AnimationFrame head = data.frames[0][1];
		assertEquals(1f, head.scaleX, 0f);
		assertEquals(1f, head.scaleY, 0f);
		assertEquals(1f, head.alpha, 0f);
	}
}
