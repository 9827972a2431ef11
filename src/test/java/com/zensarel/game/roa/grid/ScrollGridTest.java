/*
 * Lays out a ScrollGrid of 100 × 50 rectangles in two vertical columns. It checks the y of items
 * in a partly filled row, and again after shapes are added and updateBounds runs, with rows 50
 * high plus spacing 10.
 */
package com.zensarel.game.roa.grid;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollGridTest {

	@Test
	public void aPartialRowAndItemsAddedLaterAreLaidOut() {
		// The anonymous source reads the shapes list it inherits, so adding to that list is how
		// items are added later.
		ShapeSourceBase source = new ShapeSourceBase() {
			@Override
			public int getCount() {
				return shapes.size;
			}

			@Override
			public RectangularShape getShape(int index) {
				return shapes.get(index);
			}
		};
		for (int i = 0; i < 3; i++) {
			source.shapes.add(new Rectangle(0, 0, 100, 50, null));
		}
		ScrollGrid grid = new ScrollGrid(600, 400, null);
		grid.columnCount = 2;
		grid.spacingY = 10;
		grid.axis = ScrollGrid.AXIS_VERTICAL;

		// Rows start 60 apart: the third item starts the second row.
		grid.setSource(source);
		assertEquals(60, source.getShapeAt(2).getY(), 0);

		source.shapes.add(new Rectangle(0, 0, 100, 50, null));
		source.shapes.add(new Rectangle(0, 0, 100, 50, null));
		grid.updateBounds();
		// Index 4 sits in row 4 / 2 = 2, at 2 × 60 = 120; updateBounds lays out the two shapes
		// added after setSource.
		assertEquals(120, source.getShapeAt(4).getY(), 0);
	}
}
