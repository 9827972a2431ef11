/*
 * Checks the game right after launch: GameScene reaches state 5 with the main menu as its child
 * scene and the menu's five buttons drawn. Pressing back at that menu finishes the activity.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.scene.MainMenuScene;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void gameStartsToTheMainMenu() {
		assertEquals(5, GameScene.getState());
		assertTrue(gameScene().getChildScene() instanceof MainMenuScene);
		for (String button : new String[] { "button_start1.png", "button_record.png", "button_powerup.png",
				"button_setting.png", "b_quest.png" }) {
			// The sprite name is the failure message, so a missing button names itself.
			assertNotNull(button, findSprite(button));
		}
	}

	@Test
	public void backAtTheMainMenuFinishesTheActivity() {
		closePromo();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(activity.isFinishing());
	}
}
