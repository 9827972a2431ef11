/*
 * Builds one animation from a JSON object: a name plus a grid of AnimationFrame values, with one
 * row per entry of the "frames" array and one cell per object in that row. A failure on any
 * required key stops parsing and is only printed, so the object can end with name or frames null,
 * or with null cells.
 */
package com.zensarel.game.roa.physics;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationData {

	public String name;

	public AnimationFrame[][] frames;

	public AnimationData(JSONObject object) {
		try {
			name = object.getString("name");

			JSONArray jFrames = object.getJSONArray("frames");
			frames = new AnimationFrame[jFrames.length()][];
			JSONArray frameList;
			JSONObject frameData;

			// A frame layer missing sx, sy or a takes 1.
			float sx = 1f;
			float sy = 1f;
			float a = 1f;

			for (int i = 0; i < frames.length; i++) {
				frameList = jFrames.getJSONArray(i);
				frames[i] = new AnimationFrame[frameList.length()];
				for (int j = 0; j < frameList.length(); j++) {
					frameData = frameList.getJSONObject(j);

					int id = frameData.getInt("id");
					float x = (float) frameData.getDouble("x");
					float y = (float) frameData.getDouble("y");
					float r = (float) frameData.getDouble("r");
					// Reset for each object, or a layer without sx would inherit the previous
					// layer's value.
					sx = sy = a = 1f;

					try {
						sx = (float) frameData.getDouble("sx");
					} catch (Exception e) {
					}

					try {
						sy = (float) frameData.getDouble("sy");
					} catch (Exception e) {
					}

					try {
						a = (float) frameData.getDouble("a");
					} catch (Exception e) {
					}

					frames[i][j] = new AnimationFrame(id, x, y, r, sx, sy, a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
