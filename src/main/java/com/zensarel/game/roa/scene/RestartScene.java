/*
 * Popup that asks whether to restart the game. Yes flips a stored boolean option in AppPreferences
 * and then restarts the activity, and Later just closes the popup through back().
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RestartScene extends PopupDialog {
	private TouchButton restartButton;
	private TouchButton laterButton;
	private TextureSprite titleSprite;

	public RestartScene() {
		buildLayout();
	}

	/**
	 * Builds both buttons and the title sprite, sets the header image and the four frame textures,
	 * and places the top frame piece. It calls updateLayout last, after all textures and positions
	 * are set.
	 */
	private void buildLayout() {
		VertexBufferObjectManager vbo = RGame.vbo;
		restartButton = new TouchButton(704f / ScreenScale.getScale(), 182f / ScreenScale.getScale(),
				TextureCache.getRegion("b_yes.png"), vbo);
		restartButton.addTo(bgContent, this);
		restartButton.setListener(new TouchButton.ButtonListener() {
			@Override
			public void onClick(TouchButton clicked) {
				onRestartClicked();
			}
		});

		laterButton = new TouchButton(679f / ScreenScale.getScale(), 250f / ScreenScale.getScale(),
				TextureCache.getRegion("b_later.png"), vbo);
		laterButton.addTo(bgContent, this);
		laterButton.setListener(new TouchButton.ButtonListener() {
			@Override
			public void onClick(TouchButton clicked) {
				onLaterClicked();
			}
		});

		titleSprite = new TextureSprite(TextureCache.getRegion("t_restart.png"), vbo);
		titleSprite.setPosition(60f / ScreenScale.getScale(), 158f / ScreenScale.getScale());
		bgContent.attachChild(titleSprite);

		headerTitle.setTextureRegion(TextureCache.getRegion("h_restart.png"));
		headerTitle.setX(185f / ScreenScale.getScale());
		recTop.setTextureRegion(TextureCache.getRegion("rec_top.png"));
		recLeft.setTextureRegion(TextureCache.getRegion("rec_left.png"));
		recRight.setTextureRegion(TextureCache.getRegion("rec_right.png"));
		recBottom.setTextureRegion(TextureCache.getRegion("rec_bottom.png"));
		recTop.setPosition(36f / ScreenScale.getScale(), 80f / ScreenScale.getScale());

		updateLayout();
	}

	private void onRestartClicked() {
		// The option is toggled, not set, so every confirmed restart flips it. It is written
		// before restartActivity, so the restarted activity reads the new value.
		AppPreferences.setOptionsGraph(!AppPreferences.isOptionsGraph());
		RGame.getGameContext().restartActivity();
	}

	private void onLaterClicked() {
		back();
	}
}
