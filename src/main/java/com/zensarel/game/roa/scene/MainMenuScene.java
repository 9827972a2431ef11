/*
 * Builds the main menu: a full-screen background, a logo and five buttons. The records and quest
 * buttons open panels this scene owns as child scenes, while play, power-ups and options hand off
 * to the GameScene passed to createMenu. createMenu must run before showOn, before any button is
 * used and before clearChildScene, because the panel fields are only assigned there. Setting a
 * child scene plays a sound. Clearing one stops all audio and then tries, in turn, the revive
 * dialog's received-coins notice, a promo and the watch-video offer.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.display.ScreenScale;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.util.GLState;

public class MainMenuScene extends Scene {

    private RecordsScene recordScene;

    private CreditsScene creditsScene;

    private WatchVideoScene watchVideoScene;

    private DailyHuntShopScene questPanel;

    public MainMenuScene() {
        super();

        // With binding on action down, the area touched first keeps getting the move and up events
        // even after the finger leaves it. Front-to-back traversal tests the most recently
        // registered areas first.
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnAreaTouchTraversalFrontToBack();
    }

    @Override
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        super.setChildScene(pChildScene, pModalDraw, pModalUpdate, pModalTouch);
        // This runs after every child attach, including the credits and the panels opened from the
        // buttons, because they all go through this override.
        AudioManager.play(4);
    }

    @Override
    public void clearChildScene() {
        // The closing child is read before super.clearChildScene(), because getChildScene()
        // returns null afterwards.
        boolean watchVideo = false;
        Scene child = getChildScene();
        if (child != null) {
            // Closing the watch-video offer or the revive dialog must not open another offer
            // straight away, so the flag blocks the promo chain below.
            if (child == watchVideoScene || child == ReviveDialog.getInstance()) {
                watchVideo = true;
            }
        }

        super.clearChildScene();

        AudioManager.stopAll();

        // This is called on every clear and claims any pending return coins. If there are any, the
        // revive dialog attaches itself to this scene and returns true.
        boolean showReceived = ReviveDialog.getInstance().showReceived(this);

        // The promo is tried first, and the watch-video scene is offered only if no promo was
        // shown.
        if (!showReceived && !watchVideo) {
            if (!AudioManager.tryShowPromo(RGame.getGameContext(), this, true)) {
                watchVideoScene.tryShow(this);
            }
        }
        Logger.info("MainMenuScene::clearChildScene()");
    }

    /**
     * Detaches the child without stopping audio or running the received-coins and offer chain.
     */
    public void clearChildSceneOnly() {
        super.clearChildScene();
        Logger.info("MainMenuScene::clearChildSceneOnly()");
    }

    public void createMenu(final GameScene pGameScene) {
        Sprite sprite = new Sprite(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
                TextureCache.getRegion("pack/bg_menu.png"),
                RGame.vbo) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                // Dithering is switched on in the GL state just before the background sprite
                // draws.
                pGLState.enableDither();
                super.preDraw(pGLState, pCamera);
            }
        };
        attachChild(sprite);

        UncoloredSprite logoSprite = new UncoloredSprite(0, 0, TextureCache.getRegion("logo.png"), RGame.vbo);
        logoSprite.setIgnoreUpdate(true);
        // The logo is centred horizontally, then moved 30 units left and 40 units above the top
        // edge, both divided by the screen scale. At scale 2 these offsets become 15 and 20.
        logoSprite.setPosition(RGame.CAMERA_WIDTH / 2f - logoSprite.getWidth()
                / 2 - 30 / ScreenScale.getScale(), -40 / ScreenScale.getScale());
        attachChild(logoSprite);

        TouchButton buttonPlay = new TouchButton(0, 0,
                TextureCache.getRegion("button_start1.png"), RGame.vbo);
        // Places the button 220 and 216 scaled units in from the right and bottom camera edges.
        buttonPlay.setPosition(RGame.CAMERA_WIDTH - 220 / ScreenScale.getScale(),
                RGame.CAMERA_HEIGHT - 216 / ScreenScale.getScale());
        registerTouchArea(buttonPlay);
        buttonPlay.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                pGameScene.showIntroOverlay();
            }
        });
        attachChild(buttonPlay);
        // The effect is a child of the play button, so its position is relative to the button.
        // Centring the rotation and scale origins makes it spin and pulse in place.
        UncoloredSprite startEffect = new UncoloredSprite(17 / ScreenScale.getScale(), 14 / ScreenScale.getScale(),
                TextureCache.getRegion("button_start2.png"), RGame.vbo);
        startEffect
                .setRotationCenter(startEffect.getWidth() / 2, startEffect.getHeight()
                        / 2);
        startEffect.setScaleCenter(startEffect.getWidth() / 2, startEffect.getHeight() / 2);

        // A full turn every 5 seconds runs in parallel with a 1-second pulse: scale 1.0 to 1.2
        // over 0.4 s, then back over 0.6 s. A loop count of -1 repeats both without end.
        ParallelEntityModifier modifier = new ParallelEntityModifier(
                new LoopEntityModifier(new RotationModifier(5f, 0, 360), -1), new LoopEntityModifier(
                        new SequenceEntityModifier(new ScaleModifier(0.4f, 1.0f, 1.2f),
                                new ScaleModifier(0.6f,
                                        1.2f, 1.0f)),
                        -1));

        startEffect.registerEntityModifier(modifier);
        buttonPlay.attachChild(startEffect);

        // The bottom row sits at y 519 scaled: records at x 40, quest at 168, power-ups at 298 and
        // settings at 428.
        TouchButton buttonRecords = new TouchButton(40 / ScreenScale.getScale(),
                519 / ScreenScale.getScale(), TextureCache.getRegion("button_record.png"), RGame.vbo);
        registerTouchArea(buttonRecords);
        buttonRecords.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                // The listener reads recordScene when clicked, so it can use the panel that is
                // only built at the end of this method.
                recordScene.show(MainMenuScene.this);
            }
        });
        attachChild(buttonRecords);

        TouchButton buttonUpgrades = new TouchButton(298 / ScreenScale.getScale(),
                519 / ScreenScale.getScale(), TextureCache.getRegion("button_powerup.png"), RGame.vbo);
        registerTouchArea(buttonUpgrades);
        buttonUpgrades.setListener(new ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                // The bonus scene's mode is set before the shop opens, so the shop knows it came
                // from the main menu.
                pGameScene.getBonusScene().setMode(GameScene.STATE_MAIN_MENU);
                pGameScene.openShop(5, BonusScene.TAB_POWERUPS);
            }
        });
        attachChild(buttonUpgrades);

        TouchButton option = new TouchButton(428 / ScreenScale.getScale(),
                519 / ScreenScale.getScale(), TextureCache.getRegion("button_setting.png"), RGame.vbo);
        registerTouchArea(option);
        option.setListener(new ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                pGameScene.switchToState(GameScene.STATE_OPTIONS);
            }
        });

        attachChild(option);

        TouchButton questButton = new TouchButton(168 / ScreenScale.getScale(),
                519 / ScreenScale.getScale(), TextureCache.getRegion("b_quest.png"), RGame.vbo);

        registerTouchArea(questButton);

        questButton.setListener(new ButtonListener() {

            @Override
            public void onClick(TouchButton button) {
                // Refreshes the notification state before the panel becomes visible.
                questPanel.updateNotification();
                questPanel.show(MainMenuScene.this);
            }
        });

        attachChild(questButton);

        // The game context must be a MainActivity, or this cast throws.
        recordScene = new RecordsScene((MainActivity) RGame.getGameContext());
        recordScene.buildLayout();

        creditsScene = new CreditsScene();
        creditsScene.layout(pGameScene);

        questPanel = new DailyHuntShopScene();
        questPanel.buildButtons(pGameScene);

        watchVideoScene = new WatchVideoScene();
    }

    public void showOn(Scene parent) {
        // Runs the full clear chain on this scene, then attaches it to the parent modally for
        // drawing, updates and touch, and starts music track 0 at full volume.
        this.clearChildScene();
        parent.setChildScene(this, true, true, true);
        SoundUtils.playMusicWithVolume(0, 1.0f);
    }

    public void showCredits() {
        // The plain clear is used so that opening credits triggers no offer. Modal draw is false,
        // so the menu stays drawn behind the credits.
        this.clearChildSceneOnly();
        setChildScene(creditsScene, false, true, true);
        creditsScene.animateIn();
    }
}
