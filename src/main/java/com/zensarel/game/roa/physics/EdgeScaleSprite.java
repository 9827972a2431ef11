/*
 * Draws a textured quad that can be trimmed to a fraction of its size along one axis, as a fill
 * bar would be. setProgress starts from the full rectangle in resetVertices and pulls one pair of
 * corners inward according to side and anchor. With an END anchor it also shifts the sprite
 * relative to the position saved at construction. It then hands the four points to the vertex
 * buffer through updateVertices, and draw renders whatever points were last uploaded as a triangle
 * fan.
 */
package com.zensarel.game.roa.physics;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class EdgeScaleSprite extends Sprite
{
    private float[] xCoords, yCoords;
    private int vertexCount = 4;
    private float originX, originY;
    private int anchor;

    public EdgeScaleSprite(float pX, float pY, ITextureRegion pTextureRegion, int side,
            int anchor, VertexBufferObjectManager pVBOM)
    {
        super(0, 0, pTextureRegion, new SpriteVertexBufferObject(pVBOM, 100),
                PositionColorTextureCoordinatesShaderProgram.getInstance());
        setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        xCoords = new float[4];
        yCoords = new float[4];
        this.side = side;

        // The starting position is saved here so that END anchors in setProgress can set X or Y
        // relative to it. Any move made since is replaced on that axis.
        originX = pX;
        originY = pY;
        setPosition(pX, pY);

        this.anchor = anchor;
    }

    protected int side;

    public static final int SIDE_TOP = 0;
    public static final int SIDE_RIGHT = 1;
    public static final int SIDE_LEFT = 2;
    public static final int SIDE_BOTTOM = 3;

    public static final int ANCHOR_START = 0;
    public static final int ANCHOR_END = 1;

    public void setSide(int side)
    {
        this.side = side;
    }

    @Override
    protected void draw(GLState pGLState, Camera pCamera)
    {
        // Replaces the default sprite drawing and draws vertexCount points as a fan. The corners
        // in order (0,0), (w,0), (w,h), (0,h) therefore fill the rectangle. vertexCount starts at
        // 4, so drawing works before the first setProgress.
        mSpriteVertexBufferObject.draw(GLES20.GL_TRIANGLE_FAN, vertexCount);
    }

    private void updateVertices(float[] pX, float[] pY)
    {
        // vertexCount follows the array length, which keeps draw in step with what was uploaded;
        // setProgress always passes four points.
        vertexCount = pX.length;
        ((SpriteVertexBufferObject) getVertexBufferObject()).updateBuffer(pX, pY, getTextureRegion());
    }

    // Shows only the given fraction of the sprite, measured from the chosen side and anchor.
    public void setProgress(float pProgress)
    {
        // Example with mHeight 100, pProgress 0.25 and SIDE_TOP: curHeight is 25. START keeps y
        // from 75 to 100 at originY. END keeps y from 0 to 25 and sets Y to originY + 75. Both
        // cover the same scene strip, and the same holds for every side. A pProgress of 1 leaves
        // the full quad; 0 collapses it to a line.
        float curWidth = mWidth * pProgress;
        float curHeight = mHeight * pProgress;

        // Every call starts again from the full rectangle, so trimming never accumulates across
        // calls.
        resetVertices();

        switch (side)
        {
        case SIDE_TOP:
            if (anchor == ANCHOR_START)
            {
                yCoords[0] = mHeight - curHeight;
                yCoords[1] = yCoords[0];
            }
            else
            {
                yCoords[2] = curHeight;
                yCoords[3] = yCoords[2];

                setY(originY + mHeight - curHeight);
            }

            break;
        case SIDE_RIGHT:
            if (anchor == ANCHOR_START)
            {
                xCoords[0] = mWidth - curWidth;
                xCoords[3] = xCoords[0];

            }
            else
            {
                xCoords[1] = curWidth;
                xCoords[2] = xCoords[1];

                setX(originX + mWidth - curWidth);
            }
            break;
        case SIDE_LEFT:
            if (anchor == ANCHOR_START)
            {
                xCoords[1] = curWidth;
                xCoords[2] = xCoords[1];

            }
            else
            {
                xCoords[0] = mWidth - curWidth;
                xCoords[3] = xCoords[0];

                setX(originX - mWidth + curWidth);
            }
            break;
        case SIDE_BOTTOM:
            if (anchor == ANCHOR_START)
            {
                yCoords[2] = curHeight;
                yCoords[3] = yCoords[2];
            }
            else
            {
                yCoords[0] = mHeight - curHeight;
                yCoords[1] = yCoords[0];

                setY(originY - mHeight + curHeight);
            }
            break;

        // An unknown side value leaves the full rectangle.
        default:
            break;
        }

        updateVertices(xCoords, yCoords);
    }

    /**
     * Indices 0 and 1 share y 0 and indices 2 and 3 share y h. Indices 0 and 3 share x 0 and
     * indices 1 and 2 share x w. The cases in setProgress move one of these pairs to shift one
     * edge.
     */
    private void resetVertices()
    {
        xCoords[0] = 0f;
        xCoords[1] = mWidth;
        xCoords[2] = mWidth;
        xCoords[3] = 0f;

        yCoords[0] = 0f;
        yCoords[1] = 0f;
        yCoords[2] = mHeight;
        yCoords[3] = mHeight;

    }
}
