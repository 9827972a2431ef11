/*
 * Android activity that builds the game on top of GSActivity. It creates the GameScene, loads
 * textures, configs, fonts and sounds behind a splash and a loading scene, and sets up the time,
 * ad, offer and billing services. It then routes pause, resume, back, tick and sign-in events into
 * the scene and those services. loadGameAssets uses gameScene, so createGameScene has to run
 * before it, and onGameTick uses the loadingScene that loadGameAssets creates.
 */
package com.zensarel.game.roa;

import android.content.Intent;
import android.os.Bundle;

import com.zensarel.game.common.activity.GSActivity;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.PromoteLoadingScene;
import com.zensarel.game.common.promote.PurchaseProvider;
import com.zensarel.game.common.promote.TapjoyUtils;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.iap.BillingManager;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.scene.SplashScene;
import com.zensarel.game.roa.ui.popup.OfferPopup;
import com.zensarel.game.roa.util.ConfigCache;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.StringEncryptor;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.util.TimeManager;
import com.zensarel.game.roa.util.UnityAdsUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.util.call.Callback;

public class MainActivity extends GSActivity
{

    /**
     * Null until createGameScene; the pause, back and ad-reward paths check it before use.
     */
    private GameScene gameScene;
    /**
     * Created in loadGameAssets; onGameTick calls it without a null check.
     */
    private PromoteLoadingScene loadingScene;

    /**
     * Callback for a completed sign-in, fired from onSignInSucceeded.
     */
    public interface SignInListener
    {
        public void onSignedIn();
    }

    private SignInListener signInListener;

    @Override
    protected void onCreate(Bundle pSavedInstanceState)
    {
        // Runs before super.onCreate, so it is set up before any base-class startup code.
        StringEncryptor.init();
        super.onCreate(pSavedInstanceState);
    }

    @Override
    public void onGamePause()
    {
        SoundUtils.onLostFocus();
        StatisticsInfo statistics = StatisticsInfo.getInstance();

        // Statistics are saved and the score submitted on each pause, whenever an instance exists.
        if (statistics != null)
        {
            statistics.save();
            statistics.submitScore();
        }

        // Open the pause menu unless another menu is on top
        if (gameScene != null && GameScene.getState() != GameScene.STATE_UNSET)
        {
            // A non-null child scene means some menu or overlay is showing.
            Scene childScene = gameScene.getChildScene();
            if (childScene != null)
            {
                // The pause menu opens only over the tutorial or the countdown scene, so any other
                // child menu stays open.
                if (gameScene.isTutorialEnabled() && gameScene.getTutorialScene() == childScene)
                {
                    gameScene.openPauseMenu();
                }
                else if (gameScene.getCountdownScene() == childScene)
                {
                    gameScene.openPauseMenu();
                }
            }
            else
            {
                // No child scene means plain gameplay, so pausing always opens the menu.
                gameScene.openPauseMenu();
            }
        }

        // Paired with refreshIfMarked in onGameResume, so the time is fetched again after the app
        // returns.
        TimeManager.markForRefresh();
    }

    @Override
    public void onGameResume()
    {
        SoundUtils.onGainFocus();
        TimeManager.refreshIfMarked();
        OfferPopup.tryClaimPending();
        TapjoyUtils.refreshBalance();
    }

    @Override
    public void createGameScene()
    {
        gameScene = new GameScene();
    }

    @Override
    public void loadGameAssets()
    {
        // All texture packs are read from the "pack/" folder under the atlas base path.
        String assetBasePath = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + "pack/";

        // This pack loads before the splash is shown; the rest load in loadAssets while it is up.
        TextureCache.putLibrary("ingame1.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "ingame1.xml"));

        loadingScene = new PromoteLoadingScene();
        // Finishing the loading scene moves the game to the main menu.
        loadingScene.setOnFinishListener(new TouchButton.ButtonListener()
        {
            @Override
            public void onClick(TouchButton btn)
            {
                gameScene.switchToState(GameScene.STATE_MAIN_MENU);
            }
        });

        SplashScene.create().show(gameScene);

        // Loads synchronously between showing the splash and scheduling it to hide.
        loadAssets(assetBasePath);

        // After 3 seconds the splash gives way to loadingScene.
        SplashScene.create().hideAfter(3f, gameScene, loadingScene);

        // Runs last, once every config, font, texture and sound is cached.
        gameScene.initGameScene();
    }

    @Override
    public void onGameTick()
    {
        // Called on every tick; hiding is passed as a 3-second delay.
        loadingScene.hideAfterDelay(3f);
        // Set by markForRefresh on pause, or when no time is known yet.
        if (TimeManager.getInstance().needsRefresh())
        {
            // Fetch the current time
            TimeManager.getInstance().fetchTime();
        }
    }

    @Override
    public Scene getGameScene()
    {
        return gameScene;
    }

    @Override
    public void handleBack()
    {
        // Handle back button based on the current scene
        if (gameScene == null || !gameScene.isSceneActive())
        {
            // Scene not init yet, do nothing
            return;
        }

        // During STATE_UNSET back presses are ignored.
        int currentState = GameScene.getState();
        if (currentState == GameScene.STATE_UNSET)
        {
            return;
        }

        Scene scene = gameScene.getChildScene();

        if (scene == null)
        {
            // With no child scene, back pauses the game just as losing focus does.
            gameScene.openPauseMenu();

        }
        else
        {
            // While restarting, back presses are dropped.
            if (currentState == GameScene.STATE_RESTART)
            {
                return;
            }

            // Nested scenes are closed one level at a time, starting from the innermost.
            if (scene.hasChildScene())
            {
                // go back from the innermost child scene
                while (scene.hasChildScene())
                {
                    scene = scene.getChildScene();
                }
            }
            else if (currentState == GameScene.STATE_MAIN_MENU)
            {
                // Back on the main menu with no nested scene grants the play bonus and closes the
                // app through finish.
                StatisticsInfo.getInstance().addPlayBonus();
                finish();
                return;
            }
            // Otherwise the topmost child scene handles back itself.
            scene.back();
        }

    }

    private void loadAssets(String assetBasePath)
    {
        // Json
        ConfigCache.init(this);
        // Configs load before fonts and textures; the order within each group follows the calls.
        ConfigCache.loadConfig("gfx/game/e0.json");
        ConfigCache.loadConfig("gfx/game/e1.json");
        ConfigCache.loadConfig("gfx/game/e2.json");
        ConfigCache.loadConfig("gfx/game/e5.json");
        ConfigCache.loadConfig("gfx/game/e6.json");
        ConfigCache.loadConfig("gfx/game/e7.json");
        ConfigCache.loadConfig("gfx/game/mc.json");

        // FONTS
        FontCache.loadFont("an24.fnt");
        FontCache.loadFont("an28.fnt");
        FontCache.loadFont("an32.fnt");
        FontCache.loadFont("number42.fnt");
        FontCache.loadFont("number38.fnt");
        FontCache.loadFont("number72.fnt");

        // TEXTURES
        TextureCache.putLibrary("mc.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "mc.xml"));

        TextureCache.putLibrary("ingame2.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "ingame2.xml"));
        TextureCache.putLibrary("menu.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "menu.xml"));
        TextureCache.putLibrary("menu2.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "menu2.xml"));
        TextureCache.putLibrary("menu3.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "menu3.xml"));
        TextureCache.putLibrary("menu4.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "menu4.xml"));
        TextureCache.putLibrary("ui0.xml",
                TextureCache.loadTexturePack(RGame.GAME, assetBasePath, "ui0.xml"));

        // AUDIO
        SoundUtils.setAssetBasePath("mfx/");

        // The first argument is the id the sound is stored under; ids are not in load order, e.g.
        // 22 is loaded between 7 and 8.
        SoundUtils.loadSound(0, "click.ogg");
        SoundUtils.loadSound(1, "jump.ogg");

        SoundUtils.loadSound(2, "land.ogg");
        SoundUtils.loadSound(3, "slash1.ogg");
        SoundUtils.loadSound(4, "slash2.ogg");
        SoundUtils.loadSound(5, "spear.ogg");
        SoundUtils.loadSound(6, "die1.ogg");
        SoundUtils.loadSound(7, "die2.ogg");
        SoundUtils.loadSound(22, "die3.ogg");
        SoundUtils.loadSound(8, "hurt1.ogg");
        SoundUtils.loadSound(9, "hurt2.ogg");
        SoundUtils.loadSound(10, "arrow.ogg");
        SoundUtils.loadSound(12, "quest_complete.ogg");

        SoundUtils.loadSound(13, "footsteps.ogg");
        SoundUtils.loadSound(14, "hit1.ogg");
        SoundUtils.loadSound(15, "hit2.ogg");
        SoundUtils.loadSound(16, "powerup1.ogg");
        SoundUtils.loadSound(17, "powerup2.ogg");
        SoundUtils.loadSound(20, "gameover.ogg");
        SoundUtils.loadSound(21, "die4.ogg");

        SoundUtils.loadSound(23, "shield_on.ogg");
        SoundUtils.loadSound(24, "shield_off.ogg");
        SoundUtils.loadSound(33, "sky_fall.ogg");

        // MUSIC
        SoundUtils.loadMusic(0, "theme.ogg");

    }

    @Override
    public PurchaseProvider getPurchaseProvider()
    {
        return BillingManager.getInstance();
    }

    @Override
    public void initServices()
    {
        // Once the time service is up, the daily ad counter is reset if the stored record falls on
        // an earlier day than the fetched time.
        TimeManager.init(new Callback<Void>()
        {
            @Override
            public void onCallback(Void aObj)
            {
                // Get the current time
                TimeManager timeManager = TimeManager.getInstance();
                // Without a fetched time the day check is skipped, so the counter keeps its old
                // value.
                if (timeManager == null || timeManager.needsRefresh())
                {
                    // Stop if we can't init TimeManager or we didn't have time
                    return;
                }

                PreferencesManager preferencesManager = PreferencesManager.getInstance();
                if (preferencesManager == null)
                {
                    return;
                }

                if (GameUtil.isNewDay(preferencesManager.getRecord(), timeManager.getCurrentTime()))
                {
                    preferencesManager.resetCounter();
                }
            }
        });

        TapjoyUtils.init(this);

        UnityAdsUtils.init(this);

        BillingManager.create(this);

        // Reward callback for ads
        UnityAdsUtils.setRewardCallback(new Callback<String>()
        {
            @Override
            public void onCallback(String s)
            {
                GameData gameData = GameData.getInstance();
                // The first rewarded ad of the day pays 1000 and later ones 200: counter 0 gives
                // 1000, then counter 1 gives 200 until the next daily reset.
                int rewardValue = PreferencesManager.getInstance().getCounter() > 0 ? 200 : 1000;
                gameData.addValueAndSave(rewardValue, true);
                if (PreferencesManager.getInstance() != null)
                {
                    // Raised after the reward is paid, so the amount above uses the count before
                    // this ad.
                    PreferencesManager.getInstance().incrementCounter();
                }
                // The coin text is refreshed only if the bonus scene exists.
                if (gameScene != null && gameScene.getBonusScene() != null)
                {
                    gameScene.getBonusScene().getTotalCoinsText().setText(String.valueOf(GameData.getInstance().getStoredValue()));
                }
            }
        });
    }

    @Override
    public void onSignInFailed()
    {
        Logger.info("MainActivity::onSignInFailed()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Let the billing manager consume purchase results first
        if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data))
        {
            // The base class handles the result only when billing does not consume it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish()
    {
        // Sounds are released before the activity finishes; the back button on the main menu also
        // ends here.
        SoundUtils.releaseAll();
        super.finish();
    }

    @Override
    public void onSignInSucceeded()
    {
        // pendingSignInAction, held by the base class, picks the action: 1 shows achievements, 2
        // the leaderboard. It is set to 0 afterwards, so each action runs once.
        if (pendingSignInAction == 1)
        {
            showAchievements();
        }
        else if (pendingSignInAction == 2)
        {
            this.showLeaderboard("YOUR_LEADERBOARD_ID");
        }

        pendingSignInAction = 0;
        if (signInListener != null)
        {
            // The listener runs before afterSignIn.
            signInListener.onSignedIn();
        }
        afterSignIn();
    }

    public void setListener(SignInListener listener)
    {
        // Only one listener is held; a new one replaces the old.
        this.signInListener = listener;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected synchronized void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // Release billing resources
            BillingManager.getInstance().dispose();
        }
        catch (Exception e)
        {
            // The error is logged, so super.onDestroy still runs if disposing throws.
            Logger.warning(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Tapjoy starts after the activity and stops before it.
        TapjoyUtils.onStart(this);
    }

    @Override
    protected void onStop()
    {
        TapjoyUtils.onStop(this);
        super.onStop();
    }

    @Override
    public int getSceneType()
    {
        return 0;
    }
}
