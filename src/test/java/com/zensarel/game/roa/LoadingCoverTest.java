/*
 * Relaunches the activity and waits until the loading cover is the game scene's child scene. It
 * then registers an update handler on the game scene that sums the seconds it is given. After half
 * a second the cover must still be up and more than 0.4 s must have been counted.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertTrue;

import com.zensarel.game.common.promote.PromoteLoadingScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The loading cover after the splash is shown without suspending the game scene under it. */
public class LoadingCoverTest extends GameTest {

	@Test
	public void theGameSceneKeepsUpdatingBehindTheLoadingCover() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idleUntil(() -> gameScene().getChildScene() instanceof PromoteLoadingScene);

		// A one-element array lets the anonymous handler add to a local value.
		float[] updated = { 0 };
		gameScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				updated[0] += pSecondsElapsed;
			}

			@Override
			public void reset() {
			}
		});
		idle(0.5f);
		assertTrue(gameScene().getChildScene() instanceof PromoteLoadingScene);
		assertTrue("updated for " + updated[0] + " s", updated[0] > 0.4f);
	}
}
