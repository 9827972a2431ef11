/*
 * Statistics panel built on CircleScoreScene. buildLayout fills the inherited bgContent with five
 * labels, five value texts and achievement, leaderboard and back buttons, and it must run before
 * show because show writes into the value texts it creates. Each call to show reloads all five
 * values from StatisticsInfo, then refreshes the view and defers to the superclass to attach the
 * panel.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.quest.StatisticsInfo;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RecordsScene extends CircleScoreScene {
    /**
     * The activity handed up here is the inherited field that the achievement and leaderboard
     * handlers call.
     */
    public RecordsScene(MainActivity activity) {
        super(activity);
    }

    private Text bestScoreText;
    private Text gamesText;
    private Text killsText;
    private Text mostCoinsText;
    private Text totalCoinsText;

    public void buildLayout() {
        float sc = ScreenScale.getScale();

        // headerTitle and bgContent come from CircleScoreScene.
        headerTitle.setTextureRegion(TextureCache.getRegion("h_records.png"));
        headerTitle.setX(175.f / sc);
        VertexBufferObjectManager vbo = RGame.vbo;

        Text title;

        IFont font = FontCache.loadFont("an32.fnt");

        // Labels form two columns (x 45 and 295) on rows at y 44 and 89, with BEST SCORE on its
        // own row at y 139. Each value text below shares its label's row.
        title = new Text(0, 0, font, "KILLS", vbo);
        title.setPosition(45 / sc, 44 / sc);
        GameUtil.setColorArgb(title, 0);
        bgContent.attachChild(title);

        title = new Text(0, 0, font, "GAMES", vbo);
        title.setPosition(45 / sc, 89 / sc);
        GameUtil.setColorArgb(title, 0);
        bgContent.attachChild(title);

        title = new Text(0, 0, font, "MOST COINS", vbo);
        title.setPosition(295 / sc, 44 / sc);
        GameUtil.setColorArgb(title, 0);
        bgContent.attachChild(title);

        title = new Text(0, 0, font, "TOTAL COINS", vbo);
        title.setPosition(295 / sc, 89 / sc);
        GameUtil.setColorArgb(title, 0);
        bgContent.attachChild(title);

        title = new Text(0, 0, font, "BEST SCORE", vbo);
        title.setPosition(180 / sc, 139 / sc);
        GameUtil.setColorArgb(title, 0);
        bgContent.attachChild(title);

        // value texts
        this.killsText = new Text(170 / sc, 44 / sc, font, "00", 20, vbo);
        bgContent.attachChild(killsText);

        // Value texts reserve 20 characters. An int prints as at most 11 characters, so any
        // statistic fits; "00" is only the initial content.
        this.bestScoreText = new Text(360 / sc, 139 / sc, font, "00", 20, vbo);
        bgContent.attachChild(bestScoreText);

        this.gamesText = new Text(170 / sc, 89 / sc, font, "00", 20, vbo);
        bgContent.attachChild(gamesText);

        this.mostCoinsText = new Text(490 / sc, 44 / sc, font, "00", 20, vbo);
        bgContent.attachChild(mostCoinsText);

        this.totalCoinsText = new Text(490 / sc, 89 / sc, font, "00", 20, vbo);
        bgContent.attachChild(totalCoinsText);

        // All five values share one colour, which differs from the colour passed for the labels.
        GameUtil.setColorArgb(bestScoreText, 0x5e320e);
        GameUtil.setColorArgb(gamesText, 0x5e320e);
        GameUtil.setColorArgb(killsText, 0x5e320e);
        GameUtil.setColorArgb(mostCoinsText, 0x5e320e);
        GameUtil.setColorArgb(totalCoinsText, 0x5e320e);

        final TouchButton gamecenter = new TouchButton(617 / sc, 248 / sc,
                TextureCache.getRegion("b_achievement.png"), RGame.vbo);
        gamecenter.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                // AndEngine delivers touches on its update thread, so the activity call is posted
                // to the Android UI thread.
                RGame.getGameContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showAchievements();
                    }
                });
            }
        });
        gamecenter.addTo(bgContent, this);

        final TouchButton leader = new TouchButton(616 / sc, 301 / sc,
                TextureCache.getRegion("b_leaderboard.png"), RGame.vbo);
        leader.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                RGame.getGameContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLeaderboard("LEADERBOARD_ID_PLACEHOLDER");
                    }
                });
            }
        });
        leader.addTo(bgContent, this);

        final TouchButton back = new TouchButton(683 / sc, 349 / sc,
                TextureCache.getRegion("b_back.png"), RGame.vbo);
        back.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                // back() is inherited and closes this panel.
                back();
            }
        });
        back.addTo(bgContent, this);

    }

    @Override
    public void show(Scene parent) {
        StatisticsInfo info = StatisticsInfo.getInstance();

        // Values are rebuilt on every show, so statistics changed since the last opening appear.
        // Appending "" turns each int into a string.
        this.bestScoreText.setText(info.getBestScore() + "");
        this.gamesText.setText(info.getTotalPlayedTimes() + "");
        this.killsText.setText(info.getTotalEnemiesKilled() + "");
        this.mostCoinsText.setText(info.getBestCollectedCoins() + "");
        this.totalCoinsText.setText(info.getTotalCollectedCoins() + "");

        // The view is updated before super.show attaches the panel.
        updateView(false);
        super.show(parent);
    }
}
