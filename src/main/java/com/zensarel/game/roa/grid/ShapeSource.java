/*
 * Index-based lookup of a grid's item count, items and shapes.
 */
package com.zensarel.game.roa.grid;

import org.andengine.entity.shape.RectangularShape;

public interface ShapeSource {
	int getCount();

	Object getItem(int index);

	RectangularShape getShape(int index);

}
