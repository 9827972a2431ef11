// Stand-in for AndEngine's IAreaShape (GLES2 branch): a shape with a width and a height.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {

	public float getWidth();

	public float getHeight();

	public float getWidthScaled();
}
