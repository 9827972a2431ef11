/*
 * Vertex buffer for textured geometry whose points are given directly as x and y arrays rather
 * than as a sprite quad. updateBuffer writes each point as a position, a white color and a texture
 * coordinate derived from the position, then marks the buffer for upload. The sprite update hooks
 * are empty, so changes to a sprite never rewrite this buffer.
 */
package com.zensarel.game.roa.physics;

import android.opengl.GLES20;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.util.color.Color;

public class SpriteVertexBufferObject extends HighPerformanceVertexBufferObject implements ISpriteVertexBufferObject {

	/**
	 * Floats per vertex: x, y, one packed color float, u and v.
	 */
	private static final int VERTEX_SIZE = 5;
	private static final int OFFSET_X = 0;
	private static final int OFFSET_Y = 1;
	private static final int OFFSET_COLOR = 2;
	private static final int OFFSET_TEXTURE_U = 3;
	private static final int OFFSET_TEXTURE_V = 4;

	// attribute locations: 0 = position, 1 = color, 3 = texture coordinates
	public static final VertexBufferObjectAttributes ATTRIBUTES = new VertexBufferObjectAttributesBuilder(3).add(0, "a_position", 2, GLES20.GL_FLOAT, false).add(1, "a_color", 4, GLES20.GL_UNSIGNED_BYTE, true).add(3, "a_textureCoordinates", 2, GLES20.GL_FLOAT, false).build();

	// ===========================================================
	// Constructors
	// ===========================================================

	public SpriteVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity) {
		// Capacity counts floats, so it must be at least VERTEX_SIZE times the number of points
		// passed to updateBuffer.
		super(pVertexBufferObjectManager, pCapacity, DrawType.STATIC, true, ATTRIBUTES);
	}

	public void updateBuffer(float[] xs, float[] ys, ITextureRegion region) {

		fillBufferData(xs, ys, region, this.mBufferData);
		this.setDirtyOnHardware();

	}

	protected static void fillBufferData(final float[] xs, final float[] ys, final ITextureRegion pTextureRegion, final float[] pBufferData) {
		// Texture size in region units; u and v treat xs and ys as offsets from the region's
		// corner. Example: region at texture x 64, scale 1, texture width 256, xs[i] = 32 gives u
		// = (32 + 64) / 256 = 0.375.
		float width = pTextureRegion.getTexture().getWidth() * pTextureRegion.getScale();
		float height = pTextureRegion.getTexture().getHeight() * pTextureRegion.getScale();
		// ys must be at least as long as xs, and the buffer must hold five floats per point.
		for (int i = 0; i < xs.length; i++) {
			final int bufferDataIndex = i * VERTEX_SIZE;
			pBufferData[bufferDataIndex + OFFSET_X] = xs[i];
			pBufferData[bufferDataIndex + OFFSET_Y] = ys[i];
			pBufferData[bufferDataIndex + OFFSET_COLOR] = Color.WHITE_ABGR_PACKED_FLOAT;
			pBufferData[bufferDataIndex + OFFSET_TEXTURE_U] = (xs[i] + pTextureRegion.getTextureX() * pTextureRegion.getScale()) / width;
			pBufferData[bufferDataIndex + OFFSET_TEXTURE_V] = (ys[i] + pTextureRegion.getTextureY() * pTextureRegion.getScale()) / height;

		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUpdateVertices(Sprite pSprite) {
	}

	@Override
	public void onUpdateColor(final Sprite pSprite) {
	}

	@Override
	public void onUpdateTextureCoordinates(final Sprite pSprite) {
	}
}
