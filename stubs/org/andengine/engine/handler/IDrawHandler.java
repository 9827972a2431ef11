// Stand-in for AndEngine's IDrawHandler (GLES2 branch): called on every draw pass (nothing reaches the GPU).
package org.andengine.engine.handler;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IDrawHandler {

	public void onDraw(final GLState pGLState, final Camera pCamera);
}
