/*
 * Runs the gameplay scene of a scrolling runner. initGameScene builds the layered world, the hero,
 * the HUD and every menu child scene once, and it must run before any other method that touches
 * them. After that, a static state code and switchToState decide which child scene is open and
 * whether gameplay updates run. Each frame, onManagedUpdate scales time for slow or fast motion
 * and passes it to GameData and the scene graph. Touch input becomes hero jump, drop and climb
 * calls, and setWorldSpeed and setViewOffset push speed and vertical offset out to every layer and
 * pooled manager. The usual order is initGameScene, then showIntroOverlay, then
 * onEntranceFinished, with a scripted tutorial path (enterUiState, resumeTutorial) that locks
 * input, HUD buttons and updates step by step.
 */
package com.zensarel.game.roa.scene;

import android.opengl.GLES20;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.PromoteAdsScene;
import com.zensarel.game.common.promote.TapjoyUtils;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.controls.Gauge;
import com.zensarel.game.roa.controls.Selectable;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.skills.BladeFurySkill;
import com.zensarel.game.roa.skills.OmnislashSkill;
import com.zensarel.game.roa.skills.ShadowCloneSkill;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Obstacle;
import com.zensarel.game.roa.hero.Prop;
import com.zensarel.game.roa.hero.ScrollBackground;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.hero.Target;
import com.zensarel.game.roa.hud.BattleHud;
import com.zensarel.game.roa.hud.FadeSprite;
import com.zensarel.game.roa.hud.ToggleButton;
import com.zensarel.game.roa.manager.ArrowManager;
import com.zensarel.game.roa.manager.BloodSplatManager;
import com.zensarel.game.roa.manager.BridgeManager;
import com.zensarel.game.roa.manager.EffectManager;
import com.zensarel.game.roa.manager.EnemyManager;
import com.zensarel.game.roa.manager.ExplosionManager;
import com.zensarel.game.roa.manager.HouseManager;
import com.zensarel.game.roa.manager.OverkillTextManager;
import com.zensarel.game.roa.manager.ScoreBoardManager;
import com.zensarel.game.roa.manager.ShadowPool;
import com.zensarel.game.roa.manager.StoneManager;
import com.zensarel.game.roa.physics.BatchSpriteGroup;
import com.zensarel.game.roa.physics.FriendScoreFlag;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.physics.TweenSprite.CompletionListener;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.ui.popup.ReviveDialog;
import com.zensarel.game.roa.scroll.AutoScrollLayer;
import com.zensarel.game.roa.scroll.ScrollContainer.RepeatedShape;
import com.zensarel.game.roa.spawn.SpawnController;
import com.zensarel.game.roa.util.ConfigCache;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.entity.RecyclableSprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.modifier.IModifier;

public class GameScene extends Scene implements Selectable, Gauge,
        IOnSceneTouchListener {

    /**
     * Set true by resetGame, showIntroOverlay and the end of the tutorial, and false by every
     * enterUiState call; this class only exposes it through isSceneActive.
     */
    private boolean sceneActive = true;

    public boolean isSceneActive() {
        return sceneActive;
    }

    public Scene getCountdownScene() {
        return countdownScene;
    }

    public Scene getTutorialScene() {
        return tutorialScene;
    }

    public boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    /**
     * Flow codes for switchToState. Codes with no case there, such as STATE_REVIVE and
     * STATE_RESTART, only record the state and stop gameplay updates.
     */
    public static final int STATE_RUN = 0;

    public static final int STATE_UNSET = -1;

    public static final int STATE_RESET = 4;
    public static final int STATE_MAIN_MENU = 5;
    public static final int STATE_OPTIONS = 6;
    public static final int STATE_REVIVE = 8;
    public static final int STATE_PAUSE_MENU = 9;
    public static final int STATE_RESULTS = 10;
    public static final int STATE_CUTSCENE = 14;

    public static final int STATE_SHOP = 15;
    public static final int STATE_COUNTDOWN = 16;
    public static final int STATE_RESTART = 17;

    public static final int STATE_PLAYING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ENDING = 4;
    public static final int STATE_OVER = 5;

    /**
     * Static, so every GameScene instance and any caller of getState see the same value; the
     * constructor puts it back to STATE_UNSET.
     */
    private static int sceneState;

    private static final int MAX_STATE_INDEX = 5 ;

    /**
     * updateEnabled chooses the scaled-time update path and is set true only by STATE_RUN and
     * resumeTutorial; dragLocked marks a swipe that has already been handled, so the release and
     * later moves of that gesture are ignored until the next press.
     */
    private boolean updateEnabled, wasOnGround, slowMotion, fastMotion,
            dragActive, dragLocked, dragAllowed;
    private boolean firstPlay = PreferencesManager.getInstance().getBoolean("NINJAI_IS_FIST_PLAY", true);
    /**
     * dragTime counts real, unscaled seconds since the press, so the hold length the hero receives
     * does not depend on slow or fast motion.
     */
    private float dragStartHeroY, dragStartY, slowMotionTimer, fastMotionTimer,
            dragTime;
    private BatchSpriteGroup effectSprite;
    private ScrollBackground bgSprite;
    private UncoloredSprite shadowSprite;
    private SpawnController spawnController;
    private Hero player;
    private AutoScrollLayer backLayer, groundLayer;
    private Entity worldLayer, skyLayer;
    private BattleHud hud;
    private FadeSprite bloodOverlay;
    private Rectangle fadeRect;

    private CountdownScene countdownScene;

    private GameData gameData;

    private boolean tutorialEnabled, inputEnabled;

    private int tutorialStep;
    private TutorialScene tutorialScene;

    /**
     * Index 0 is the ground scroll layer; indices 1 to 5 are the empty layers that initGameScene
     * adds for the managers, and later indices draw on top of earlier ones.
     */
    public IEntity getChildEntity(int index) {
        return worldLayer.getChildByIndex(index);
    }

    /**
     * Computed once when the scene is constructed; setViewOffset adds 0.3 times the progress to
     * it, and resetLayerPositions restores it.
     */
    private float shadowBaseY = 190f / ScreenScale.getScale();

    public static int getState() {
        return sceneState;
    }

    /**
     * Only sets up touch routing; every field that gameplay needs stays null until initGameScene
     * runs. Binding on action-down keeps later move and up events of a gesture with this listener,
     * and front-to-back traversal checks the topmost touch area first.
     */
    public GameScene() {
        super();
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnAreaTouchTraversalFrontToBack();
        tutorialEnabled = PreferencesManager.getInstance().getBoolean(
                "NINJAI_SHOW_TUTORIAL", true);

        setOnSceneTouchListener(this);

        sceneState = STATE_UNSET;
    }

    public MainMenuScene getMainMenuScene() {
        return mainMenuScene;
    }

    public Hero getPlayer() {
        return this.player;
    }

    public CutsceneScene getCutsceneScene() {
        return cutsceneScene;
    }

    public BonusScene getBonusScene() {
        return bonusScene;
    }

    public void setState(int state) {
        sceneState = state;
    }

    /**
     * Always turns slow motion on and restarts the ramp, while setSlowMotion restarts it only when
     * the flag actually changes.
     */
    public void startSlowMotion() {
        this.slowMotion = true;
        this.slowMotionTimer = 0f;
    }

    public void forceSlowMotion(boolean isEnabling) {
        this.slowMotion = isEnabling;
        this.slowMotionTimer = 0f;
    }

    public void forceFastMotion(boolean isEnabling) {
        this.fastMotion = isEnabling;
        this.fastMotionTimer = 0f;
    }

    /**
     * The speed boost timer runs on real seconds every frame. Gameplay time runs only while
     * updateEnabled is set; otherwise the scene graph still updates on real time, which lets open
     * menus animate.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Update speed boost timer first (independent of updateEnabled)
        if (GameData.getInstance() != null) {
            GameData.getInstance().updateSpeedBoost(pSecondsElapsed);
        }


        // gameData.update below runs whenever updateEnabled is true, even when a modal child scene
        // stops the rest of this scene from updating.
        if (updateEnabled) {
            float dt = pSecondsElapsed;
            if (slowMotion) {
                // Slow motion ramps down: at timer 0.1 the frame time is scaled by 0.8. The timer
                // stops growing once it reaches 0.25, so the scale settles near 0.5, depending on
                // the length of the last frame.
                dt *= 1f - 2f * slowMotionTimer;
                if (slowMotionTimer < 0.25f) {
                    slowMotionTimer += pSecondsElapsed;
                }
            } else if (fastMotion) {
                // Fast motion is checked only when slow motion is off. The scale ramps up the same
                // way, for example timer 0.25 gives 1.5, and levels off near 2 once the timer
                // reaches 0.5.
                dt *= 1f + 2f * fastMotionTimer;
                if (fastMotionTimer < 0.5f) {
                    fastMotionTimer += pSecondsElapsed;
                }
            }
            // A dead hero stops GameData from advancing, but the scene graph below still updates
            // so the death animations can play.
            if (player.getHealth() > 0) {
                gameData.update(dt);
            }
            // Children and registered update handlers, including the spawn controller, receive the
            // scaled time.
            super.onManagedUpdate(dt);
            if (dragActive) {
                // While a press is held, the hero gets the real hold time every frame. The
                // negative values -1 and -2 are kept for the press and release signals.
                dragTime += pSecondsElapsed;
                player.handleJumpInput(dragTime);
            }
        } else {
            super.onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * Opening any child scene shows the audio widget, except at the main menu, before the first
     * state is set, or when the child is the tutorial overlay.
     */
    @Override
    public void setChildScene(Scene pChildScene, boolean pModalDraw,
                              boolean pModalUpdate, boolean pModalTouch) {
        super.setChildScene(pChildScene, pModalDraw, pModalUpdate, pModalTouch);
        if(sceneState != STATE_MAIN_MENU && sceneState != STATE_UNSET && pChildScene != tutorialScene) {
            AudioManager.show(4);
        }
    }

    /**
     * All of these are created once in initGameScene and reused for every later run.
     */
    private PauseDialog pauseDialog;
    private MainMenuScene mainMenuScene;
    private OptionsDialog optionsDialog;
    private CutsceneScene cutsceneScene;
    private GameOverScene gameOverScene;
    private ReviewLikeScene reviewLikeScene;
    private BonusScene bonusScene;
    private ReviveDialog reviveDialog;

    /**
     * Base Y of the background sprite; setViewOffset adds 0.1 times the progress to it.
     */
    private float bgBaseY = -10f / ScreenScale.getScale();
    private boolean tutorialPending;

    public void onEnter() {

    }

    /**
     * The build order matters. GameData must exist before the scroll layers read its speed, the
     * five world child layers must be attached before any getChildEntity call, and the hero must
     * exist before the HUD and dialogs that are given it.
     */
    public void initGameScene() {

        StatisticsInfo.init((MainActivity) RGame.getGameContext());

        // Registers this scene with GameData so that GameData can call back the Gauge methods,
        // such as setWorldSpeed.
        gameData = GameData.create();
        gameData.setScene(this);

        TapjoyUtils.setBalanceCallback(new TapjoyCallbackImp());

        bgSprite = new ScrollBackground(1, TextureCache.getRegion("bg_2.png"),
                RGame.vbo) {

            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                // Dithering is turned on only for the background draw, before the usual sprite
                // setup.
                pGLState.enableDither();

                super.preDraw(pGLState, pCamera);
            }

        };
        // Scaling from the top-left corner doubles the texture while keeping its origin at 0,0.
        bgSprite.setScaleCenter(0, 0);
        bgSprite.setScale(2.0f);
        attachChild(bgSprite);

        // next scroll layer is for objects behind the character
        backLayer = new AutoScrollLayer(gameData.getCurrentSpeed());
        // This strip is kept in a field so that setViewOffset and resetLayerPositions can move it,
        // and so that applyBlurShader can give it a shader.
        shadowSprite = new UncoloredSprite(0,
                50 / ScreenScale.getScale(), TextureCache.getRegion("house_bg2.png"),
                RGame.vbo);
        shadowSprite.setScaleCenter(0, 0);
        shadowSprite.setScale(2.0f);
        backLayer.addLayer(new RepeatedShape(-0.02f, shadowSprite));

        attachChild(backLayer);

        // next skylayer
        skyLayer = new Entity();
        // Attached after the back layer and before the world layer, so the stones that
        // StoneManager places here draw behind the ground, the hero and the enemies.
        attachChild(skyLayer);

        // next world layer, gets 5 child layers below the ground layer
        worldLayer = new Entity();
        attachChild(worldLayer);

        // The ground layer is world child 0, so it draws under the five manager layers that are
        // attached after it.
        groundLayer = new AutoScrollLayer(gameData.getCurrentSpeed());

        // wall
        groundLayer.addLayer(new RepeatedShape(-0.5f, new UncoloredSprite(0,
                RGame.CAMERA_HEIGHT - 275f / ScreenScale.getScale(), TextureCache
                .getRegion("wall.png"), RGame.vbo)));
        // ground
        groundLayer.addLayer(new RepeatedShape(-1.0f, new UncoloredSprite(0,
                RGame.CAMERA_HEIGHT - 53f / ScreenScale.getScale(), TextureCache
                .getRegion("ground.png"), RGame.vbo)));

        worldLayer.attachChild(groundLayer);

        final int worldChildCount = 5;

        // Creates world children 1 to 5, the targets of getChildEntity below. Houses and the first
        // bridge part go in 2, enemies, effects, the hero and shadows in 3, arrows in 4, score
        // flags in 1, and the second bridge part in 5, which draws above everything else.
        for (int i = 0; i < worldChildCount; i++) {
            worldLayer.attachChild(new Entity());
        }
        StoneManager.init(skyLayer);
        BridgeManager.init(getChildEntity(2), getChildEntity(5));
        HouseManager.init(getChildEntity(2));
        ScoreBoardManager.init(getChildEntity(1));
        ArrowManager.init(getChildEntity(4));
        OverkillTextManager.init(this, RGame.vbo);

        // Other effects
        effectSprite = new BatchSpriteGroup(TextureCache
                .getLibrary("mc.xml").get(0).getTexture(), 1000, RGame.vbo);

        // One batch group on layer 3 draws the pooled effect sprites of enemies, effects, the hero
        // and shadows in a single batch.
        getChildEntity(3).attachChild(effectSprite);
        // The pool is built on the mc.xml texture with a 1x1 region at its origin, and it is
        // shared by EnemyManager, EffectManager, ShadowPool and the hero.
        SpritePool effectPool = new SpritePool(effectSprite,
                TextureRegionFactory.extractFromTexture(TextureCache.getLibrary("mc.xml").get(0).getTexture(), 0,
                        0, 1, 1), RGame.vbo);
        EnemyManager.init(getChildEntity(3), effectPool);
        EffectManager.init(getChildEntity(3), effectPool);

        // The hero lives in layer 3 next to the enemies, so arrows in layer 4 draw over it.
        player = new Hero(effectPool,
                getChildEntity(3));
        player.setData(ConfigCache.loadConfig("gfx/game/mc.json"),
                TextureCache.getLibrary("mc.xml"));
        // The hero's starting position is in scene pixels. setTutorialPending then tells the hero
        // whether the tutorial is on.
        player.play("run", null);

        // Starting position in scene pixels; resumeAfterRevive() later returns the hero to Hero.startX.
        player.setPosition(150, 320);

        player.setTutorialPending(tutorialEnabled);

        getChildEntity(3).attachChild(player);

        BatchSpriteGroup groupSprite = new BatchSpriteGroup(TextureCache
                .getRegion("pts_0.png").getTexture(), 1000, RGame.vbo);
        // Attached straight to the scene above the world layer, so explosions draw over the hero
        // and enemies but under the blood overlay, the HUD and the fade rectangle.
        attachChild(groupSprite);
        ExplosionManager.init(groupSprite, RGame.vbo);

        // screen blood overlay
        bloodOverlay = new FadeSprite(0, 0, TextureCache.getRegion("blood.png"),
                RGame.vbo);
        // The overlay is scaled to camera width and then centred on the unscaled size, which works
        // because the scale pivots on the centre. For example, a width of 400 on an 800-wide
        // camera gives scale 2 and x = 200, which spans 0 to 800 once scaled.
        bloodOverlay.setScale(RGame.CAMERA_WIDTH / bloodOverlay.getWidth());
        bloodOverlay.setPosition(RGame.CAMERA_WIDTH * 0.5f - bloodOverlay.getWidth() * 0.5f,
                RGame.CAMERA_HEIGHT * 0.5f - bloodOverlay.getHeight() * 0.5f);
        // Standard alpha blending lets fadeOut on a hit blend the overlay over the scene; it starts
        // hidden and transparent.
        bloodOverlay.setBlendFunction(GLES20.GL_SRC_ALPHA,
                GLES20.GL_ONE_MINUS_SRC_ALPHA);
        bloodOverlay.attachTo(this);
        bloodOverlay.setVisible(false);
        bloodOverlay.setAlpha(0);
        BloodSplatManager.init(this, RGame.vbo);

        // hud
        hud = new BattleHud(this, player);
        // The same HUD instance is handed to StatisticsInfo, to the scene graph and to GameData.
        StatisticsInfo.getInstance().setHud(hud);
        attachChild(hud);
        gameData.setHud(hud);

        // This creates the scene package's ReviveDialog, which is a different class from the
        // imported popup ReviveDialog held in the reviveDialog field. The Tapjoy callback also
        // works through that scene-package class.
        com.zensarel.game.roa.scene.ReviveDialog.create();
        player.setHudButtons(hud);
        player.setListener(this);
        player.setView(this);
        ShadowPool.init(getChildEntity(3), effectPool);
        // Spawner
        spawnController = new SpawnController();

        // As an update handler, the spawner runs on the scaled time from onManagedUpdate and stops
        // whenever a modal child scene freezes updates.
        registerUpdateHandler(spawnController);

        // main menu
        mainMenuScene = new MainMenuScene();
        mainMenuScene.createMenu(this);

        optionsDialog = new OptionsDialog();
        // The options dialog is given the main menu, so the main menu has to be built first.
        optionsDialog.init(this, mainMenuScene);

        pauseDialog = new PauseDialog();
        pauseDialog.init(this);

        // results
        gameOverScene = new GameOverScene((MainActivity) RGame.getGameContext());
        gameOverScene.loadResults(this);

        reviewLikeScene = new ReviewLikeScene();

        bonusScene = new BonusScene();
        bonusScene.build(this);

        cutsceneScene = new CutsceneScene();
        cutsceneScene.loadCutscene(this);

        reviveDialog = new ReviveDialog(this);
        // The hero receives the popup revive dialog's callbacks, so the player object must already
        // exist here.
        reviveDialog.setListener(player);

        countdownScene = new CountdownScene();
        countdownScene.setup(this);

        // Overrides the tutorial overlay so that each shown step first applies this scene's input,
        // HUD and child-scene rules through enterUiState.
        tutorialScene = new TutorialScene(tutorialEnabled) {
            @Override
            public void showStep(int step) {
                super.showStep(step);

                GameScene.this.enterUiState(step);
                AudioManager.hide();
            }

            @Override
            public void setStep(int step) {
                super.setStep(step);

                // Scripted spawns: step 5 adds a calm enemy, step 7 a house and step 10 an enraged
                // enemy, all at spawn position 0,0,0.
                if (step == 5) {
                    spawnController.spawnAt(0, 0, 0).setEnraged(false);
                } else if (step == 7) {
                    spawnController.spawnHouse(1);
                } else if (step == 10) {
                    spawnController.spawnAt(0, 0, 0).setEnraged(true);
                }
            }

        };
        TutorialScene.setInstance(tutorialScene);

        PromoteAdsScene.create();

        // A full-screen black rectangle attached last, so it draws over everything and hides the
        // scene at full alpha until showIntroOverlay fades it away.
        fadeRect = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
                RGame.vbo);
        fadeRect.setColor(0, 0, 0);
        fadeRect.setAlpha(1);
        attachChild(fadeRect);
    }

    public void onExit() {

    }

    /**
     * Every switch first stops gameplay updates and slow motion; only STATE_RUN turns updates back
     * on. Fast motion is left as it is.
     */
    public void switchToState(int state) {
        sceneState = state;
        slowMotion = false;
        updateEnabled = false;
        switch (state) {
            // The idle timer is disabled and then reset, which restarts it from zero. Music track
            // 0 plays at half volume.
            case STATE_RUN:// Game is active
                clearChildScene();

                player.disableIdleTimer();

                SoundUtils.playMusicWithVolume(0,
                        0.5f);

                updateEnabled = true;

                player.resetIdleTimer();
                AudioManager.hide();

                break;
            case STATE_RESET:
                clearChildScene();

                player.disableIdleTimer();

                resetGame();

                break;
            case STATE_MAIN_MENU:
                AudioManager.hide();

                clearChildScene();

                player.disableIdleTimer();

                mainMenuScene.showOn(this);

                break;
            // Opens the options dialog on top of the main menu, so the main menu stays attached
            // underneath instead of being cleared.
            case STATE_OPTIONS:
                mainMenuScene.clearChildSceneOnly();

                optionsDialog.show(mainMenuScene);

                break;
            case STATE_PAUSE_MENU:
                clearChildScene();

                player.disableIdleTimer();

                pauseDialog.show(this);

                break;
            case STATE_RESULTS:
                clearChildScene();

                player.disableIdleTimer();
                // The review prompt is tried first; the audio widget is shown only when that
                // prompt was not displayed. The results scene opens in either case.
                if (!reviewLikeScene.showIfEligible(gameOverScene)) {
                    AudioManager.show(RGame.getGameContext(), true);
                }
                gameOverScene.show(this);

                break;
            case STATE_CUTSCENE:
                clearChildScene();

                player.disableIdleTimer();

                cutsceneScene.playAnimation();

                // With these flags the game stays drawn underneath but gets no updates or touches
                // while the child scene is open.
                setChildScene(cutsceneScene, false, true, true);

                AudioManager.hide();
                break;
            case STATE_SHOP:
                clearChildScene();

                player.disableIdleTimer();

                bonusScene.show();

                setChildScene(bonusScene, false, true, true);

                break;
            case STATE_COUNTDOWN:
                clearChildScene();
                countdownScene.startCountdown();

                setChildScene(countdownScene, false, true, true);

                break;

            default:
                break;
        }
    }

    /**
     * Reason 5 opens the shop tab nested inside the main menu, so closing it returns to the
     * main menu; any other reason opens it directly on the game scene. Both paths freeze updates
     * and set the shop state.
     */
    public void openShop(int reason, int tab) {
        if (reason == 5) {
            slowMotion = false;
            updateEnabled = false;
            sceneState = STATE_SHOP;

            clearChildScene();

            player.disableIdleTimer();

            mainMenuScene.clearChildSceneOnly();
            // Modal draw is on here, so the game scene is hidden behind the main menu, and the
            // shop opens as the main menu's own child scene.
            setChildScene(mainMenuScene, true, true, true);

            bonusScene.openTab(tab);
            mainMenuScene.setChildScene(bonusScene, false, true, true);
        } else {
            clearChildScene();

            sceneState = STATE_SHOP;

            slowMotion = false;
            updateEnabled = false;

            player.disableIdleTimer();

            bonusScene.openTab(tab);

            setChildScene(bonusScene, false, true, true);
        }
    }

    /**
     * Clears run state without rebuilding anything: the revive dialog, GameData, the spawner and
     * the HUD are reset, and every pooled manager returns its active objects.
     */
    public void resetGame() {
        sceneActive = true;
        // Re-enables HUD buttons 0 to 3; onHeroDown() and resumeAfterRevive() disable the same set.
        hud.setEnabledAt(true, 0, 3, 2, 1);

        StatisticsInfo.getInstance().resetRun();

        reviveDialog.reset();

        gameData.reset();

        player.setVelocity(0f, 0f);

        // Spawner state 0 is the same state onHeroDown sets, so nothing spawns until a later state
        // or reset changes it.
        spawnController.setState(0);

        hud.reset();

        ExplosionManager.getInstance().recycleAll();
        BloodSplatManager.getInstance().recycleAll();

        ArrowManager.getInstance().recycleAll();

        HouseManager.getInstance().releaseAll();
        BridgeManager.getInstance().recycleAll();
        EnemyManager.getInstance().recycleAll();
        ShadowPool.getInstance().releaseAll();
        StoneManager.getInstance().releaseAll();

        ScoreBoardManager.getInstance().releaseAll();
        OverkillTextManager.getInstance().releaseAll();
    }

    public void showIntroOverlay() {
        fadeRect.setVisible(true);
        fadeRect.setIgnoreUpdate(false);
        fadeRect.setAlpha(1);
        // Fades the black cover from alpha 1 to 0 over 0.5 s. When the fade ends, the rectangle is
        // hidden and skips updates so it costs nothing until the next run.
        fadeRect.registerEntityModifier(new AlphaModifier(0.5f, 1, 0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        fadeRect.setVisible(false);
                        fadeRect.setIgnoreUpdate(true);
                    }
                }));
        sceneActive = true;

        // Stage spawning stays off during the intro; onEntranceFinished() is what turns it back on.
        GameData.getInstance().setEnabled(false);

        inputEnabled = true;

        hud.setPauseEnabled(true);

        // The hero data is reloaded on every run, and beginRun gets the current hero stats from
        // GameData.
        player.setData(ConfigCache.loadConfig("gfx/game/mc.json"),
                TextureCache.getLibrary("mc.xml"));

        player.beginRun(gameData.getHeroStats());
        player.clearArmorBuff();

        hud.reset();

        // Load skill settings from player data
        ShadowCloneSkill shadowClone = player.getPlayerData().getShadowClone();
        OmnislashSkill omnislash = player.getPlayerData().getOmnislash();
        BladeFurySkill bladeFury = player.getPlayerData().getBladeFury();
        hud.setSkill1Info(shadowClone);
        hud.setSkill2Info(omnislash);
        hud.setSkill3Info(bladeFury);

        // Each run starts the hero with a view offset of 1000.
        player.setViewOffset(
                1000,
                true);

        // The background returns to the origin, and all three layers take the current stage speed
        // so each run starts from the same layout.
        this.bgSprite.setPosition(0, 0);

        this.bgSprite.reset();

        // The background moves at 0.0005 of the stage speed, opposite to it, matching
        // setWorldSpeed.
        this.bgSprite.setSpeed(-gameData
                .getCurrentSpeed() * 0.0005f);
        this.backLayer.setSpeed(gameData
                .getCurrentSpeed());
        this.groundLayer.setSpeed(gameData
                .getCurrentSpeed());

        EnemyManager.getInstance().setHero(player);

        resetLayerPositions();

        // When the entrance animation ends, onEntranceFinished is called, and that decides between
        // the tutorial and normal spawning.
        this.player.playEntrance();

        // If the player lookup throws, the empty id is kept and the friend score flags still load.
        String playerId = "";

        StatisticsInfo.getInstance().recordPlay();

        MainActivity mainGame = (MainActivity) RGame.getGameContext();

        try {
            playerId = mainGame.getCurrentPlayer().getPlayerId();
        } catch (Exception e) {

        }

        ScoreBoardManager.getInstance().loadScores(mainGame.getFriendScores(), playerId);

        // The first run since install goes to the intro cutscene instead of starting play, and
        // persists that the first play has happened. Later runs, in this launch or later ones,
        // start the stats snapshot and go straight to state 0.
        if (firstPlay) {
            firstPlay = false;
            PreferencesManager.getInstance().putBoolean("NINJAI_IS_FIST_PLAY", false, true);
            switchToState(STATE_CUTSCENE);
            return;
        }
        // Later runs refresh the daily quest before play begins.
        StatisticsInfo.getInstance().getDailyQuest().refresh();

        switchToState(GameScene.STATE_RUN);
    }

    public void setSelectedIndex(int index) {
        GameData.getInstance().getHeroStats().setSelectedIndex(index);
    }

    /**
     * During the tutorial, the pause action always opens the dialog and freezes updates. Otherwise
     * it opens the pause menu state only when the hero is not in state 3.
     */
    public void openPauseMenu() {
        // During the tutorial the dialog is opened as a child scene that blocks updates and
        // touches. The pause state is not recorded, and resumeTutorial later reopens the right
        // overlay.
        if (tutorialEnabled) {
            clearChildScene();

            player.disableIdleTimer();

            pauseDialog.show(this);
            setChildScene(pauseDialog, false, true, true);

            updateEnabled = false;

            return;
        }
        if (!getPlayer().isState(Hero.STATE_DEAD)) {
            switchToState(STATE_PAUSE_MENU);
        }
    }

    /**
     * Does nothing outside the tutorial. The step grouping below must match the modal flags that
     * enterUiState uses for the same steps. Steps 11 and above 12 turn updates back on but
     * reattach no overlay.
     */
    public void resumeTutorial() {
        if (tutorialEnabled) {
            updateEnabled = true;

            clearChildScene();

            switch (tutorialStep) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 9:
                case 12:
                    setChildScene(tutorialScene, false, false, false);

                    break;
                case 5:
                case 7:
                case 8:
                case 10:
                    setChildScene(tutorialScene, false, true, false);
                    break;
            }

            return;
        }
    }

    @Override
    public void setWorldSpeed(float tScale) {
        this.bgSprite.setSpeed(-tScale * 0.0005f);
        this.backLayer.setSpeed(tScale);
        this.groundLayer.setSpeed(tScale);

        for (Shooter enemy : EnemyManager.getInstance()
                .getActive()) {
            enemy.setVelocityX(-tScale);
        }
        for (Target object : HouseManager.getInstance()
                .getActiveHouses()) {
            object.scrollBy(-tScale);
        }
        for (Obstacle object : BridgeManager.getInstance()
                .getActive()) {
            object.scrollBy(-tScale);
        }
        for (Prop object : StoneManager.getInstance()
                .getActiveStones()) {
            // Stones with a tile index above 3 are the slow far ones at 5 percent of the speed;
            // the others move at a quarter of it.
            if (object.getTileIndex() > 3) {
                object.scrollBy(-tScale * 0.05f);
            } else {
                object.scrollBy(-tScale / 4f);
            }
        }

        for (RecyclableSprite arrow : ArrowManager.getInstance().getActive()) {
            // Arrows do not use the passed scale: each one moves by the flight speed times the
            // cosine of its angle in degrees, plus the current stage speed.
            arrow.scrollBy(-RecyclableSprite.flightSpeed
                    * MathUtils.cosDeg(arrow.getAngle()) - GameData.getInstance().getCurrentSpeed());
        }
        for (FriendScoreFlag score : ScoreBoardManager.getInstance().getActiveItems()) {
            score.scrollBy(-tScale * 0.5f);
        }

        // adjust speed if boost is active
        if (gameData.isSpeedBoosted()) {
            player.setFrameRate(player.getDefaultFrameRate() * gameData.getSpeedMultiplier());
        }
    }

    /**
     * Hero down sequence: slow motion and disabled buttons right away, then after 0.4 s all
     * scrolling stops and the revive dialog opens. When it completes, the state returns to run
     * and the results state opens 0.5 s later.
     */
    @Override
    public void onHeroDown() {
        spawnController.setState(0);
        startSlowMotion();
        hud.setEnabledAt(false, 0, 3, 2, 1);

        // Drops any delay still pending on the scene, so an earlier sequence cannot fire in the
        // middle of this one.
        clearEntityModifiers();
        registerEntityModifier(new DelayModifier(0.4f,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        // After the delay, the scroll layers stop and every manager halts or
                        // resets its active objects, which freezes the world behind the revive
                        // dialog.
                        backLayer.setSpeed(0);
                        groundLayer.setSpeed(0);

                        StoneManager.getInstance().resetAll();

                        EnemyManager.getInstance().stopAll();
                        HouseManager.getInstance().resetAll();
                        BridgeManager.getInstance().stopAll();
                        ScoreBoardManager.getInstance().resetItems();
                        ArrowManager.getInstance().updateAll();

                        // STATE_RESTART has no case in switchToState; it only marks that the
                        // revive dialog is open.
                        sceneState = STATE_RESTART;

                        reviveDialog.showRevive(1000,
                                new CompletionListener() {
                                    @Override
                                    public void onComplete() {
                                        sceneState = STATE_RUN;
                                        clearChildScene();
                                        registerEntityModifier(new DelayModifier(
                                                0.5f, new IEntityModifier.IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(
                                                    IModifier<IEntity> pModifier,
                                                    IEntity pItem) {
                                            }

                                            @Override
                                            public void onModifierFinished(
                                                    IModifier<IEntity> pModifier,
                                                    IEntity pItem) {
                                                switchToState(STATE_RESULTS);
                                            }
                                        }));
                                    }
                                });
                    }
                }));
    }

    @Override
    public void onPlayerHit() {
        hud.startHeadHit();
        bloodOverlay.fadeOut();

        int splats = MathUtils.random(3, 6);
        float dx, dy;
        for (int i = 0; i < splats; i++) {
            // Half of the splats go to the top or bottom band. x runs from 100 to width minus 100,
            // and y is 30 to 100 from that edge. For example, at scale 1 on a 480-high screen the
            // bottom band is 380 to 450.
            if (MathUtils.randomBoolean()) {
                dx = MathUtils.random(100f / ScreenScale.getScale(), RGame.CAMERA_WIDTH - 100f / ScreenScale.getScale());
                if (MathUtils.randomBoolean()) {
                    dy = MathUtils.random(30f / ScreenScale.getScale(), 100f / ScreenScale.getScale());
                } else {
                    dy = MathUtils.random(RGame.CAMERA_HEIGHT - 100f / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 30f / ScreenScale.getScale());
                }
            } else {
                // The other half go to the left or right band, 30 to 100 from that side, with y
                // anywhere from 30 to height minus 30.
                dy = MathUtils.random(30f / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 30f / ScreenScale.getScale());
                if (MathUtils.randomBoolean()) {
                    dx = MathUtils.random(30f / ScreenScale.getScale(), 100f / ScreenScale.getScale());
                } else {
                    dx = MathUtils.random(RGame.CAMERA_WIDTH - 100f / ScreenScale.getScale(),
                            RGame.CAMERA_WIDTH - 30f / ScreenScale.getScale());
                }
            }
            BloodSplatManager.getInstance().spawn(dx, dy);
        }
    }

    @Override
    public void resumeAfterRevive() {
        // Continues the same run after a revive. The state goes back to run, the spawner enters
        // state 3 with a 2 s slowdown, and the HUD buttons stay disabled.
        sceneState = STATE_RUN;
        hud.setEnabledAt(false, 0, 3, 2, 1);

        spawnController.setState(3);
        spawnController.startSlowdown(2.0f);
        // Clearing the scene's modifiers removes any delay onHeroDown left pending, and clearing
        // the hero's stops its death animation.
        clearEntityModifiers();
        player.clearEntityModifiers();

        slowMotion = false;

        player.beginRun(gameData.getHeroStats());

        // Gives the scroll layers and managers back the speed that onHeroDown set to zero.
        setWorldSpeed(gameData.getCurrentSpeed());
        player.useShadowClone();
        player.startShortCombo();
        player.setVelocity(0, 0);
        // The hero returns to its fixed start x with zero velocity.
        player.setX(Hero.startX);

        hud.setSkillProgress(1);
    }

    @Override
    public void setSlowMotion(boolean paused) {
        // Unlike forceSlowMotion, this restarts the ramp timer only when the flag changes, so
        // calling it again with the same value does not restart the slowdown.
        if (slowMotion != paused) {
            slowMotion = paused;
            slowMotionTimer = 0f;
        }
    }

    @Override
    public void setFastMotion(boolean looping) {
        if (fastMotion != looping) {
            fastMotion = looping;
            fastMotionTimer = 0;
        }
    }

    @Override
    public void startSlowdown(float delay) {
        spawnController.startSlowdown(delay);
    }

    @Override
    public void startBoost(float duration) {
        spawnController.startBoost(duration);
    }

    @Override
    public void setViewOffset(float progress) {
        // Vertical parallax: progress 100 moves the world layer to 120, the sky to 90, the shadow
        // strip to its base plus 30 and the background to its base plus 10.
        float actual = progress * 1.2f;
        // If the world layer is already at this offset, nothing changes, so the other layers are
        // skipped as well.
        if (actual == worldLayer.getY()) {
            return;
        }

        worldLayer.setY(actual);

        bgSprite.setY(bgBaseY + progress * 0.1f);
        shadowSprite.setY(shadowBaseY + progress * 0.3f);
        skyLayer.setY(progress * 0.9f);
    }

    /**
     * Same result as setViewOffset(0), without the early return.
     */
    public void resetLayerPositions() {
        worldLayer.setY(0);

        bgSprite.setY(bgBaseY + 0);
        shadowSprite.setY(shadowBaseY + 0);

        skyLayer.setY(0);
    }

    /**
     * Returns the world layer offset, which is 1.2 times the last progress passed to setViewOffset.
     */
    @Override
    public float getViewOffset() {
        return worldLayer.getY();
    }

    /**
     * Each call builds a new shader program and replaces the shadow strip's current one.
     */
    public void applyBlurShader(float amount) {
        BlurShader shader = new BlurShader(amount);

        shadowSprite.setShaderProgram(shader);
    }

    /**
     * A horizontal nine-tap blur for textured sprites. The vertex shader only passes texture
     * coordinates through, and the fragment shader reads no vertex colour, so sprite colour and
     * alpha have no effect on the result.
     */
    public static class BlurShader extends ShaderProgram {
        /**
         * These locations are static, so they are shared by every BlurShader, and each link stores
         * the values of the program that linked last.
         */
        public static int mvpLocation = -1, textureLocation = -1;

        /**
         * The single %s takes the blur amount, and the step is amount divided by camera width
         * minus 1 in texture units; amount 2 on an 800-wide camera gives about 0.0025. The nine
         * weights add up to 0.98, not 1.
         */
        public static final String FRAGMENT_SOURCE = "" + "precision lowp float;\n"
                + "uniform sampler2D u_texture_0;\n"
                + "varying mediump vec2 v_textureCoordinates;\n"
                + "const float blurSize = %s/" + (RGame.CAMERA_WIDTH - 1.0f) + ";\t\n"
                + "void main()\t\n" + "{\t\t\t\t\n" + "\tvec4 sum = vec4(0.0);\t\n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 4.0*blurSize, v_textureCoordinates.y)) * 0.05; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 3.0*blurSize, v_textureCoordinates.y)) * 0.09; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 2.0*blurSize, v_textureCoordinates.y)) * 0.12; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - blurSize, v_textureCoordinates.y)) * 0.15; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y)) * 0.16; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + blurSize, v_textureCoordinates.y)) * 0.15; \n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 2.0*blurSize, v_textureCoordinates.y)) * 0.12;\t\n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 3.0*blurSize, v_textureCoordinates.y)) * 0.09;\t\n"
                + "\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 4.0*blurSize, v_textureCoordinates.y)) * 0.05;\t\n"
                + "\tgl_FragColor = sum;\t\n" + "}\t\t\t\t\t\t\n";

        private BlurShader(float amount) {
            // String.valueOf always writes the float with a dot, so the GLSL constant is valid in
            // any locale.
            super(""
                    + "uniform mat4 u_modelViewProjectionMatrix;\n"
                    + "attribute vec4 a_position;\n"
                    + "attribute vec2 a_textureCoordinates;\n"
                    + "varying vec2 v_textureCoordinates;\n"
                    + "void main() {\n" + "\tv_textureCoordinates = a_textureCoordinates;\n"
                    + "\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" + "}",
                    String.format(FRAGMENT_SOURCE, String.valueOf(amount)));
        }

        @Override
        protected void link(final GLState pGLState)
                throws ShaderProgramLinkException {
            // Attribute locations must be bound before the program links. Locations 0 and 3 are
            // the position and texture-coordinate slots that AndEngine's vertex buffers use.
            GLES20.glBindAttribLocation(this.mProgramID, 0, "a_position");
            GLES20.glBindAttribLocation(this.mProgramID, 3,
                    "a_textureCoordinates");

            super.link(pGLState);

            mvpLocation = this.getUniformLocation("u_modelViewProjectionMatrix");
            textureLocation = this.getUniformLocation("u_texture_0");
        }

        @Override
        public void bind(final GLState pGLState,
                         final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
            // This vertex shader declares nothing at location 1, so that array is turned off while
            // the program is bound; unbind turns it back on for the next program.
            GLES20.glDisableVertexAttribArray(1);

            super.bind(pGLState, pVertexBufferObjectAttributes);

            GLES20.glUniformMatrix4fv(mvpLocation, 1, false,
                    pGLState.getModelViewProjectionGLMatrix(), 0);

            // The sampler reads texture unit 0.
            GLES20.glUniform1i(textureLocation, 0);
        }

        @Override
        public void unbind(final GLState pGLState)
                throws ShaderProgramException {
            GLES20.glEnableVertexAttribArray(1);

            super.unbind(pGLState);
        }
    }

    @Override
    public void onEntranceFinished() {
        if (tutorialEnabled) {
            spawnController.setState(2);

            tutorialScene.showStep(1);

            GameData.getInstance().setEnabled(false);
        } else {
            GameData.getInstance().setEnabled(true);

            spawnController.reset();

            reviveDialog.refreshItems();
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Outside the tutorial, touches are handled only while the hero is alive, on the ground
        // and not combo dashing. Other touches return false so they can reach other listeners.
        if (!(((!player.isComboDashing()) && player.getHealth() > 0
                && player.isGrounded()) || tutorialEnabled)) {
            return false;
        }

        // When input is disabled, the event is not consumed.
        if (inputEnabled) {
            if (pSceneTouchEvent.isActionDown()) {
                dragLocked = false;
                dragActive = true;
                dragTime = 0;
                // Records whether the hero was on the ground when the touch began; a later swipe
                // down uses this to decide whether to drop the hero from a roof.
                wasOnGround = player.isOnGround();

                // Swipes count only if the hero has no fall or jump type at the press, or at any
                // time during the tutorial.
                dragAllowed = tutorialEnabled
                        || (!player.hasFallType() && !player.hasJumpType());

                // The values -1 and -2 passed to handleJumpInput act as press and release signals; the
                // hero receives positive hold times from onManagedUpdate while dragging.
                player.handleJumpInput(-1f);
                dragStartY = pSceneTouchEvent.getY();
                dragStartHeroY = player.getPositionY();

                // Tutorial progress on a press: step 1 moves to step 2, step 10 moves to step 12,
                // and step 3 schedules step four only once, the first time the hero is already
                // rolling.
                if (tutorialEnabled) {
                    switch (tutorialStep) {
                        case 1:
                            tutorialScene.showStep(2);
                            break;
                        case 3:
                            if (tutorialPending) {
                                if (player.isRolling()) {
                                    tutorialPending = false;
                                    tutorialScene.scheduleStepFour();
                                }
                            }
                            break;
                        case 10:
                            tutorialScene.showStep(12);
                            break;
                        default:
                            break;
                    }
                }

                return true;
            } else if (pSceneTouchEvent.isActionCancel()
                    || pSceneTouchEvent.isActionOutside()
                    || pSceneTouchEvent.isActionUp()) {
                // A swipe that was already handled has sent its release, so the lifting of the
                // finger must not send a second one.
                if (dragLocked) {
                    return true;
                }
                dragActive = false;
                player.handleJumpInput(-2f);
                wasOnGround = false;
            } else if (pSceneTouchEvent.isActionMove() && dragAllowed
                    && !player.isAttacking()) {
                // Moving more than 20 px down from the touch start counts as a swipe down. It ends
                // the hold, and when the touch did not start on the ground, it also drops the hero
                // from the height it had at the touch start.
                if (pSceneTouchEvent.getY() - dragStartY > 20f) {
                    if (dragLocked) {
                        return true;
                    }

                    dragLocked = true;
                    dragActive = false;
                    player.handleJumpInput(-2f);
                    if (!wasOnGround) {
                        player.dropDown(dragStartHeroY);
                        wasOnGround = false;

                        if (tutorialScene.getActive()
                                && tutorialScene.getStep() == 8) {
                            tutorialScene.showStep(9);
                        }
                    }
                } else if (pSceneTouchEvent.getY() - dragStartY < -20f) {
                    if (dragLocked) {
                        return true;
                    }

                    // climbUp reports whether it succeeded. On failure the lock stays off, so
                    // later upward moves in the same gesture try again.
                    dragLocked = player.climbUp(dragStartHeroY);

                    if (dragLocked) {
                        dragActive = false;

                        if (tutorialEnabled) {
                            // Climbing at step 7 while its sprite is shown locks input and keeps
                            // the overlay touch-modal until step eight, which is shown later.
                            if (tutorialScene.getStep() == 7
                                    && tutorialScene.getTutorialSprite()
                                    .isVisible()) {
                                inputEnabled = false;
                                tutorialScene.scheduleStepEight();
                                setChildScene(tutorialScene, false, false, true);
                            }
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Drives the same press and release signals from code instead of touches. Both directions do
     * nothing while the hero is combo dashing. A release drops the hero from its height at the
     * last touch start.
     */
    public void setDragging(boolean dragging) {
        // Unlike the touch path, this does not check health or whether the hero is grounded, and a
        // release calls dropDown without checking wasOnGround.
        if (dragging) {
            if (player.isComboDashing()) {
                return;
            }

            dragLocked = false;
            dragActive = true;
            dragTime = 0;
            wasOnGround = player.isOnGround();

            player.handleJumpInput(-1f);
        } else {
            if (player.isComboDashing()) {
                return;
            }

            dragLocked = true;
            dragActive = false;
            player.handleJumpInput(-2f);

            player.dropDown(dragStartHeroY);
        }
    }

    /**
     * Connects the Tapjoy balance to the local coin bank; all three go to scene.ReviveDialog.
     */
    private static class TapjoyCallbackImp implements TapjoyUtils.TapjoyBalanceCallback {

        @Override
        public int getBalance() {
            return com.zensarel.game.roa.scene.ReviveDialog.getReturnCoin();
        }

        @Override
        public void onCurrencySpent(int spent, int balance) {
            com.zensarel.game.roa.scene.ReviveDialog.storeReturn(spent, balance);
        }

        @Override
        public int toRewardPoints(int balance) {
            return com.zensarel.game.roa.scene.ReviveDialog.addReturnCoin(balance);
        }
    }

    /**
     * Every step first locks the scene: stage spawning off, input off, HUD enabled, knife button
     * visible and no child scene. The switch below then loosens that per step. Step 11 and steps
     * below 1 have no case, so they keep this locked state and show no overlay.
     */
    public void enterUiState(int step) {
        sceneActive = false;
        GameData.getInstance().setEnabled(false);
        inputEnabled = false;
        hud.setEnabled(true);

        tutorialStep = step;

        clearChildScene();

        ToggleButton knifeButton = hud.getKnifeButton();
        knifeButton.setVisible(true);

        // Any step above 12 ends the tutorial. Input, pause, spawning and revive items come back,
        // the choice is saved so later launches skip the tutorial, and setBoostActive gets true
        // because tutorialEnabled was cleared just before it.
        if (tutorialStep > 12) {
            GameData.getInstance().setEnabled(true);

            clearChildScene();

            tutorialEnabled = false;
            inputEnabled = true;
            hud.setPauseEnabled(true);
            hud.setEnabled(true);
            spawnController.reset();

            reviveDialog.refreshItems();
            sceneActive = true;

            PreferencesManager.getInstance().putBoolean(
                    "NINJAI_SHOW_TUTORIAL", false, true);

            // Enable speed boost after tutorial ends
            GameData.getInstance().setBoostActive(!tutorialEnabled);

            return;
        }

        // Pause stays off for every tutorial step; only the end branch above turns it back on.
        hud.setPauseEnabled(false);

        // Steps 3 and 12 also disable HUD button 0; the other cases disable buttons 3, 2 and 1.
        // Steps 5, 7, 8 and 10 open the overlay update-modal, which freezes the game, while the
        // rest let it keep running.
        switch (step) {
            case 1:
                inputEnabled = true;

                hud.setEnabled(false);
                hud.setEnabledAt(false, 3, 2, 1);

                setChildScene(tutorialScene, false, false, false);
                break;
            case 2:
                inputEnabled = true;

                hud.setEnabled(false);
                hud.setEnabledAt(false, 3, 2, 1);

                setChildScene(tutorialScene, false, false, false);
                break;
            case 3:
                tutorialPending = true;

                inputEnabled = true;

                hud.setEnabled(false);
                hud.setEnabledAt(false, 0, 3, 2, 1);

                setChildScene(tutorialScene, false, false, false);
                break;
            case 4:
                inputEnabled = false;

                hud.setEnabled(false);
                hud.setEnabledAt(false, 3, 2, 1);

                setChildScene(tutorialScene, false, false, false);
                break;
            // Step 5 is the only case that leaves the HUD enabled and hides the knife button, and
            // input stays off from the common lock.
            case 5:
                hud.setEnabledAt(false, 3, 2, 1);
                knifeButton.setVisible(false);

                setChildScene(tutorialScene, false, true, false);
                break;
            case 6:
                hud.setEnabled(false);
                hud.setEnabledAt(false, 3, 2, 1);

                setChildScene(tutorialScene, false, false, false);
                break;
            case 7:
                inputEnabled = true;

                hud.setEnabledAt(false, 3, 2, 1);
                hud.setEnabled(false);

                setChildScene(tutorialScene, false, true, false);
                break;
            case 8:
                inputEnabled = true;

                hud.setEnabledAt(false, 3, 2, 1);
                hud.setEnabled(false);

                setChildScene(tutorialScene, false, true, false);
                break;
            case 9:
                hud.setEnabledAt(false, 3, 2, 1);
                hud.setEnabled(false);

                setChildScene(tutorialScene, false, false, false);
                break;
            case 10:
                inputEnabled = true;

                hud.setEnabledAt(false, 3, 2, 1);
                hud.setEnabled(false);

                setChildScene(tutorialScene, false, true, false);
                break;
            case 12:
                inputEnabled = true;

                hud.setEnabledAt(false, 0, 3, 2, 1);
                hud.setEnabled(false);

                setChildScene(tutorialScene, false, false, false);
                break;

            default:
                break;
        }
    }
}
