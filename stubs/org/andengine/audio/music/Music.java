// Stand-in for AndEngine's Music (GLES2 branch): a music asset's state and position; nothing is heard.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {

	private int mPosition;

	public Music(final String pAssetPath) {
		super(pAssetPath);
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPosition = pMilliseconds;
	}

	@Override
	public void stop() {
		super.stop();
		this.mPosition = 0;
	}
}
