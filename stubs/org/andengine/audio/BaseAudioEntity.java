// Stand-in for AndEngine's BaseAudioEntity (GLES2 branch): keeps a sound's or music's state; nothing is heard.
package org.andengine.audio;

public abstract class BaseAudioEntity {

	protected final String mAssetPath;
	protected boolean mReleased;
	protected float mVolume = 1.0f;
	protected boolean mLooping;
	protected boolean mPlaying;

	public BaseAudioEntity(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void setVolume(final float pVolume) {
		this.assertNotReleased();
		this.mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	/** True from play() until pause(), stop() or release(). */
	public boolean isPlaying() {
		return this.mPlaying;
	}

	/**
	 * Only sets the flag that isPlaying reads, unlike AndEngine's Sound and Music, which play
	 * through Android's SoundPool or MediaPlayer.
	 */
	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void release() {
		this.assertNotReleased();
		this.mReleased = true;
		this.mPlaying = false;
	}

	protected void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException(this.mAssetPath + " was already released.");
		}
	}
}
