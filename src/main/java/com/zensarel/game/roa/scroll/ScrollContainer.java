/*
 * Draws horizontally repeating shapes for a parallax background. One shared offset is scaled by
 * each layer's own ratio. The tiles are placed from just left of the screen edge until they pass
 * the camera width.
 */
package com.zensarel.game.roa.scroll;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

public class ScrollContainer extends Entity {
	protected float offset;

	private final ArrayList<RepeatedShape> layers;
	/**
	 * Kept equal to the size of layers, and onManagedDraw loops over it.
	 */
	private int count;

	public ScrollContainer() {
		this.layers = new ArrayList<RepeatedShape>();
	}

	public void setOffset(float value) {
		this.offset = value;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		float commonOffset = this.offset;
		ArrayList<RepeatedShape> layersList = this.layers;
		int count = this.count;
		for (int i = 0; i < count; i++) {
			layersList.get(i).draw(pGLState, pCamera, commonOffset);
		}
	}

	public void addLayer(RepeatedShape shape) {
		this.layers.add(shape);
		count++;
	}

	public boolean removeLayer(RepeatedShape shape) {
		// Decremented first and restored when the shape was not in the list, so count still
		// matches the list size.
		count--;

		boolean result = this.layers.remove(shape);
		if (result == false) {
			count++;
		}

		return result;
	}

	// ===================================================
	// INNER CLASS
	// ===================================================

	public static class RepeatedShape {
		/**
		 * A ratio of 0.5 moves this layer at half the speed of the offset, which gives the
		 * parallax depth.
		 */
		final float scrollRatio;
		final IAreaShape shape;

		public RepeatedShape(final float pScrollRatio, final IAreaShape pShape) {
			scrollRatio = pScrollRatio;
			shape = pShape;
		}

		public void draw(GLState pGLState, Camera pCamera, float pOffset) {
			pGLState.pushModelViewGLMatrix();
			final float cameraWidth = pCamera.getWidth();
			final float entityWidth = shape.getWidthScaled();
			// Offset 250, ratio 0.5 and width 100 give 125 % 100 = 25, which the loop below turns
			// into -75. A negative product keeps its negative remainder and skips the loop.
			float x = pOffset * scrollRatio % entityWidth;
			while (x > 0) {
				x -= entityWidth;
			}
			// The translations add up inside the pushed matrix and are undone by the pop at the
			// end.
			pGLState.translateModelViewGLMatrixf(x, 0, 0);

			// Each tile is shifted one unit less than its width so that neighbours overlap. With
			// width 100 from -75, tiles start at -75, 24, 123 and so on until x reaches
			// cameraWidth, and at least one tile is always drawn.
			do {
				shape.onDraw(pGLState, pCamera);
				pGLState.translateModelViewGLMatrixf(entityWidth - 1, 0, 0);

				x += entityWidth - 1;
			} while (x < cameraWidth);
			pGLState.popModelViewGLMatrix();
		}
	}
}
