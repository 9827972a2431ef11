// Stand-in for AndEngine's Engine (GLES2 branch): steps on the main looper at a fixed 1/60 s of looper time
// (update handlers, scene, HUD, then the draw pass, which draws nothing) and feeds the view's
// touches to the camera's HUD and the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

public class Engine implements View.OnTouchListener {

	private static final float SECONDS_PER_STEP = 1f / 60;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final GLState mGLState = new GLState();

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Steps run on the main looper's thread, the same thread that delivers the view's touches.
	 * AndEngine's Engine runs its updates on a separate update thread.
	 */
	private final Runnable mStep = this::onStep;
	private Scene mScene;
	private boolean mRunning;
	private long mStepCount;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		this.onSurfaceChanged((int) this.mCamera.getWidth(), (int) this.mCamera.getHeight());
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.postStep();
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mStep);
	}

	/** 16 or 17 ms, so that 60 steps take 1000 ms of looper time. */
	private void postStep() {
		this.mHandler.postDelayed(this.mStep, (this.mStepCount + 1) * 1000 / 60 - this.mStepCount * 1000 / 60);
	}

	private void onStep() {
		this.mStepCount++;
		this.postStep();
		// Each step passes exactly 1/60 s, however late the looper runs it, so a slow looper slows
		// the game instead of making the step longer. AndEngine's plain Engine passes the real
		// time measured since its last tick.
		this.onUpdate(SECONDS_PER_STEP);
		this.onDraw();
	}

	private void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	private void onDraw() {
		if (this.mScene != null) {
			this.mScene.onDraw(this.mGLState, this.mCamera);
		}
		final HUD hud = this.mCamera.getHUD();
		if (hud != null) {
			hud.onDraw(this.mGLState, this.mCamera);
		}
	}

	/** The view's touches, from view pixels to camera coordinates (camera size against view size). */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final int action;
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				return true;
		}
		final int index = pMotionEvent.getActionIndex();
		final float scaleX = pView.getWidth() > 0 ? this.mCamera.getWidth() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? this.mCamera.getHeight() / pView.getHeight() : 1;
		this.onTouchEvent(TouchEvent.obtain(this.mCamera.getXMin() + pMotionEvent.getX(index) * scaleX,
				this.mCamera.getYMin() + pMotionEvent.getY(index) * scaleY, action, pMotionEvent.getPointerId(index), pMotionEvent));
		return true;
	}

	/** The HUD first, then the scene. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(pTouchEvent);
	}

	/** Called with the view's size in pixels. */
	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mCamera.setSurfaceSize(0, 0, pWidth, pHeight);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}
}
