/*
 * Drives a ScrollContainer of 100x50 rectangles through layout and touch gestures inside the
 * GameTest harness. grid builds a 300x300 container with the given orientation and line count,
 * attaches the gestures and idles briefly. touch feeds AndEngine events that carry MotionEvent
 * timestamps. drag presses, moves, holds still and releases, then runs one second of updates so
 * the snap can finish.
 */
package com.zensarel.game.common.scroll;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.zensarel.game.roa.GameTest;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

/** Layout and gestures of the clipped item grid, with items 100x50, gaps 10 across and 30 down. */
public class ScrollContainerTest extends GameTest {

	private ScrollContainer<Rectangle> grid(int orientation, int lines, int items) {
		ScrollContainer<Rectangle> grid = new ScrollContainer<Rectangle>(300, 300, null);
		grid.horizontalGap = 10;
		grid.verticalGap = 30;
		grid.orientation = orientation;
		grid.rowCount = lines;
		grid.columnCount = lines;
		grid.setShapeList(new ShapeList<Rectangle>(items) {
			@Override
			protected Rectangle createShape() {
				return new Rectangle(0, 0, 100, 50, null);
			}

			@Override
			protected void layoutShape(Rectangle instance, int i) {
			}
		});
		grid.attachGestures(activity);
		idle(0.05f);
		return grid;
	}

	private void touch(ScrollContainer<Rectangle> grid, int action, long time, float x, float y) {
		grid.handleTouch(TouchEvent.obtain(x, y, action, 0, MotionEvent.obtain(0, time, action, x, y, 0)));
	}

	/** Drags by dx, dy and lets go when the finger has rested, then lets the snap run. */
	private float[] drag(ScrollContainer<Rectangle> grid, float dx, float dy) {
		touch(grid, MotionEvent.ACTION_DOWN, 0, 250, 250);
		touch(grid, MotionEvent.ACTION_MOVE, 50, 250 + dx, 250 + dy);
		// The second move stays in place 900 ms later, so the release has no speed left and snaps
		// instead of flinging.
		touch(grid, MotionEvent.ACTION_MOVE, 950, 250 + dx, 250 + dy);
		touch(grid, MotionEvent.ACTION_UP, 1000, 250 + dx, 250 + dy);
		grid.onUpdate(1);
		return new float[] { grid.getContent().getX(), grid.getContent().getY() };
	}

	@Test
	public void aHorizontalGridFillsItsRowsAndScrollsToItsLastColumn() {
		// 7 items in 3 rows take 3 columns: the last one starts the third row.
		ScrollContainer<Rectangle> grid = grid(ScrollContainer.HORIZONTAL, 3, 7);
		// The third row starts at 2 × (50 + 30) = 160.
		assertEquals(160, grid.getShapeList().getOrCreate(6).getY(), 0);

		// The overshoot is clamped. Item 2 is the third column, from 2 × 110 = 220 to 320, so the
		// content stops at x -20.
		grid.scrollTo(-1000, false);
		Rectangle lastColumn = grid.getShapeList().getOrCreate(2);
		assertEquals(300, grid.getContent().getX() + lastColumn.getX() + lastColumn.getWidth(), 0);
	}

	@Test
	public void dragsAndFlingsSettleOnTheItemStrideOfTheirAxis() {
		ScrollContainer<Rectangle> across = grid(ScrollContainer.HORIZONTAL, 1, 20);
		// The stride across is 100 + 10 = 110. A drag of -150 is 1.36 strides and snaps back to
		// one stride, -110.
		assertEquals(-110, drag(across, -150, 0)[0], 0);

		// A 100 px swipe in 20 ms is a fling. Wherever it stops, it must land on a multiple of
		// 110.
		touch(across, MotionEvent.ACTION_DOWN, 2000, 250, 250);
		touch(across, MotionEvent.ACTION_MOVE, 2010, 200, 250);
		touch(across, MotionEvent.ACTION_UP, 2020, 150, 250);
		across.onUpdate(1);
		assertEquals(0, across.getContent().getX() % 110, 0.01f);

		ScrollContainer<Rectangle> down = grid(ScrollContainer.VERTICAL, 1, 20);
		// The stride down is 50 + 30 = 80, so -100 (1.25 strides) snaps to -80.
		assertEquals(-80, drag(down, 0, -100)[1], 0);
	}
}
