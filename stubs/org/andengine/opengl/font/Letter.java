// Stand-in for AndEngine's Letter (GLES2 branch): one glyph's measures in pixels.
package org.andengine.opengl.font;

public class Letter {

	/** Horizontal distance to the next letter's origin. */
	public final float mAdvance;
	/** Width of the glyph's ink. */
	public final int mWidth;

	public Letter(final float pAdvance, final int pWidth) {
		this.mAdvance = pAdvance;
		this.mWidth = pWidth;
	}
}
