/*
 * Popup that asks the player either to review the game or to like its page, never both at the same
 * time. showIfEligible picks which prompt applies from the total play count and two stored flags,
 * sets the header and title images for that prompt, and then opens the dialog by chance. The yes
 * button acts on the chosen prompt and saves its flag, so that prompt is not offered again.
 */
package com.zensarel.game.roa.scene;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ReviewLikeScene extends PopupDialog {
	private static final int OPTION_REVIEW = 0;
	private static final int OPTION_LIKE = 1;

	private static final String KEY_REVIEWED = "has_reviewed";
	private static final String KEY_LIKED = "has_liked";

	private TouchButton reviewButton;
	private TouchButton laterButton;
	private TextureSprite titleSprite;
	/**
	 * Either OPTION_REVIEW, OPTION_LIKE or -1 for none. On -1, the yes button only closes the
	 * dialog.
	 */
	private int choice;
	/**
	 * Kept only in this instance and never stored, so after Later this object offers nothing
	 * again.
	 */
	private boolean dismissed;

	public ReviewLikeScene() {
		buildLayout();
	}

	private void buildLayout() {
		choice = -1;
		dismissed = false;
		VertexBufferObjectManager vbo = RGame.vbo;
		reviewButton = new TouchButton(704f / ScreenScale.getScale(), 182f / ScreenScale.getScale(),
				TextureCache.getRegion("b_yes.png"), vbo);
		reviewButton.addTo(bgContent, this);
		reviewButton.setListener(new TouchButton.ButtonListener() {
			@Override
			public void onClick(TouchButton clicked) {
				onChoiceConfirmed();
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

		// Only a placeholder region: showIfEligible sets the real title texture and position
		// before the dialog can be shown.
		titleSprite = new TextureSprite(TextureCache.getRegion("b_later.png"), vbo);
		bgContent.attachChild(titleSprite);

		recTop.setTextureRegion(TextureCache.getRegion("rec_top.png"));
		recLeft.setTextureRegion(TextureCache.getRegion("rec_left.png"));
		recRight.setTextureRegion(TextureCache.getRegion("rec_right.png"));
		recBottom.setTextureRegion(TextureCache.getRegion("rec_bottom.png"));
		recTop.setPosition(36f / ScreenScale.getScale(), 80f / ScreenScale.getScale());

		updateLayout();
	}

	/**
	 * The flag is saved before leaving the game, so a failed or cancelled link still stops this
	 * prompt from coming back.
	 */
	private void onChoiceConfirmed() {
		switch (choice) {
		case OPTION_REVIEW: {
			PreferencesManager.getInstance().putBoolean(KEY_REVIEWED, true, true);
			RGame.getGameContext().gotoLink(RGame.getGameContext().getMarketLink());
			break;
		}
		case OPTION_LIKE: {
			PreferencesManager.getInstance().putBoolean(KEY_LIKED, true, true);
			RGame.getGameContext().likeFacebookPage("YOUR_FACEBOOK_PAGE_ID",
					"http://www.facebook.com/examplegamepage");
			break;
		}
		}
		back();
	}

	private void onLaterClicked() {
		dismissed = true;
		back();
	}

	/**
	 * Returns true only if the dialog was actually opened. It gives up when the parent already
	 * shows a child scene, so it never stacks on another overlay.
	 */
	public boolean showIfEligible(Scene parent) {
		if (parent.hasChildScene()) {
			return false;
		}
		if (dismissed) {
			return false;
		}

		int playTimes = StatisticsInfo.getInstance().getTotalPlayedTimes();
		boolean reviewed = PreferencesManager.getInstance().getBoolean(KEY_REVIEWED, false);
		boolean liked = PreferencesManager.getInstance().getBoolean(KEY_LIKED, false);
		choice = -1;

		Logger.warning("ReviewAndLikeScene::showMe", reviewed, liked);

		boolean canShow = false;
		// Reviewing comes first and needs 10 plays. Liking is offered only after a review and 20
		// plays. For example, reviewed, not liked and 15 plays shows nothing.
		if (!reviewed) {
			if (playTimes >= 10) {
				canShow = true;
				choice = OPTION_REVIEW;
				headerTitle.setTextureRegion(TextureCache.getRegion("h_review.png"));
				headerTitle.setX(156f / ScreenScale.getScale());
				titleSprite.setTextureRegion(TextureCache.getRegion("t_review.png"));
				titleSprite.setPosition(118f / ScreenScale.getScale(), 177f / ScreenScale.getScale());
			}
		} else if (!liked && playTimes >= 20) {
			canShow = true;
			choice = OPTION_LIKE;
			headerTitle.setTextureRegion(TextureCache.getRegion("h_likeus.png"));
			headerTitle.setX(201f / ScreenScale.getScale());
			titleSprite.setTextureRegion(TextureCache.getRegion("t_likeus.png"));
			titleSprite.setPosition(94f / ScreenScale.getScale(), 158f / ScreenScale.getScale());
		}
		if (!canShow) {
			return false;
		}

		// only shown on a random share of the eligible occasions
		boolean shouldShow = MathUtils.random(0, 10) < 4;

		if (shouldShow && choice >= 0) {
			super.show(parent);
			return true;
		}

		return false;
	}
}
