// Stand-in for AndEngine's Color (GLES2 branch): red, green and blue from 0 to 1.
package org.andengine.util.color;

public class Color {

	public static final Color WHITE = new Color(1, 1, 1);
	public static final Color RED = new Color(1, 0, 0);

	/** White as a vertex colour: the bytes A, B, G, R in one float (lowest alpha bit cleared, so it is no NaN). */
	public static final float WHITE_ABGR_PACKED_FLOAT = Float.intBitsToFloat(0xFEFFFFFF);

	private float mRed;
	private float mGreen;
	private float mBlue;

	/**
	 * No alpha here; AndEngine's Color also carries one.
	 */
	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.set(pRed, pGreen, pBlue);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public void set(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
