/*
 * Base scene for overlays shown as child scenes. Touches are bound on press and move, and touch
 * areas are checked front to back, so the topmost area answers first.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.util.GameUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

public class OverlayScene extends Scene {

	public OverlayScene() {
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		setOnAreaTouchTraversalFrontToBack();
	}

	protected void showAsChild(Scene parent, boolean suspend) {
		// The parent is still drawn and never gets touches. The suspend flag decides whether its
		// updates stop.
		parent.setChildScene(this, false, suspend, true);
		setX(GameUtil.cameraLeftEdge(RGame.CAMERA_WIDTH));
	}

	/**
	 * Covers the full camera area in black at half opacity.
	 */
	public static void addDimmer(Entity entity) {
		Rectangle dimmer = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
		dimmer.setColor(0, 0, 0);
		dimmer.setAlpha(.5f);
		entity.attachChild(dimmer);
	}
}
