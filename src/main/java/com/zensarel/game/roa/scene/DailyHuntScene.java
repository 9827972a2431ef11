/*
 * Defines the shared daily-hunt panel: a head sprite, a fixed set of labels, three place markers
 * and the three lines of a MissionList, all built once in the constructor and attached to
 * bgContent. show() reads the daily quest and quest manager from the StatisticsInfo singleton,
 * refreshes them, fills every label and then hands off to the parent's show. While the scene is
 * shown, a repeating one-second timer keeps the countdown current and redraws the quest whenever
 * the quest reports itself fresh. Subclasses add their own buttons on top of this layout.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.quest.QuestManager;
import com.zensarel.game.roa.hud.MissionList;
import com.zensarel.game.roa.mission.DailyQuest;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class DailyHuntScene extends CoinsHeader {
	/**
	 * Shown at the top left and used to centre the multiplier label. applyMission swaps its
	 * texture, and subclasses can reach it.
	 */
	protected TextureSprite headSprite;

	private MissionList missionBoard;
	private Text missionNumberText;
	private Text descriptionText;
	private Text timerText;
	private Text multiplierText;
	private Text progressText;
	private Text rewardText;

	/**
	 * The layout is built here, so every label and the mission board exist before show() or the
	 * timer can touch them.
	 */
	public DailyHuntScene() {

		buildLayout();
	}

	/**
	 * Each position is a design-pixel value divided by ScreenScale.getScale(). Labels created with
	 * an empty string pass 30 as their character capacity, which sets how long their later setText
	 * values can be.
	 */
	private void buildLayout() {
		VertexBufferObjectManager vbo = RGame.vbo;

		IFont iFont24 = FontCache.loadFont("an24.fnt");
		IFont iFont32 = FontCache.loadFont("an32.fnt");
		IFont iFont72 = FontCache.loadFont("number72.fnt");

		headSprite = new TextureSprite(TextureCache.getRegion("head_1.png"), vbo);
		headSprite.setPosition(20f / ScreenScale.getScale(), 37f / ScreenScale.getScale());
		bgContent.attachChild(headSprite);

		Text text = new Text(0, 0, iFont32, "DAILY HUNT", vbo);
		text.setPosition(135f / ScreenScale.getScale(), 42f / ScreenScale.getScale());
		GameUtil.setColorArgb(text, 0x000000);
		bgContent.attachChild(text);

		text = new Text(0, 0, iFont32, "MISSION SET", vbo);
		text.setPosition(135f / ScreenScale.getScale(), 118f / ScreenScale.getScale());
		GameUtil.setColorArgb(text, 0x000000);
		bgContent.attachChild(text);

		missionNumberText = new Text(0, 0, iFont32, "", 30, vbo);
		missionNumberText.setPosition(300f / ScreenScale.getScale(), 42f / ScreenScale.getScale());
		bgContent.attachChild(missionNumberText);
		GameUtil.setColorArgb(missionNumberText, 0x000000);

		descriptionText = new Text(0, 0, iFont24, "", 30, vbo);
		descriptionText.setPosition(135f / ScreenScale.getScale(), 76f / ScreenScale.getScale());
		bgContent.attachChild(descriptionText);
		GameUtil.setColorArgb(descriptionText, 0x5E320E);

		timerText = new Text(0, 0, iFont32, "", 30, vbo);
		timerText.setPosition(490f / ScreenScale.getScale(), 42f / ScreenScale.getScale());
		bgContent.attachChild(timerText);
		GameUtil.setColorArgb(timerText, 0x000000);

		// Its text is still empty at this point, so its width is zero and it starts at the head's
		// horizontal centre. show() centres it again once the text is set.
		multiplierText = new Text(0, 0, iFont72, "", 30, vbo);
		multiplierText.setPosition(
				headSprite.getX() + headSprite.getWidth() * .5f - multiplierText.getWidth() * .5f,
				98f / ScreenScale.getScale());
		bgContent.attachChild(multiplierText);
		GameUtil.setColorArgb(multiplierText, 0x000000);

		progressText = new Text(0, 0, iFont32, "", 30, vbo);
		progressText.setPosition(315f / ScreenScale.getScale(), 118f / ScreenScale.getScale());
		bgContent.attachChild(progressText);
		GameUtil.setColorArgb(progressText, 0x000000);

		rewardText = new Text(0, 0, iFont24, "", 30, vbo);
		rewardText.setPosition(135f / ScreenScale.getScale(), 151f / ScreenScale.getScale());
		bgContent.attachChild(rewardText);
		GameUtil.setColorArgb(rewardText, 0x5E320E);

		TextureSprite markerSprite;
		TextureSprite[] markerSprites = new TextureSprite[3];
		int i = 0;
		// Places three markers 54 design pixels apart, at y = 241, 295 and 349 before scaling.
		while (i < 3) {
			markerSprites[i] = markerSprite = createSprite("my_place.png");
			markerSprite.setPosition(62f / ScreenScale.getScale(), (241 + i * 54) / ScreenScale.getScale());
			bgContent.attachChild(markerSprite);
			i++;
		}

		missionBoard = new MissionList();

		// Each mission line takes the y of its marker so the two stay level. The markers must
		// therefore be built first.
		for (i = 0; i < 3; i++) {
			text = missionBoard.getLine(i);
			text.setPosition(70f / ScreenScale.getScale(), markerSprites[i].getY());
			bgContent.attachChild(text);
		}
	}

	@Override
	public void show(Scene parent) {
		// The daily quest is refreshed before applyMission reads it, and the board is refreshed
		// before getCompletedPercent is read for the progress label.
		StatisticsInfo.getInstance().getDailyQuest().refresh();
		missionBoard.refresh(StatisticsInfo.getInstance().getQuestManager());

		final QuestManager questManager = StatisticsInfo.getInstance().getQuestManager();
		final DailyQuest quest = StatisticsInfo.getInstance().getDailyQuest();
		applyMission(quest);

		// Removes the timer left by an earlier show(). Without this, each reopening would add
		// another one-second handler, and the labels would be updated several times per tick.
		clearUpdateHandlers();
		registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Resetting makes the one-shot TimerHandler fire again a second later, so it runs
				// for as long as it stays registered.
				pTimerHandler.reset();
				timerText.setText(quest.getTimeRemaining());
				if (quest.isFresh()) {
					applyMission(quest);
				}
			}
		}));

		// The set number is capped at setCount before one is added. With setCount 5, a currentSet
		// of 2 shows "3" and a currentSet of 7 shows "6".
		progressText.setText((Math.min(questManager.getCurrentSet(), questManager.getSetCount()) + 1)
				+ " (" + missionBoard.getCompletedPercent() + "%)");
		multiplierText.setText("x" + questManager.getMultiplier());
		// The head is re-centred after setText because the label's width depends on its new text,
		// for example "x2" against "x10".
		multiplierText.setPosition(
				headSprite.getX() + headSprite.getWidth() * .5f - multiplierText.getWidth() * .5f,
				98f / ScreenScale.getScale());

		// A step of zero or less shows a coin reward taken from the set's position. Any positive
		// step shows the next multiplier instead.
		if (questManager.getQuestSet().getStep() <= 0) {
			rewardText.setText("REWARD: " + questManager.getQuestSet().getPosition() + "  COINS");
		} else {
			rewardText.setText("REWARD: MULTIPLIER x" + questManager.getNextMultiplier());
		}
		super.show(parent);
	}

	/**
	 * Called from show() and from the timer whenever the quest is fresh. The head texture index is
	 * one-based, so quest index 0 loads head_1.png, the same region the constructor uses.
	 */
	private void applyMission(DailyQuest quest) {
		headSprite.setTextureRegion(TextureCache.getRegion("head_" + (1 + quest.getQuestIndex())
				+ ".png"));
		missionNumberText.setText("(" + quest.getRound() + ")");
		descriptionText.setText(quest.getRewardText());
		timerText.setText(quest.getTimeRemaining());
	}
}
