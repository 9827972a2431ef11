// Stand-in for AndEngine's RectangularShapeCollisionChecker (GLES2 branch).
package org.andengine.util.algorithm.collision;

import org.andengine.entity.shape.RectangularShape;

public final class RectangularShapeCollisionChecker {

	private RectangularShapeCollisionChecker() {
	}

	/** The shape's four corners in scene coordinates, clockwise from the top left: 8 values. */
	public static void fillVertices(final RectangularShape pRectangularShape, final float[] pVertices) {
		final float width = pRectangularShape.getWidth();
		final float height = pRectangularShape.getHeight();
		pVertices[0] = 0;
		pVertices[1] = 0;
		pVertices[2] = width;
		pVertices[3] = 0;
		pVertices[4] = width;
		pVertices[5] = height;
		pVertices[6] = 0;
		pVertices[7] = height;
		pRectangularShape.getLocalToSceneTransformation().transform(pVertices);
	}
}
