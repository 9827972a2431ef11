package com.zensarel.game.roa.util;

import android.graphics.Color;

import com.zensarel.game.common.activity.RGame;

import java.util.HashMap;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Fonts built once from the font files under assets' font/ folder, in white (texts are coloured
 * where they are made). The size is the number in the name: "an24.fnt" is 24, "number72.fnt" 72.
 */
public class FontCache {

	private static final String FONT_DIR = "font/";
	private static final int TEXTURE_SIZE = 1024;

	private static HashMap<String, IFont> fonts = new HashMap<String, IFont>();

	/**
	 * Forgets the fonts of an earlier start, which belong to that start's engine; GSActivity calls
	 * it before any game hook.
	 */
	public static void init() {
		// A new map rather than clear, so the old start's fonts are never handed out again.
		fonts = new HashMap<String, IFont>();
	}

	public static IFont loadFont(String name) {
		IFont font = fonts.get(name);
		if (font == null) {
			// Every digit of the name is kept in order: "a1b2.fnt" gives 12, and a name without
			// digits makes parseFloat throw.
			float size = Float.parseFloat(name.replaceAll("[^0-9]", ""));
			// Each font gets its own 1024x1024 atlas.
			BitmapTextureAtlas texture = new BitmapTextureAtlas(RGame.GAME.getTextureManager(), TEXTURE_SIZE,
					TEXTURE_SIZE, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			Font newFont = FontFactory.createFromAsset(RGame.GAME.getFontManager(), texture, RGame.GAME.getAssets(),
					FONT_DIR + name, size, true, Color.WHITE);
			// Loaded before it is cached, so every font handed out is loaded.
			newFont.load();
			fonts.put(name, newFont);
			font = newFont;
		}
		return font;
	}
}
