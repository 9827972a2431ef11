// Stand-in for AndEngine's Background (GLES2 branch): a plain colour behind the scene; nothing is drawn, so the
// colour is not kept.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background implements IBackground {

	/**
	 * Drops the colour, which AndEngine's Background clears the screen to when drawn.
	 */
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
