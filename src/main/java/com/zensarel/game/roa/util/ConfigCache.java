package com.zensarel.game.roa.util;

import android.content.Context;

import com.zensarel.game.roa.physics.SpriteSheetData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Animation sheets read from the asset JSON files, parsed once per path. init must run before the
 * first load.
 */
public class ConfigCache {

	private static Context context;
	private static HashMap<String, SpriteSheetData> configs = new HashMap<String, SpriteSheetData>();

	public static void init(Context pContext) {
		context = pContext;
	}

	/**
	 * path is the asset path, e.g. "gfx/game/e0.json". Returns null when the file cannot be read
	 * or is not JSON; nothing is cached then.
	 */
	public static SpriteSheetData loadConfig(String path) {
		// A failed load is not cached, so each later call reads and parses the file again.
		SpriteSheetData data = configs.get(path);
		if (data == null) {
			try {
				data = new SpriteSheetData(new JSONObject(GameUtil.readAssetText(context, "", path)));
				configs.put(path, data);
			} catch (Exception e) {
				// The warning carries the path and the exception message; the caller gets null.
				Logger.warning("ConfigCache::loadConfig() - ", path, e.getMessage());
			}
		}
		return data;
	}
}
