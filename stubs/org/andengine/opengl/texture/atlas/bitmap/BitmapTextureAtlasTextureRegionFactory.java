// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (GLES2 branch): places image assets on an atlas and makes regions of their size.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	/**
	 * Takes any string, while AndEngine throws unless the path is empty or ends with '/'; here the
	 * path is joined to asset names with no separator.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static String getAssetBasePath() {
		return sAssetBasePath;
	}

	/** The region is named after the source's asset path. */
	public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas, final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTextureX, final int pTextureY) {
		// The source is not added to pBitmapTextureAtlas in this stub, unlike AndEngine, which
		// adds it there.
		final TextureRegion region = new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
		region.setName(pBitmapTextureAtlasSource.getAssetPath());
		return region;
	}

	/** The image is cut into pTileColumns x pTileRows equal tiles, row by row. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(pContext.getAssets(), sAssetBasePath + pAssetPath);
		final int tileWidth = source.getTextureWidth() / pTileColumns;
		final int tileHeight = source.getTextureHeight() / pTileRows;
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				final TextureRegion tile = new TextureRegion(pBitmapTextureAtlas, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
				tile.setName(source.getAssetPath() + "#" + (row * pTileColumns + column));
				tiles[row * pTileColumns + column] = tile;
			}
		}
		return new TiledTextureRegion(pBitmapTextureAtlas, tiles);
	}
}
