/*
 * Checks the options dialog opened from the main menu's settings button: the sound and music
 * toggles with their saved values, the rate and policy links, the graphics toggle with its restart
 * prompt, and the credits page. Each test starts with the promo closed and the dialog open. A
 * toggle is found by the y position of the label sprite on its row.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.hud.ToggleSprite;
import com.zensarel.game.roa.scene.CreditsScene;
import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.scene.OptionsDialog;
import com.zensarel.game.roa.scene.RestartScene;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.SoundUtils;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionsTest extends GameTest {

	@Before
	public void openOptions() {
		closePromo();
		tap("button_setting.png");
		idle(1.5f);
	}

	/**
	 * The menu is the game scene's child, and the dialogs opened from it are the menu's own child.
	 */
	private Scene menuChild() {
		return gameScene().getChildScene().getChildScene();
	}

	/** The toggle on the row of this label. */
	private ToggleSprite toggleOf(String label) {
		Sprite row = findSprite(label);
		// The y positions must be exactly equal, so a toggle and its label must sit at the same
		// height; a label that is not on screen leaves row null and throws.
		return (ToggleSprite) find(e -> e instanceof ToggleSprite && e.getY() == row.getY());
	}

	private String nextLink() {
		// Takes the next started intent off Robolectric's queue, so each call uses up one link.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void optionsToggleAndSaveSoundAndMusicOpenTheLinksAndRestartForSd() {
		assertEquals(6, GameScene.getState());
		assertTrue(menuChild() instanceof OptionsDialog);
		PreferencesManager prefs = PreferencesManager.getInstance();
		Music theme = SoundUtils.loadMusic(0, "theme.ogg");
		assertTrue(theme.isPlaying());

		// The setting is read back with true as the default, so only a saved false passes.
		tap(toggleOf("t_sound.png"));
		assertFalse(SoundUtils.isSoundEnabled());
		assertFalse(prefs.getBoolean(SoundUtils.KEY_SOUND, true));

		tap(toggleOf("t_music.png"));
		assertFalse(theme.isPlaying());
		assertFalse(prefs.getBoolean(SoundUtils.KEY_MUSIC, true));
		// Turning music back on must restart the theme and save true.
		tap(toggleOf("t_music.png"));
		assertTrue(theme.isPlaying());
		assertTrue(prefs.getBoolean(SoundUtils.KEY_MUSIC, false));

		tap("b_rate.png");
		assertEquals("market://details?id=com.zensarel.game.roa", nextLink());
		tap("b_policy.png");
		assertEquals("http://game-studio.example/privacy-policy.txt", nextLink());

		// The graphics toggle first asks for a restart; yes saves the lower setting, finishes the
		// activity and starts it again.
		tap(toggleOf("t_graphic.png"));
		idle(1.5f);
		assertTrue(menuChild() instanceof RestartScene);
		tap("b_yes.png");

		assertFalse(AppPreferences.isOptionsGraph());
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The restarted activity is only created, and its camera width of 480 shows that the saved
		// setting took effect.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).create().get();
		assertEquals(480, restarted.getEngine().getCamera().getWidth(), 0);
	}

	@Test
	public void laterKeepsHdAndGoesBackToTheOptions() {
		tap(toggleOf("t_graphic.png"));
		idle(1.5f);
		// Later closes the prompt without saving, so the setting stays on and the toggle keeps its
		// state.
		tap("b_later.png");
		idle(1.5f);

		assertTrue(AppPreferences.isOptionsGraph());
		assertTrue(menuChild() instanceof OptionsDialog);
		assertTrue(toggleOf("t_graphic.png").isToggled());
	}

	@Test
	public void creditsOpenFromTheOptionsAndGoBackToThem() {
		tap("b_credit.png");
		idle(1.5f);
		assertTrue(menuChild() instanceof CreditsScene);
		assertNotNull(findSprite("h_credits.png"));
		tap("b_likeus.png");
		// The credits page has its own link, which is also read off the started-activity queue.
		assertEquals("http://www.facebook.com/examplestudio", nextLink());

		tap("b_back.png");
		idle(1.5f);

		// Back from the credits returns to the options dialog rather than the menu, with the state
		// still 6.
		assertEquals(6, GameScene.getState());
		assertTrue(menuChild() instanceof OptionsDialog);
	}
}
