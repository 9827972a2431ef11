// Stand-in for AndEngine's Transformation (GLES2 branch): a 2D affine matrix,
// x' = a * x + c * y + tx, y' = b * x + d * y + ty (y grows downwards, angles in degrees, clockwise on screen).
package org.andengine.util.adt.transformation;

public class Transformation {

	private float a = 1;
	private float b = 0;
	private float c = 0;
	private float d = 1;
	private float tx = 0;
	private float ty = 0;

	public Transformation setToIdentity() {
		this.a = 1;
		this.b = 0;
		this.c = 0;
		this.d = 1;
		this.tx = 0;
		this.ty = 0;
		return this;
	}

	/** The post* methods apply after what the matrix already does. */
	public Transformation postTranslate(final float pX, final float pY) {
		this.tx += pX;
		this.ty += pY;
		return this;
	}

	public Transformation postScale(final float pScaleX, final float pScaleY) {
		this.a *= pScaleX;
		this.c *= pScaleX;
		this.tx *= pScaleX;
		this.b *= pScaleY;
		this.d *= pScaleY;
		this.ty *= pScaleY;
		return this;
	}

	public Transformation postRotate(final float pDegrees) {
		final double rad = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float a = this.a, b = this.b, c = this.c, d = this.d, tx = this.tx, ty = this.ty;
		this.a = cos * a - sin * b;
		this.b = sin * a + cos * b;
		this.c = cos * c - sin * d;
		this.d = sin * c + cos * d;
		this.tx = cos * tx - sin * ty;
		this.ty = sin * tx + cos * ty;
		return this;
	}

	/** This matrix, then pTransformation. */
	public Transformation postConcat(final Transformation pTransformation) {
		final Transformation t = pTransformation;
		final float a = this.a, b = this.b, c = this.c, d = this.d, tx = this.tx, ty = this.ty;
		this.a = t.a * a + t.c * b;
		this.b = t.b * a + t.d * b;
		this.c = t.a * c + t.c * d;
		this.d = t.b * c + t.d * d;
		this.tx = t.a * tx + t.c * ty + t.tx;
		this.ty = t.b * tx + t.d * ty + t.ty;
		return this;
	}

	/** A matrix that scales to zero has no inverse: its values become infinite or NaN. */
	public Transformation invert() {
		final float det = this.a * this.d - this.b * this.c;
		final float a = this.d / det;
		final float b = -this.b / det;
		final float c = -this.c / det;
		final float d = this.a / det;
		final float tx = -(a * this.tx + c * this.ty);
		final float ty = -(b * this.tx + d * this.ty);
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.tx = tx;
		this.ty = ty;
		return this;
	}

	/** Transforms the x,y pairs of pVertices in place. */
	public void transform(final float[] pVertices) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = this.a * x + this.c * y + this.tx;
			pVertices[i + 1] = this.b * x + this.d * y + this.ty;
		}
	}
}
