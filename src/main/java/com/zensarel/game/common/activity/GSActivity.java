/*
 * Turns AndEngine's start-up callbacks into hooks that a concrete game fills in, and wraps Play
 * Games sign-in and score loads for its screens. The RGame statics (GAME, vbo, camera size) are
 * set here before any subclass hook runs, so the hooks can rely on them. Score results reach the
 * one listener set by setListener; the callbacks drop results while it is null, so set it before
 * asking for scores. pendingSignInAction records what the player asked for until a sign-in ends,
 * and a failed sign-in resets it to 0.
 */
package com.zensarel.game.common.activity;

import android.view.KeyEvent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.SoundUtils;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

/**
 * Runs the game's start on the engine's callbacks, in order: the preferences, options and scale,
 * then engine options (camera of the 960x640 design divided by the scale, sound and music on);
 * the statics, caches, sound and asset base path, then initServices(); createGameScene(), whose
 * getGameScene() the engine shows; loadGameAssets(); then onGameTick() on every engine step.
 * Pause and resume go to onGamePause/onGameResume, the Back key to handleBack() only. Also the
 * Play Games sign-in, scores and screens.
 */
public abstract class GSActivity extends RGame
{
    /**
     * With scale 1 the camera is 960x640; with scale 2 it is 480x320. Either way the ratio stays
     * 3:2.
     */
    private static final float DESIGN_WIDTH = 960;
    private static final float DESIGN_HEIGHT = 640;
    private static final String TEXTURE_BASE_PATH = "gfx/";
    /**
     * The top, player and friend score loads all use this one leaderboard; showLeaderboard takes
     * its id from the caller instead.
     */
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";
    /**
     * The most friend scores afterSignIn asks for.
     */
    private static final int FRIEND_SCORE_COUNT = 25;

    /**
     * Told how the leaderboard requests of requestTopScores and loadPlayerScore ended.
     */
    public interface CircleScoreListener
    {
        /**
         * Gets only a buffer that is not null; a null buffer goes to onAllCircleScoresLoaded
         * instead.
         */
        public void onTopScoresLoaded(LeaderboardScoreBuffer pBuffer);

        public void onTopScoresFailed();

        public void onPlayerScoreLoaded(LeaderboardScore pScore);

        public void onPlayerScoreFailed();

        // No scores came back at all.
        public void onAllCircleScoresLoaded();
    }

    // What to show once a sign-in succeeds: 0 nothing, 1 achievements, 2 the leaderboard.
    protected int pendingSignInAction;

    /**
     * Holds one listener at a time, and setListener replaces it; while it is null, score and
     * sign-in results are silently dropped.
     */
    private CircleScoreListener circleScoreListener;
    /**
     * Replaced whole by each successful friend load; a failed load keeps the previous buffer.
     */
    private LeaderboardScoreBuffer friendScores;

    /**
     * Runs in onCreateResources after the caches, sound and asset path are ready, and before the
     * engine is told resources are done.
     */
    public abstract void initServices();

    /**
     * Must build the scene that getGameScene returns, since onCreateScene passes it straight to
     * the engine.
     */
    public abstract void createGameScene();

    public abstract Scene getGameScene();

    public abstract void loadGameAssets();

    /**
     * Runs on every engine update, but the elapsed seconds are not passed on.
     */
    public abstract void onGameTick();

    public abstract void onGamePause();

    public abstract void onGameResume();

    /**
     * Receives each Back key press; the key is consumed, so the activity's default Back handling
     * never runs.
     */
    public abstract void handleBack();

    public abstract void onSignInSucceeded();

    /**
     * By the time this runs, pendingSignInAction is already 0.
     */
    public abstract void onSignInFailed();

    public abstract int getSceneType();

    @Override
    public EngineOptions onCreateEngineOptions()
    {
        GAME = this;
        // Order matters: ScreenScale.init reads the HD option through PreferencesManager and the
        // screen check from AppPreferences.init, so both must run first.
        PreferencesManager.create(this);
        AppPreferences.init(this);
        ScreenScale.init();

        // Example: on an SD setup the scale is 2, so 960 / 2 = 480 and 640 / 2 = 320.
        CAMERA_WIDTH = DESIGN_WIDTH / ScreenScale.getScale();
        CAMERA_HEIGHT = DESIGN_HEIGHT / ScreenScale.getScale();
        final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // RatioResolutionPolicy keeps the camera's ratio on any screen shape, and the landscape
        // orientation is fixed.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
    {
        // Stored before any subclass hook runs, so entities created there can use the shared
        // manager.
        vbo = getVertexBufferObjectManager();
        TextureCache.create();
        FontCache.init();
        SoundUtils.init(this);
        // Texture loads after this resolve relative to gfx/, as the promo image paths do.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(TEXTURE_BASE_PATH);

        initServices();
        // The engine moves on to onCreateScene only after this callback.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
    {
        createGameScene();
        pOnCreateSceneCallback.onCreateSceneFinished(getGameScene());
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
    {
        loadGameAssets();

        // Registered after loadGameAssets, so no tick runs before the assets are loaded.
        getEngine().registerUpdateHandler(new IUpdateHandler()
        {
            @Override
            public void onUpdate(float pSecondsElapsed)
            {
                onGameTick();
            }

            @Override
            public void reset()
            {
            }
        });
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public void onGameCreated()
    {
        // A player already signed in to Play Games is picked up at start.
        signIn(false);
    }

    @Override
    public void onPauseGame()
    {
        onGamePause();
    }

    @Override
    public void onResumeGame()
    {
        onGameResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the press fires handleBack; other actions of the Back key fall through to the base
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isSignedIn()
    {
        return PlayGames.isSignedIn();
    }

    /**
     * null while nobody is signed in.
     */
    public Player getCurrentPlayer()
    {
        return PlayGames.getCurrentPlayer();
    }

    /**
     * The friends' scores loaded at the last sign-in; null before.
     */
    public LeaderboardScoreBuffer getFriendScores()
    {
        return friendScores;
    }

    public void setListener(CircleScoreListener listener)
    {
        this.circleScoreListener = listener;
    }

    /**
     * Signs in first when nobody is; the sign-in listener then asks again.
     */
    public void requestTopScores(int maxResults)
    {
        if (!PlayGames.isSignedIn())
        {
            // Passes true, so a failed sign-in also reports onTopScoresFailed to the waiting
            // listener.
            signIn(true);
            return;
        }

        PlayGames.loadTopScores(LEADERBOARD_ID, maxResults, new PlayGames.ScoresCallback()
        {
            @Override
            public void onScoresLoaded(LeaderboardScoreBuffer buffer)
            {
                if (circleScoreListener == null)
                {
                    return;
                }
                // A null buffer counts as no scores at all rather than as a failure.
                if (buffer == null)
                {
                    circleScoreListener.onAllCircleScoresLoaded();
                }
                else
                {
                    circleScoreListener.onTopScoresLoaded(buffer);
                }
            }

            @Override
            public void onScoresFailed()
            {
                if (circleScoreListener != null)
                {
                    circleScoreListener.onTopScoresFailed();
                }
            }
        });
    }

    public void loadPlayerScore()
    {
        // Unlike requestTopScores, this does not check sign-in first; a failure goes to
        // onPlayerScoreFailed.
        PlayGames.loadPlayerScore(LEADERBOARD_ID, new PlayGames.PlayerScoreCallback()
        {
            @Override
            public void onPlayerScoreLoaded(LeaderboardScore score)
            {
                if (circleScoreListener != null)
                {
                    circleScoreListener.onPlayerScoreLoaded(score);
                }
            }

            @Override
            public void onPlayerScoreFailed()
            {
                if (circleScoreListener != null)
                {
                    circleScoreListener.onPlayerScoreFailed();
                }
            }
        });
    }

    public void showAchievements()
    {
        if (PlayGames.isSignedIn())
        {
            PlayGames.showAchievements();
        }
        else
        {
            // Passes false, because no listener waits on this request. On success the subclass's
            // onSignInSucceeded can read the 1 to open achievements.
            pendingSignInAction = 1;
            signIn(false);
        }
    }

    public void showLeaderboard(String leaderboardId)
    {
        if (PlayGames.isSignedIn())
        {
            PlayGames.showLeaderboard(leaderboardId);
        }
        else
        {
            // 2 marks the leaderboard, but leaderboardId itself is not kept for after the sign-in.
            pendingSignInAction = 2;
            signIn(false);
        }
    }

    /**
     * Loads the friends' scores that the runs show.
     */
    public void afterSignIn()
    {
        PlayGames.loadFriendScores(LEADERBOARD_ID, FRIEND_SCORE_COUNT, new PlayGames.ScoresCallback()
        {
            @Override
            public void onScoresLoaded(LeaderboardScoreBuffer buffer)
            {
                // Runs inside the Play Games callback; getFriendScores returns null until this has
                // run once.
                friendScores = buffer;
            }

            @Override
            public void onScoresFailed()
            {
                // The failure is only logged, so the previous buffer stays in place.
                Logger.info("GSActivity::afterSignIn() friend scores failed");
            }
        });
    }

    /**
     * With pScoresWaiting, a failed sign-in also fails the top scores the listener waits for.
     */
    private void signIn(final boolean pScoresWaiting)
    {
        PlayGames.signIn(new PlayGames.SignInCallback()
        {
            @Override
            public void onSignInSucceeded()
            {
                GSActivity.this.onSignInSucceeded();
            }

            @Override
            public void onSignInFailed()
            {
                // Reset first, so the subclass's failure hook and any later sign-in never see the
                // action from this attempt.
                pendingSignInAction = 0;
                GSActivity.this.onSignInFailed();
                // Only the sign-in that requestTopScores started reports to the score listener
                // here.
                if (pScoresWaiting && circleScoreListener != null)
                {
                    circleScoreListener.onTopScoresFailed();
                }
            }
        });
    }
}
