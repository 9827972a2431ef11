// Stand-in for AndEngine's HUD (GLES2 branch): a scene drawn over the camera's scene, without background.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {

	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
