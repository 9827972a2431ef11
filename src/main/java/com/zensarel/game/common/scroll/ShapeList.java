/*
 * Ordered, pooled list of shapes whose getCount reports visibleCount rather than the number of
 * shapes held. getOrCreate creates shapes lazily through the pool and layoutShape. setVisibleCount
 * lays out the first newCount shapes and hides the rest, returning them to the pool.
 */
package com.zensarel.game.common.scroll;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.roa.util.GameUtil;

import org.andengine.entity.shape.RectangularShape;

public abstract class ShapeList<T extends RectangularShape> implements
		ItemSource {

	protected int visibleCount = 1;
	protected Array<T> shapes;
	protected Pool<T> shapePool;

	@Override
	public Object getItem(int index) {
		return getOrCreate(index);
	}

	public ShapeList(final int count) {
		// Chains to the no-argument constructor so the array and pool exist before the count is
		// set.
		this();

		this.visibleCount = count;
	}

	public ShapeList() {
		shapes = new Array<T>();
		shapePool = new Pool<T>() {

			@Override
			protected T newObject() {
				return create();
			}

			protected T create() {
				return createShape();
			}
		};
	}

	protected abstract void layoutShape(T instance, int i);

	protected abstract T createShape();

	public T getOrCreate(int i) {
		if (i >= shapes.size) {
			// A new shape is appended at the end of the array while layoutShape receives the
			// requested index; existing shapes are only shown again.
			final T shape = shapePool.obtain();
			shapes.add(shape);

			GameUtil.showEntity(shape);

			layoutShape(shape, i);

			return shape;
		}

		final T shape = shapes.get(i);

		GameUtil.showEntity(shape);

		return shape;
	}

	public void setVisibleCount(int newCount) {
		visibleCount = newCount;

		final int shapesCount = shapes.size;

		for (int i = 0; i < newCount; i++) {
			final T shape;

			if (i >= shapesCount) {
				shape = shapePool.obtain();
				layoutShape(shape, i);
				shapes.add(shape);
			} else {
				shape = shapes.get(i);
				layoutShape(shape, i);
			}
		}

		// Walks down from the old last index so each removeIndex leaves lower indices in place: 5
		// shapes and newCount 3 remove index 4, then 3.
		for (int i = shapesCount - 1; i >= visibleCount; i--) {
			T shape = shapes.removeIndex(i);

			if (shape != null) {
				GameUtil.hideEntity(shape);
				shapePool.free(shape);
			}
		}
	}

	public Array<T> getShapes() {
		return shapes;
	}

	@Override
	public int getCount() {
		return visibleCount;
	}

	public void insertShape(int index, T shape) {
		// Neither visibleCount nor layoutShape is touched.
		shapes.insert(index, shape);
	}
}
