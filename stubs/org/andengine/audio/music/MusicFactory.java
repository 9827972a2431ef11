// Stand-in for AndEngine's MusicFactory (GLES2 branch): opens the asset (a missing file throws IOException) and makes a silent Music.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final String assetPath = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(assetPath);
		in.close();
		final Music music = new Music(assetPath);
		pMusicManager.add(music);
		return music;
	}
}
