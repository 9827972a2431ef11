package com.zensarel.game.roa;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.timeserver.TimeServer;

import java.io.IOException;
import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a device would and drives it as a player does: taps on the activity's view at
 * what the screen shows, time by the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected TimeServer timeServer;

	@Before
	public void startGame() throws IOException {
		// The game's time server can't be had: a stand-in on this machine answers in its place.
		timeServer = TimeServer.start();
		// Set before the activity is built, so anything read while the game sets up already sees
		// the local server's address.
		System.setProperty("roa.time.url", timeServer.getUrl());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Waits at most 60 s of looper time and does not fail if the state never comes; a later
		// assertion shows it.
		idleUntilState(5);
	}

	@After
	public void stopTimeServer() {
		timeServer.stop();
	}

	protected void idle(float seconds) {
		// Runs whatever the main looper has due within the span. Fractions of a millisecond are
		// dropped, so 0.0005 s runs nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets time run, a tenth of a second at a time, until the game is in the state (at most 60 s). */
	protected void idleUntilState(int state) {
		// 600 steps of 0.1 s cap the wait at 60 s. When the cap is reached the method returns
		// without failing.
		for (int i = 0; i < 600 && GameScene.getState() != state; i++) {
			idle(0.1f);
		}
	}

	protected GameScene gameScene() {
		return (GameScene) activity.getGameScene();
	}

	/** Touches down and up at a point of the camera, as a finger on the view. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Lets 50 ms pass after the tap, so whatever the tap posted has run before the caller
		// checks the state.
		idle(0.05f);
	}

	protected void touch(int action, float x, float y) {
		// The game's surface is the first child of the content frame. Taps go there, not to the
		// activity.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Camera camera = activity.getEngine().getCamera();
		long now = SystemClock.uptimeMillis();
		// Camera coordinates are scaled to view pixels. With a camera 800 wide and a view 1600
		// wide, x = 100 lands at 200.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / camera.getWidth(),
				y * view.getHeight() / camera.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of an entity that is on screen. */
	protected void tap(IAreaShape shape) {
		// The centre in scene coordinates, which tap then treats as camera coordinates.
		float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		tap(centre[0], centre[1]);
	}

	/** Taps the visible sprite showing the region, failing if the screen shows none. */
	protected void tap(String region) {
		Sprite sprite = findSprite(region);
		assertNotNull(region + " is not on screen", sprite);
		tap(sprite);
	}

	/** The visible sprite that shows the region, in the scene, its child scenes or the HUD. */
	protected Sprite findSprite(String region) {
		// Sprites without a texture region are skipped rather than dereferenced.
		return (Sprite) find(entity -> entity instanceof Sprite && ((Sprite) entity).getTextureRegion() != null
				&& region.equals(((Sprite) entity).getTextureRegion().getName()));
	}

	/** The visible text that reads the string. */
	protected Text findText(String text) {
		// contentEquals compares characters, so a Text holding any CharSequence matches when its
		// characters match.
		return (Text) find(entity -> entity instanceof Text && text.contentEquals(((Text) entity).getText()));
	}

	protected IEntity find(java.util.function.Predicate<IEntity> match) {
		IEntity found = null;
		// The game scene is searched before each nested child scene. A match in an outer scene
		// wins over one in a dialog above it.
		for (Scene scene = gameScene(); scene != null && found == null; scene = scene.getChildScene()) {
			found = find(scene, match);
		}
		if (found == null && activity.getEngine().getCamera().getHUD() != null) {
			found = find(activity.getEngine().getCamera().getHUD(), match);
		}
		return found;
	}

	protected IEntity find(IEntity parent, java.util.function.Predicate<IEntity> match) {
		// Children are walked last to first, the ones drawn on top first. An invisible entity
		// hides its whole subtree.
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			IEntity child = parent.getChildByIndex(i);
			if (!child.isVisible()) {
				continue;
			}
			if (match.test(child)) {
				return child;
			}
			IEntity found = find(child, match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Closes the promo that the main menu shows over itself once a process, so over the first game a
	 * JVM starts, if it is up.
	 */
	protected void closePromo() {
		// Half a second for the promo to come up; if it has not, nothing is tapped.
		idle(0.5f);
		if (findSprite("gfx/apppromote2/close_btn.png") != null) {
			tap("gfx/apppromote2/close_btn.png");
		}
	}

	/** A rule saving a preference before the game starts, as an earlier session would have. */
	protected static TestRule savedBeforeStart(String key, boolean value) {
		return (base, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				// commit() stores synchronously, and rules wrap the @Before methods, so the value
				// is saved before startGame launches the activity.
				RuntimeEnvironment.getApplication().getSharedPreferences("GAME_PREFERENCES", Context.MODE_PRIVATE).edit()
						.putBoolean(key, value).commit();
				base.evaluate();
			}
		};
	}

	/** From the main menu: taps Play, skips the intro and lets the hero land. */
	protected void startRun() {
		closePromo();
		tap("button_start1.png");
		// The intro does not play on every start, so skip is tapped only while it shows.
		if (GameScene.getState() == GameScene.STATE_CUTSCENE) {
			tap("b_skip.png");
		}
		// Three seconds for the hero to land before the caller acts.
		idle(3);
	}

	/** Lets time run, a tenth of a second at a time, until the condition holds (at most 60 s). */
	protected void idleUntil(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			idle(0.1f);
		}
	}

	/** A finger down at (x, fromY), moved to (x, toY) and lifted. */
	protected void swipe(float x, float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		// Small gaps between down, move and up give the drag a duration rather than one instant.
		idle(0.02f);
		touch(MotionEvent.ACTION_MOVE, x, toY);
		idle(0.02f);
		touch(MotionEvent.ACTION_UP, x, toY);
		idle(0.05f);
	}

	/** Closes the game and starts it again to the main menu; the saved preferences stay. */
	protected void relaunch() {
		// The old activity is fully torn down before a new one is built; saved preferences are not
		// cleared.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idleUntilState(GameScene.STATE_MAIN_MENU);
	}

	/** Closes the game and starts it again at this mission set, as saved by the quest manager. */
	protected void relaunchAtMissionSet(int set) {
		// Committed before the relaunch so the new activity reads it as it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("QUEST_SAVED", Context.MODE_PRIVATE).edit()
				.putInt("CURRENT_SET", set).commit();
		relaunch();
	}
}
