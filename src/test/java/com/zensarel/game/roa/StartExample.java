package com.zensarel.game.roa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.timeserver.TimeServer;

import java.io.IOException;
import java.time.Duration;

import org.andengine.engine.ScreenPrinter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, which hosts it here, and prints what the screen holds once the
 * main menu is up. Not part of the default test run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws IOException {
		// The game's time server can't be had: a stand-in on this machine answers in its place.
		TimeServer timeServer = TimeServer.start();
		System.setProperty("roa.time.url", timeServer.getUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int second = 0; second < 30 && GameScene.getState() != 5; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ScreenPrinter.print(activity.getEngine());
		timeServer.stop();
	}
}
