/*
 * Parses a sprite sheet description from JSON: frame rate, width, height, base width, the list of
 * bitmap names and one AnimationData per entry of "animations". A failure on any required key is
 * only printed, which leaves later fields null or zero.
 */
package com.zensarel.game.roa.physics;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpriteSheetData {

	public String name;
	public float fps;
	public int width;
	public int height;
	public float baseWidth;

	public String[] bitmapNames;
	public AnimationData[] animations;

	public SpriteSheetData(JSONObject data) {
		try {
			name = data.getString("name");
			fps = (float) data.getDouble("fps");
			width = data.getInt("width");
			height = data.getInt("height");
			baseWidth = (float) data.getDouble("baseWidth");

			JSONArray bitmaps = data.getJSONArray("bitmap");
			bitmapNames = new String[bitmaps.length()];
			for (int i = 0; i < bitmapNames.length; i++) {
				bitmapNames[i] = bitmaps.getString(i);
			}

			JSONArray jAnimations = data.getJSONArray("animations");
			animations = new AnimationData[jAnimations.length()];
			for (int i = 0; i < animations.length; i++) {
				// Each animation catches its own parse errors inside AnimationData, so they do not
				// stop this loop.
				animations[i] = new AnimationData(jAnimations.getJSONObject(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
