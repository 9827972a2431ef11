// Stand-in for AndEngine's Text (GLES2 branch): a line or lines of text in a font. Its width is that of the widest
// line (the sum of its letters' advances), its height the number of lines times the font's line height. Nothing is
// drawn, so the alignment of the lines (TextOptions) is not kept; as in the engine, a text longer than the room asked
// for (pCharactersMaximum, not counting line breaks) throws.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {

	private final IFont mFont;
	private CharSequence mText;
	private final int mCharactersMaximum;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, null, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.setText(pText);
		this.setRotationCenter(this.mWidth * 0.5f, this.mHeight * 0.5f);
		this.setScaleCenter(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	public IFont getFont() {
		return this.mFont;
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		this.mText = pText;
		float width = 0;
		float lineWidth = 0;
		int lines = 1;
		int characters = 0;
		for (int i = 0; i < pText.length(); i++) {
			final char character = pText.charAt(i);
			if (character == '\n') {
				width = Math.max(width, lineWidth);
				lineWidth = 0;
				lines++;
			} else {
				lineWidth += this.mFont.getLetter(character).mAdvance;
				characters++;
			}
		}
		// AndEngine throws OutOfCharactersException here; this stub throws
		// IllegalArgumentException, so a catch for the former never runs.
		if (characters > this.mCharactersMaximum) {
			throw new IllegalArgumentException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
		}
		this.mWidth = Math.max(width, lineWidth);
		this.mHeight = lines * this.mFont.getLineHeight();
	}
}
