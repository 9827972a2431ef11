/*
 * Keeps one process-wide registry of AndEngine texture regions: single and tiled regions keyed by
 * asset file name or a chosen key, plus texture pack libraries keyed by prefix. create() must run
 * before any static method, since they all reach the maps through the static instance, and calling
 * it again replaces the instance and drops everything cached. Loading methods read the image from
 * assets, build an atlas sized to it, load it into the texture manager and optionally cache the
 * result; getRegion falls back through the cache, the pack libraries and finally a direct asset
 * load.
 */
package com.zensarel.game.roa.util;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.common.activity.RGame;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;
import org.andengine.util.texturepack.exception.TexturePackParseException;

public class TextureCache {

	private static TextureCache instance;
	public HashMap<String, ITextureRegion> regions;
	public HashMap<String, TiledTextureRegion> tiledRegions;
	/**
	 * A Hashtable, so iteration order in the lookups below is not insertion order.
	 */
	public Hashtable<String, TexturePackTextureRegionLibrary> packLibraries;

	private TextureCache() {
		regions = new HashMap<String, ITextureRegion>();
		tiledRegions = new HashMap<String, TiledTextureRegion>();

		packLibraries = new Hashtable<String, TexturePackTextureRegionLibrary>();
	}

	public static TextureCache create() {
		instance = new TextureCache();
		return instance;
	}

	public static TextureCache getInstance() {
		return instance;
	}

	private static ITextureRegion cacheRegion(String key,
			ITextureRegion texRegion) {
		// The first region stored under a key wins; a later call with the same key returns the
		// argument it was given, not the cached one.
		if (!instance.regions.containsKey(key)) {
			instance.regions.put(key, texRegion);
		}
		return texRegion;
	}

	public static TiledTextureRegion cacheTiledRegion(String key,
			TiledTextureRegion texRegion) {
		if (!instance.tiledRegions.containsKey(key)) {
			instance.tiledRegions.put(key, texRegion);
		}
		return texRegion;
	}

	public static ITextureRegion loadRegion(BaseGameActivity activity,
			String filename, boolean isCache) {
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource
				.create(
						activity.getAssets(),
						BitmapTextureAtlasTextureRegionFactory.getAssetBasePath()
								+ filename);
		// The atlas is exactly the source image's size and holds that one image at (0, 0).
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), source.getTextureWidth(),
				source.getTextureHeight(), TextureOptions.BILINEAR_PREMULTIPLYALPHA
				);
		
		TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(
				mBitmapTextureAtlas, source, 0, 0);
			
		mBitmapTextureAtlas.load();
		if (isCache) {
			// Cached under the file name, which is the key getRegion looks up first.
			return cacheRegion(filename, textureRegion);
			
		}
		
		return textureRegion;
	}

	public static TiledTextureRegion loadTiledRegion(BaseGameActivity activity,
			String filename, int rows, int cols, boolean isCache) {
		// A cached tiled region is returned without checking rows and cols, so a second call with
		// another grid gets the first one.
		TiledTextureRegion region = getTiledRegion(filename);
		
		if(region != null) {
			return region;
		}
		final IBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource
				.create(
						activity.getAssets(),
						BitmapTextureAtlasTextureRegionFactory.getAssetBasePath()
								+ filename);
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), source.getTextureWidth(),
				source.getTextureHeight(),
				TextureOptions.BILINEAR_PREMULTIPLYALPHA
		);

		mBitmapTextureAtlas.load();
		// The factory takes columns before rows, the reverse of this method's parameter order.
		final TiledTextureRegion texRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas,
						activity, filename, 0, 0, cols, rows);

		if (isCache) {
			return cacheTiledRegion(filename, texRegion);
			
		}
		return texRegion;
	}

	public static TiledTextureRegion loadTiledFromPack(String packfileName,
			String baseName, int regionNum) {
		if (instance.tiledRegions.containsKey(baseName)) {
			return instance.tiledRegions.get(baseName);
		}

		TexturePackTextureRegionLibrary packLibrary = getLibrary(packfileName);
		ITextureRegion[] textureRegions = new ITextureRegion[regionNum];
		for (int i = 0; i < textureRegions.length; i++) {
			int imageNum = i + 1;
			// Frames are named baseName plus a 1-based index and .png: baseName run with regionNum
			// 3 looks up run1.png, run2.png, run3.png. The pack must already be registered through
			// putLibrary under packfileName.
			textureRegions[i] = packLibrary.get(baseName + imageNum + ".png");
		}
		return createTiledRegion(baseName, textureRegions);
	}

	public static TiledTextureRegion createTiledRegion(String regionKey,
			ITextureRegion... regions) {
		// All frames are assumed to share the first region's texture; if the key already exists
		// the earlier region is kept and returned.
		cacheTiledRegion(regionKey, new TiledTextureRegion(regions[0]
				.getTexture(), regions));

		return instance.tiledRegions.get(regionKey);
	}

	public static TexturePackTextureRegionLibrary loadTexturePack(
			BaseGameActivity activity, String assetBasePath, String packFileName) {
		TexturePack texturePack;
		TexturePackTextureRegionLibrary library = null;
		try {
			texturePack = new TexturePackLoader(activity.getAssets(),
					activity.getTextureManager()).loadFromAsset(assetBasePath
					+ packFileName, assetBasePath);
			texturePack.loadTexture();
			library = texturePack
					.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e1) {
			e1.printStackTrace();
		}
		return library;
	}

	public static void putLibrary(String prefix,
			TexturePackTextureRegionLibrary library) {
		instance.packLibraries.put(prefix, library);
	}

	public static TexturePackTextureRegionLibrary getLibrary(String prefix) {
		return instance.packLibraries.get(prefix);
	}
	
	public static TexturePackTextureRegionLibrary getFirstLibrary() {
		// Takes whichever key the Hashtable enumerates first; with no libraries, nextElement
		// throws NoSuchElementException.
		return instance.packLibraries.get(instance.packLibraries.keys().nextElement());
	}

	public static Array<TexturePackTextureRegionLibrary> getAllLibraries() {
		Array<TexturePackTextureRegionLibrary> libraries = new Array<TexturePackTextureRegionLibrary>();
		Enumeration<String> enums = instance.packLibraries.keys();
		while (enums.hasMoreElements()) {
			libraries.add(instance.packLibraries.get(enums.nextElement()));
		}
		return libraries;
	}

	public static ITextureRegion getRegion(String textureName) {
		ITextureRegion region = instance.regions.get(textureName);
		if(region != null) {
			return region;
		}
		Enumeration<String> enums = instance.packLibraries.keys();
		while (enums.hasMoreElements()) {
			// Each library is checked in the table's enumeration order, so a name present in two
			// packs resolves to whichever comes first.
			TexturePackTextureRegion packRegion = instance.packLibraries.get(enums.nextElement()).get(
					textureName);
			if(packRegion != null) {
				return packRegion;
			}
		}

		// Not found in cache or any pack: load the asset directly and cache it
		return loadRegion(RGame.GAME, textureName, true);
	}

	public static TiledTextureRegion getTiledRegion(String textureName) {
		// Only the tiled map is consulted; the result is null when nothing is stored under the
		// name.
		return instance.tiledRegions.get(textureName);
	}

	public static TexturePackTextureRegionLibrary findLibraryContaining(
			String region) {
		Enumeration<String> enums = instance.packLibraries.keys();
		while (enums.hasMoreElements()) {
			TexturePackTextureRegionLibrary lib = instance.packLibraries
					.get(enums.nextElement());
			if (lib.get(region) != null) {
				return lib;
			}
		}
		return null;
	}

}
