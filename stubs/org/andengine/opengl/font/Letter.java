// Stand-in for AndEngine's Letter (GLES2 branch): one glyph's measures in pixels.
package org.andengine.opengl.font;

public class Letter {

	public final char mCharacter;
	/** Horizontal distance to the next letter's origin. */
	public final float mAdvance;
	/** Size of the glyph's ink. */
	public final int mWidth;
	public final int mHeight;

	public Letter(final char pCharacter, final float pAdvance, final int pWidth, final int pHeight) {
		this.mCharacter = pCharacter;
		this.mAdvance = pAdvance;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
