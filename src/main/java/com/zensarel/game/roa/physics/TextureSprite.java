/*
 * A Sprite whose texture region can be replaced after construction. The constructors fill in
 * defaults and chain down to one: position (0, 0), size from the region, static draw type, the
 * PositionColorTextureCoordinates shader, and a HighPerformanceSpriteVertexBufferObject built from
 * the given manager. The region is kept in a field that getTextureRegion prefers over the base
 * class's. setTextureRegion resizes the sprite and refreshes its vertex, colour and texture data
 * from the new region.
 */
package com.zensarel.game.roa.physics;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextureSprite extends Sprite
{
	/**
	 * This is the region getTextureRegion returns. setTextureRegion replaces only this field, so
	 * the base class keeps the region given at construction.
	 */
	protected ITextureRegion textureRegion;

	public TextureSprite(ITextureRegion textureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// Position (0, 0); the remaining defaults come from the chained constructors.
		this(0, 0, textureRegion, pVertexBufferObjectManager);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// The region's own width and height become the sprite size, so a null region fails here.
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram)
	{
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType)
	{
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pVertexBufferObjectManager, pDrawType);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType,
			final ShaderProgram pShaderProgram)
	{
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pVertexBufferObjectManager, pDrawType, pShaderProgram);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pSpriteVertexBufferObject);
	}

	public TextureSprite(final float pX, final float pY, ITextureRegion textureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject, final ShaderProgram pShaderProgram)
	{
		this(pX, pY, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion,
				pSpriteVertexBufferObject, pShaderProgram);
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pWidth, pHeight, textureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram)
	{
		this(pX, pY, pWidth, pHeight, textureRegion, pVertexBufferObjectManager, DrawType.STATIC,
				pShaderProgram);
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType)
	{
		this(pX, pY, pWidth, pHeight, textureRegion, pVertexBufferObjectManager, pDrawType,
				PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType,
			final ShaderProgram pShaderProgram)
	{
		// Every chain that starts from a VertexBufferObjectManager ends here. The manager is
		// wrapped in a buffer of capacity 20 with the chosen draw type and the default sprite
		// attributes.
		this(pX, pY, pWidth, pHeight, textureRegion, new HighPerformanceSpriteVertexBufferObject(
				pVertexBufferObjectManager, 20, pDrawType, true,
				Sprite.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT), pShaderProgram);
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			ISpriteVertexBufferObject pSpriteVertexBufferObject)
	{
		// With a ready-made buffer, the shader defaults to PositionColorTextureCoordinates.
		this(pX, pY, pWidth, pHeight, textureRegion, pSpriteVertexBufferObject,
				PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	public TextureSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion textureRegion,
			final ISpriteVertexBufferObject pSpriteVertexBufferObject, final ShaderProgram pShaderProgram)
	{
		// Sprite receives the same region, so the base class and this field start out equal.
		super(pX, pY, pWidth, pHeight, textureRegion, pSpriteVertexBufferObject, pShaderProgram);
		this.textureRegion = textureRegion;
	}

	@Override
	public ITextureRegion getTextureRegion()
	{
		// Until the constructor body assigns the field, this falls back to the base class's
		// region, including for any calls made while Sprite's constructor runs.
		if (textureRegion == null)
			return super.getTextureRegion();

		return textureRegion;
	}

	/**
	 * The field is assigned first because the update calls that follow read the region through
	 * getTextureRegion. The size is reset to the region's, replacing any earlier setSize. A null
	 * region throws at getWidth after the field has already been cleared.
	 */
	public void setTextureRegion(ITextureRegion pTextureRegion)
	{
		textureRegion = pTextureRegion;
		setSize(textureRegion.getWidth(), textureRegion.getHeight());
		setBlendingEnabled(true);
		// Chooses a blend function to suit the new region's texture.
		initBlendFunction(pTextureRegion);

		// Without these calls the buffer would keep the old size, colour data and texture
		// coordinates.
		onUpdateVertices();
		onUpdateColor();
		onUpdateTextureCoordinates();

	}
}
