/*
 * A physics texture sprite carrying a red text label as a child. The label follows the sprite's
 * visibility, update state and alpha, and it is recentred horizontally whenever its text changes.
 */
package com.zensarel.game.roa.physics;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

import com.zensarel.display.ScreenScale;

public class PhysicsLabelSprite extends PhysicsTextureSprite {

	private Text label;

	public PhysicsLabelSprite(ITextureRegion pTextureRegion, IFont font,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
		// The label's capacity is five characters, so setText takes at most five.
		label = new Text(0f, 0f, font, "", 5, pVertexBufferObjectManager);
		label.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Sets y to the sprite's height less 20 divided by the screen scale.
		label.setY(mHeight - 20 / ScreenScale.getScale());
		label.setColor(1f, 0f, 0f);

		attachChild(label);
	}

	@Override
	public void setVisible(boolean pVisible) {
		// The superclass setVisible calls setIgnoreUpdate, which reaches the override below, so
		// the label's update flag follows as well.
		super.setVisible(pVisible);
		label.setVisible(pVisible);
	}

	@Override
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		super.setIgnoreUpdate(pIgnoreUpdate);
		label.setIgnoreUpdate(pIgnoreUpdate);
	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		label.setAlpha(pAlpha);
	}

	public void setText(String pText) {
		label.setText(pText);
		// Recentres after the width changes: a sprite width of 100 and a label width of 30 give x
		// 35.
		label.setX(mWidth * 0.5f - label.getWidth() * 0.5f);
	}
}
