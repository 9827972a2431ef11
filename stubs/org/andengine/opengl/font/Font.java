// Stand-in for AndEngine's Font (GLES2 branch): a Typeface at a size; each letter is measured through android.graphics.Paint on first use. No glyph is drawn.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {

	protected final FontManager mFontManager;
	protected final ITexture mTexture;
	protected final Paint mPaint;
	protected final float mLineHeight;
	private final HashMap<Character, Letter> mManagedCharacterToLetterMap = new HashMap<Character, Letter>();
	private final Rect mTextBounds = new Rect();

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	/**
	 * Measures each new character and caches it, but renders no glyph into mTexture; AndEngine's
	 * Font also draws every new letter into its texture.
	 */
	@Override
	public synchronized Letter getLetter(final char pChar) {
		Letter letter = this.mManagedCharacterToLetterMap.get(pChar);
		if (letter == null) {
			final String text = String.valueOf(pChar);
			final float advance = this.mPaint.measureText(text);
			this.mPaint.getTextBounds(text, 0, 1, this.mTextBounds);
			letter = new Letter(advance, this.mTextBounds.width());
			this.mManagedCharacterToLetterMap.put(pChar, letter);
		}
		return letter;
	}
}
