/*
 * Checks where ClipEntity puts its GL scissor box. A Robolectric shadow of GLES20 records the y
 * that glScissor receives. The test draws a clip moved 100 down on a 960x640 camera and checks
 * that bottom edge.
 */
package com.zensarel.game.common.scroll;

import static org.junit.Assert.assertEquals;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipEntityTest.Scissor.class)
public class ClipEntityTest {

	/** Keeps the last scissor box GL is given. */
	@Implements(GLES20.class)
	public static class Scissor {
		static int bottom;

		@Implementation
		protected static void glScissor(int x, int y, int width, int height) {
			bottom = y;
		}
	}

	@Test
	public void theScissorBoxSitsUnderAClipOffsetDownwards() {
		Camera camera = new Camera(0, 0, 960, 640);
		// With surface and camera the same size, scene pixels map one to one onto surface pixels,
		// so the expected value needs no scaling.
		camera.setSurfaceSize(0, 0, 960, 640);
		ClipEntity clip = new ClipEntity(0, 20, 200, 100);
		clip.setPosition(0, 100);

		clip.onManagedDraw(new GLState(), camera);

		// The clip spans y 120 to 220 from the top, so 420 up from the bottom.
		assertEquals(420, Scissor.bottom);
	}
}
