// Stand-in for AndEngine's IEntity (GLES2 branch): a node of the scene tree, updated and drawn by the engine.
package org.andengine.entity;

import org.andengine.engine.handler.IDrawHandler;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.adt.transformation.Transformation;

public interface IEntity extends IDrawHandler, IUpdateHandler {

	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public float getX();

	public float getY();

	public void setX(final float pX);

	public void setY(final float pY);

	public void setPosition(final float pX, final float pY);

	public float getRotation();

	public void setRotation(final float pRotation);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setAlpha(final float pAlpha);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public int getZIndex();

	public void setZIndex(final int pZIndex);

	public boolean hasParent();

	public void setParent(final IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(final int pIndex);

	public void attachChild(final IEntity pEntity);

	/** Orders the children by z-index (equal ones keep their order). */
	public void sortChildren();

	public Transformation getLocalToSceneTransformation();

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);
}
