// Stand-in for AndEngine's Sound (GLES2 branch): a sound asset's state; nothing is heard.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {

	public Sound(final String pAssetPath) {
		super(pAssetPath);
	}
}
