/*
 * Checks that ScrollContainer.RepeatedShape draws its tile enough times to span a 960-wide camera,
 * keeping the x entry (index 12) of the matrix seen at the last draw.
 */
package com.zensarel.game.roa.scroll;

import static org.junit.Assert.assertEquals;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.util.GLState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepeatedShapeTest {

	@Test
	public void tilesCoverTheWholeCameraWidth() {
		// A one-element array, so the anonymous subclass can write the value back.
		final float[] lastX = new float[1];
		Rectangle tile = new Rectangle(0, 0, 480, 10, null) {
			@Override
			public void onDraw(GLState pGLState, Camera pCamera) {
				lastX[0] = pGLState.getModelViewProjectionGLMatrix()[12];
			}
		};

		// A 480-wide tile with a one-pixel overlap advances 479 per copy, so copies start at 0,
		// 479 and 958.
		new ScrollContainer.RepeatedShape(1, tile).draw(new GLState(), new Camera(0, 0, 960, 640), 0);

		// Tiles overlap by a pixel, so a third one is needed to reach the right edge.
		assertEquals(958, lastX[0], 0);
	}
}
