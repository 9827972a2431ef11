// Stand-in for AndEngine's FontFactory (GLES2 branch): makes a Font from a TrueType asset.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {

	/** Typeface.createFromAsset throws when the asset is missing. */
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		// No asset base path is put in front here, unlike AndEngine's FontFactory.
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, pAssetPath);
		return new Font(pFontManager, pTexture, typeface, pSize, pAntiAlias, pColor);
	}
}
