/*
 * Entity that limits drawing of itself and its children to a rectangle in its local units, using
 * the GL scissor test around the normal draw.
 */
package com.zensarel.game.common.scroll;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

public class ClipEntity extends Entity {

	private int clipX, clipY;
	private int clipWidth, clipHeight;

	public ClipEntity(int x, int y, int width, int height) {
		setClip(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}
	
	public void setClipHeight(int clipHeight) {
		this.clipHeight = clipHeight;
	}
	
	public void setClipWidth(int clipWidth) {
		this.clipWidth = clipWidth;
	}
	
	public void setClipX(int clipX) {
		this.clipX = clipX;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {

		pGLState.pushModelViewGLMatrix();
		pGLState.enableScissorTest();

		// The scissor box is in surface pixels with a bottom-left origin: the entity's scene
		// origin is shifted by the camera, scaled, and its y is flipped. Example: a camera 800x480
		// on a 1600x960 surface, entity at (100,50) and clip (0,0,200,100) give left 200, bottom
		// 660, width 400 and height 200.
		final float[] coords = convertLocalToSceneCoordinates(0, 0);

		coords[0] -= pCamera.getXMin();
		coords[1] -= pCamera.getYMin();

		final float scaleX = pCamera.getSurfaceWidth() / pCamera.getWidth();
		final float scaleY = pCamera.getSurfaceHeight() / pCamera.getHeight();

		int left = (int) ((coords[0] + clipX) * scaleX);
		int bottom = (int) (((pCamera.getHeight() - coords[1] - clipY) - clipHeight)
				* scaleY);
		int width = (int) (clipWidth * scaleX);
		int height = (int) (clipHeight * scaleY);

		GLES20.glScissor(left, bottom, width, height);

		super.onManagedDraw(pGLState, pCamera);

		pGLState.disableScissorTest();
		pGLState.popModelViewGLMatrix();
	}

}
