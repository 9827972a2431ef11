/*
 * Holds shapes in a libGDX Array that getShapeAt and getItem read by index, so each item is its
 * own shape. Subclasses supply getCount and getShape, setShapes replaces the whole list, and
 * spriteGroup is only stored for subclasses.
 */
package com.zensarel.game.roa.grid;

import com.badlogic.gdx.utils.Array;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.batch.SpriteGroup;

public abstract class ShapeSourceBase implements ShapeSource {
	protected Array<RectangularShape> shapes;
	protected SpriteGroup spriteGroup;

	public ShapeSourceBase() {
		shapes = new Array<RectangularShape>();
	}

	@Override
	public Object getItem(int index) {
		return getShapeAt(index);
	}

	public void setShapes(Array<RectangularShape> shapes) {
		this.shapes = shapes;
	}

	public RectangularShape getShapeAt(int index) {
		// An index at or past the Array size makes get throw.
		return shapes.get(index);
	}

	public void setSpriteGroup(SpriteGroup spriteGroup) {
		this.spriteGroup = spriteGroup;
	}
}
