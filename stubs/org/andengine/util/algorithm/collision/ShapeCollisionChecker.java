// Stand-in for AndEngine's ShapeCollisionChecker (GLES2 branch): polygons given as x,y pairs in scene coordinates.
package org.andengine.util.algorithm.collision;

public final class ShapeCollisionChecker {

	private ShapeCollisionChecker() {
	}

	/** True when an edge of one polygon meets an edge of the other, or one lies inside the other. */
	public static boolean checkCollision(final float[] pVerticesA, final int pVertexCountA, final float[] pVerticesB, final int pVertexCountB) {
		for (int i = 0; i < pVertexCountA; i++) {
			final int i2 = (i + 1) % pVertexCountA;
			for (int j = 0; j < pVertexCountB; j++) {
				final int j2 = (j + 1) % pVertexCountB;
				if (ShapeCollisionChecker.checkLineCollision(pVerticesA[2 * i], pVerticesA[2 * i + 1], pVerticesA[2 * i2], pVerticesA[2 * i2 + 1],
						pVerticesB[2 * j], pVerticesB[2 * j + 1], pVerticesB[2 * j2], pVerticesB[2 * j2 + 1])) {
					return true;
				}
			}
		}
		return (pVertexCountA > 0 && ShapeCollisionChecker.checkContains(pVerticesB, pVertexCountB, pVerticesA[0], pVerticesA[1]))
				|| (pVertexCountB > 0 && ShapeCollisionChecker.checkContains(pVerticesA, pVertexCountA, pVerticesB[0], pVerticesB[1]));
	}

	/** Even-odd rule: a ray from the point crosses the outline an odd number of times. */
	public static boolean checkContains(final float[] pVertices, final int pVertexCount, final float pX, final float pY) {
		boolean inside = false;
		for (int i = 0, j = pVertexCount - 1; i < pVertexCount; j = i++) {
			final float xi = pVertices[2 * i], yi = pVertices[2 * i + 1];
			final float xj = pVertices[2 * j], yj = pVertices[2 * j + 1];
			if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}

	private static boolean checkLineCollision(final float pX1, final float pY1, final float pX2, final float pY2,
			final float pX3, final float pY3, final float pX4, final float pY4) {
		final float d1 = ShapeCollisionChecker.side(pX3, pY3, pX4, pY4, pX1, pY1);
		final float d2 = ShapeCollisionChecker.side(pX3, pY3, pX4, pY4, pX2, pY2);
		final float d3 = ShapeCollisionChecker.side(pX1, pY1, pX2, pY2, pX3, pY3);
		final float d4 = ShapeCollisionChecker.side(pX1, pY1, pX2, pY2, pX4, pY4);
		if ((d1 > 0 && d2 > 0) || (d1 < 0 && d2 < 0) || (d3 > 0 && d4 > 0) || (d3 < 0 && d4 < 0)) {
			return false;
		}
		if (d1 == 0 && d2 == 0) {
			// On one line: they meet when their extents overlap.
			return Math.max(Math.min(pX1, pX2), Math.min(pX3, pX4)) <= Math.min(Math.max(pX1, pX2), Math.max(pX3, pX4))
					&& Math.max(Math.min(pY1, pY2), Math.min(pY3, pY4)) <= Math.min(Math.max(pY1, pY2), Math.max(pY3, pY4));
		}
		return true;
	}

	/** Which side of the line through (x1, y1) and (x2, y2) the point (x, y) is on: the sign of the cross product. */
	private static float side(final float pX1, final float pY1, final float pX2, final float pY2, final float pX, final float pY) {
		return (pX2 - pX1) * (pY - pY1) - (pY2 - pY1) * (pX - pX1);
	}
}
