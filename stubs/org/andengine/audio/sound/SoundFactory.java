// Stand-in for AndEngine's SoundFactory (GLES2 branch): opens the asset (a missing file throws IOException) and makes a silent Sound.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String assetPath = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(assetPath);
		in.close();
		final Sound sound = new Sound(assetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
