// Stand-in for AndEngine's BaseGameActivity (GLES2 branch): runs the game's lifecycle once the activity is resumed
// (posted to the main looper, as the real engine waits for its surface) and steps the engine on the main looper.
package org.andengine.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends BaseActivity implements IGameInterface {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mActivityResumed;
	private boolean mGameCreationPosted;
	private boolean mGameCreated;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = new Engine(engineOptions);
		if (engineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mActivityResumed = true;
		if (this.mGameCreated) {
			this.mEngine.start();
			this.onResumeGame();
		} else if (!this.mGameCreationPosted) {
			this.mGameCreationPosted = true;
			this.mHandler.post(this::onCreateGame);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mActivityResumed = false;
		if (this.mGameCreated) {
			this.mEngine.stop();
			this.onPauseGame();
		}
	}

	/**
	 * Only drops posted callbacks and stops the engine here; AndEngine's onDestroy also destroys
	 * the engine and calls onGameDestroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mHandler.removeCallbacksAndMessages(null);
		if (this.mEngine != null) {
			this.mEngine.stop();
		}
	}

	/** As the real engine does once its surface exists: resources, scene, populate, game created, then the game runs. */
	private void onCreateGame() {
		this.mGameCreationPosted = false;
		if (!this.mActivityResumed) {
			return; // the next onResume posts it again
		}
		this.onCreateResources(() -> this.onCreateScene((pScene) -> {
			this.mEngine.setScene(pScene);
			this.onPopulateScene(pScene, () -> {
				this.mGameCreated = true;
				this.onGameCreated();
				if (this.mActivityResumed) {
					this.mEngine.start();
					this.onResumeGame();
				}
			});
		}));
	}

	@Override
	public void onGameCreated() {
	}

	/**
	 * Empty here, since onPause and onResume stop and start the engine themselves; in AndEngine
	 * onPauseGame and onResumeGame do that, so overrides call super.
	 */
	@Override
	public void onPauseGame() {
	}

	@Override
	public void onResumeGame() {
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}
}
