/*
 * Flag sprite showing a player's first name and score in two centered texts. showFor fills and
 * places it and starts it moving left at half the current game speed. Once it is visible and fully
 * past the left edge, the update hands it back to ScoreBoardManager for reuse.
 */
package com.zensarel.game.roa.physics;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.manager.ScoreBoardManager;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;

import java.util.Locale;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class FriendScoreFlag extends PhysicsTextureSprite {
	private Text nameText;
	private Text scoreText;

	public FriendScoreFlag() {
		super(TextureCache.getRegion("friend_score_flag.png"), RGame.vbo);

		VertexBufferObjectManager vbo = RGame.vbo;
		nameText = new Text(0, 26f / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"), "", 8, new TextOptions(HorizontalAlign.CENTER), vbo);
		attachChild(nameText);
		nameText.setColor(0f, 0f, 0f);

		scoreText = new Text(0, 60f / ScreenScale.getScale(), FontCache.loadFont("an28.fnt"), "", 10, new TextOptions(HorizontalAlign.CENTER), vbo);
		attachChild(scoreText);
		scoreText.setColor(0f, 0f, 0f);
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		this.setIgnoreUpdate(!pVisible);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// mX < -mWidth means the right edge has passed x = 0.
		if (isVisible() && mX < -mWidth) {
			ScoreBoardManager.getInstance().recycleItem(this);
		}
	}

	public void attachTo(IEntity entity) {
		entity.attachChild(this);
	}

	public void showFor(float x, float y, String name, long score, boolean isMe) {

		// keep only the first word of the name
		try {
			// indexOf returns -1 for a one-word name, so substring throws and the whole name is
			// kept.
			name = name.substring(0, name.indexOf(" "));
		} catch (Exception e) {
		}
		// The name text has room for 8 characters, so a longer name shows its first 8.
		name = isMe ? "ME" : name.toUpperCase(Locale.UK);
		nameText.setText(name.length() > 8 ? name.substring(0, 8) : name);
		scoreText.setText("" + score);

		// Centers each text on x = 175 divided by the screen scale by subtracting half its
		// measured width, so this must follow setText.
		nameText.setX(175f / ScreenScale.getScale() - nameText.getWidth() * 0.5f);
		scoreText.setX(175f / ScreenScale.getScale() - scoreText.getWidth() * 0.5f);

		this.setPosition(x, y);
		setVelocityX(-GameData.getInstance().getCurrentSpeed() * 0.5f);
	}

}
