// Stand-in for AndEngine's GLState (GLES2 branch): keeps the flags and the model-view matrix stack it is given; no GL call is made.
package org.andengine.opengl.util;

import java.util.ArrayDeque;

public class GLState {

	private boolean mDither = true;
	private boolean mScissorTest;

	private float[] mModelViewGLMatrix = GLState.identity();
	private final ArrayDeque<float[]> mModelViewGLMatrixStack = new ArrayDeque<float[]>();

	/** Returns the previous state. */
	public boolean enableDither() {
		final boolean previous = this.mDither;
		this.mDither = true;
		return previous;
	}

	public boolean enableScissorTest() {
		final boolean previous = this.mScissorTest;
		this.mScissorTest = true;
		return previous;
	}

	public boolean disableScissorTest() {
		final boolean previous = this.mScissorTest;
		this.mScissorTest = false;
		return previous;
	}

	public void pushModelViewGLMatrix() {
		this.mModelViewGLMatrixStack.push(this.mModelViewGLMatrix.clone());
	}

	/**
	 * An empty stack throws NoSuchElementException here; AndEngine throws
	 * GLMatrixStackUnderflowException and caps the stack's depth.
	 */
	public void popModelViewGLMatrix() {
		this.mModelViewGLMatrix = this.mModelViewGLMatrixStack.pop();
	}

	/** Column-major 4x4 matrix, as GL keeps it. */
	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
		final float[] m = this.mModelViewGLMatrix;
		for (int i = 0; i < 4; i++) {
			m[12 + i] += m[i] * pX + m[4 + i] * pY + m[8 + i] * pZ;
		}
	}

	/** No projection is set here, so this is the model-view matrix. */
	public float[] getModelViewProjectionGLMatrix() {
		return this.mModelViewGLMatrix;
	}

	private static float[] identity() {
		final float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1;
		return m;
	}
}
