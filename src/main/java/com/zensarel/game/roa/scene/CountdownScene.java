/*
 * Shows a "starting in" banner with a number that counts 3, 2, 1, 0 in 0.75 s steps, pulsing at
 * each change, and then hands control back to the owning GameScene. setup must run before
 * startCountdown, because it creates the sprite and text that the countdown and the sprite's
 * overrides use.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class CountdownScene extends Scene {

	private GameScene listener;
	private UncoloredSprite startSprite;
	private Text countText;
	private int count;

	public CountdownScene() {
		setBackgroundEnabled(false);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnAreaTouchTraversalFrontToBack();
	}

	public void setup(GameScene listener) {
		this.listener = listener;

		// Visibility and alpha are forwarded to countText, so hiding or fading the banner also
		// hides or fades the number. countText is assigned only further down, so these overrides
		// depend on setup having completed.
		startSprite = new UncoloredSprite(0, 0, TextureCache.getRegion("t_startingin.png"), RGame.vbo) {
			@Override
			public void setVisible(boolean pVisible) {
				countText.setVisible(pVisible);
				super.setVisible(pVisible);
			}

			@Override
			public void setAlpha(float pAlpha) {
				countText.setAlpha(pAlpha);
				super.setAlpha(pAlpha);
			}
		};
		attachChild(startSprite);

		GameUtil.centerShapeInArea(startSprite, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

		startSprite.setY(startSprite.getY() - 50 / ScreenScale.getScale());

		// A capacity of 1 holds a single character, which is enough for the digits 3 to 0.
		countText = new Text(0, startSprite.getY() + startSprite.getHeight(),
		        FontCache.loadFont("number72.fnt"), "1", 1, new TextOptions(
		                HorizontalAlign.CENTER), RGame.vbo);
		attachChild(countText);
		GameUtil.centerTextWidth(countText, RGame.CAMERA_WIDTH);
	}
	
	/**
	 * Left empty, so a back press during the countdown does nothing.
	 */
	@Override
	public void back() {
		
	}

	public void startCountdown() {
		// Starting at 3 with a tick every 0.75 s, the display reaches 0 on the third tick, 2.25 s
		// after this call.
		count = 3;
		countText.setText("" + count);
		pulseText();

		// Clearing first stops a repeated call from running two timers on the same text.
		countText.clearUpdateHandlers();
		// The timer repeats every 0.75 s until count reaches 0, where it is cleared.
		countText.registerUpdateHandler(new TimerHandler(0.75f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				count--;

				countText.setText("" + count);
				pulseText();

				// At 0, play starts through state 0 when the tutorial is off. When the tutorial is
				// on, the tutorial overlay comes back instead.
				if (count == 0) {
					countText.clearUpdateHandlers();
					if (!listener.isTutorialEnabled()) {
						listener.switchToState(GameScene.STATE_RUN);
					} else {
						listener.resumeTutorial();
					}
				}
			}
		}));
	}

	private void pulseText() {
		// Scaling about the middle keeps the digit in place as it grows. Clearing modifiers and
		// resetting the scale to 1 stops pulses from stacking. Each 1 s pulse outlasts the 0.75 s
		// tick, so the next tick cuts it short.
		countText.setScaleCenter(countText.getWidth() / 2, countText.getHeight() / 2);
		countText.clearEntityModifiers();
		countText.setScale(1);
		countText.registerEntityModifier(new ScaleModifier(1, 1, 1.5f, EaseQuartOut.getInstance()));
	}

}
