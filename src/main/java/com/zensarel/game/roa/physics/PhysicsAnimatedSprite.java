/*
 * An animated sprite that moves itself each frame through a PhysicsHandler and tests collisions
 * against an outline polygon rather than only its bounds. The outline is given in local
 * coordinates by setVertices, or defaults to the sprite's rectangle. getSceneVertices and
 * getSceneCenter map it into scene coordinates on demand, and collidesWith compares two such
 * outlines. The velocity and acceleration setters record values in fields and forward them to the
 * handler. setVisible pauses or resumes updates, and with them movement and animation.
 */
package com.zensarel.game.roa.physics;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.vbo.ITiledSpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class PhysicsAnimatedSprite extends AnimatedSprite
{
    protected int tileIndex;
    /**
     * These hold the last values given to the setters below. setVisible(false) zeroes the
     * handler's velocity but leaves these fields as they were.
     */
    protected float velocityX;
    protected float velocityY;
    protected float accelerationX;
    protected float accelerationY;

    protected PhysicsHandler physicsHandler;
    /**
     * Outline in local coordinates, stored as flat x,y pairs. It stays null until setVertices or
     * the first getSceneVertices call.
     */
    private float[] vertices;
    /**
     * Output buffer the same length as vertices, reused and overwritten by each getSceneVertices
     * call.
     */
    private float[] sceneVertices;
    /**
     * Local point whose scene position getSceneCenter returns. It is half the size by default, or
     * the point average after setVertices.
     */
    private float[] center = new float[] { 0, 0 };
    private float[] sceneCenter = new float[] { 0, 0 };

    public PhysicsAnimatedSprite(ITiledTextureRegion pTiledTextureRegion,
            ITiledSpriteVertexBufferObject pSpriteVertexBufferObject)
    {
        super(-500, -500, pTiledTextureRegion, pSpriteVertexBufferObject);

        physicsHandler = new PhysicsHandler(this);
        // Registering the handler makes each update apply its velocity and acceleration to this
        // sprite's position.
        registerUpdateHandler(physicsHandler);

        center[0] = getWidth() * 0.5f;
        center[1] = getHeight() * 0.5f;
    }

    public PhysicsAnimatedSprite(ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(-500, -500, pTiledTextureRegion, pVertexBufferObjectManager);

        physicsHandler = new PhysicsHandler(this);
        registerUpdateHandler(physicsHandler);

        center[0] = getWidth() * 0.5f;
        center[1] = getHeight() * 0.5f;
    }

    public void setTileIndex(int tileIndex)
    {
        this.tileIndex = tileIndex;
    }

    public int getTileIndex()
    {
        return tileIndex;
    }

    /**
     * Keeps pVertices by reference, so later edits to that array change collisions. The centre is
     * the point average summed in int. For example, (0,0),(10,0),(10,6),(0,6) give sums 20 and 12
     * over length 8, so the centre is (5, 3). An empty array makes the int division throw.
     */
    public void setVertices(float[] pVertices)
    {

        vertices = pVertices;
        int length = vertices.length;
        int imx = 0;
        int imy = 0;

        for (int i = 0; i < length / 2; i++)
        {
            imx += vertices[i * 2 + 0];
            imy += vertices[i * 2 + 1];
        }

        center[0] = imx * 2 / length;
        center[1] = imy * 2 / length;

        sceneVertices = new float[vertices.length];
    }

    /**
     * Without an outline, builds the rectangle from the size at the first call and keeps it, so
     * later size changes don't reach it. The local points are copied before mirroring and
     * transforming, so vertices stays local. The returned array is the shared buffer, valid only
     * until the next call.
     */
    public float[] getSceneVertices()
    {

        if (vertices == null)
        {
            vertices = new float[8];
            sceneVertices = new float[8];

            float width = getWidth();
            float height = getHeight();

            vertices[0] = 0;
            vertices[1] = 0;
            vertices[2] = width;
            vertices[3] = 0;

            vertices[4] = width;
            vertices[4 + 1] = height;
            vertices[6] = 0;
            vertices[6 + 1] = height;
        }

        int length = vertices.length;
        for (int i = 0; i < length; i++)
        {
            sceneVertices[i] = vertices[i];
        }

        // Every x value (the even indices) is mirrored, whatever the number of points.
        if (isFlippedHorizontal())
        {
            for (int i = 0; i < length; i += 2)
            {
                // With width 40, an x of 10 becomes 30.
                sceneVertices[i] = getWidth() - sceneVertices[i];
            }
        }

        // Applies this entity's transformation, parents included, in place to each x,y pair.
        getLocalToSceneTransformation().transform(sceneVertices);

        return sceneVertices;
    }

    /**
     * Copies the local centre in on every call so transforms don't compound. The returned array is
     * reused by each call.
     */
    public float[] getSceneCenter()
    {

        for (int i = 0; i < 2; i++)
        {
            sceneCenter[i] = center[i];
        }

        getLocalToSceneTransformation().transform(sceneCenter);

        return sceneCenter;
    }

    /**
     * Hiding sets ignore-update, which stops the handler and animation, and zeroes the handler's
     * velocity so showing the sprite again starts at rest. Acceleration isn't cleared and resumes
     * once updates do.
     */
    @Override
    public void setVisible(boolean pVisible)
    {
        if (pVisible == true)
        {
            this.setIgnoreUpdate(false);
            super.setVisible(true);
        }
        else
        {
            this.setIgnoreUpdate(true);
            super.setVisible(false);
            physicsHandler.setVelocity(0);
        }
    }

    public void setVelocity(float pX, float pY)
    {
        velocityX = pX;
        velocityY = pY;
        physicsHandler.setVelocity(pX, pY);
    }

    public void setVelocityX(float pVX)
    {
        velocityX = pVX;
        physicsHandler.setVelocityX(pVX);
    }

    public void setVelocityY(float pVY)
    {
        velocityY = pVY;
        physicsHandler.setVelocityY(pVY);
    }

    public void setAcceleration(float pX, float pY)
    {
        accelerationX = pX;
        accelerationY = pY;
        physicsHandler.setAcceleration(pX, pY);
    }

    public void setAccelerationX(float pAX)
    {
        accelerationX = pAX;
        physicsHandler.setAccelerationX(pAX);
    }

    public void setAccelerationY(float pAY)
    {
        accelerationY = pAY;
        physicsHandler.setAccelerationY(pAY);
    }

    /**
     * A hidden sprite never collides; the other shape's visibility isn't checked.
     */
    @Override
    public boolean collidesWith(final IShape pOtherShape)
    {
        if (!isVisible())
        {
            return false;
        }

        final float[] ownShapeVertices = getSceneVertices();

        if (ownShapeVertices.length == 0)
        {
            return false;
        }
        else
        {
            final float[] otherShapeVertices;

            // The physics classes are tested before RectangularShape because they extend it too;
            // in the other order their outlines would give way to bounding corners.
            // PhysicsLabelSprite falls into the PhysicsTextureSprite branch.
            if (pOtherShape instanceof PhysicsAnimatedSprite)
            {
                final PhysicsAnimatedSprite otherSprite = (PhysicsAnimatedSprite) pOtherShape;

                otherShapeVertices = otherSprite.getSceneVertices();

            }
            else if (pOtherShape instanceof PhysicsTextureSprite)
            {
                final PhysicsTextureSprite otherSprite = (PhysicsTextureSprite) pOtherShape;

                otherShapeVertices = otherSprite.getSceneVertices();

            }
            else if (pOtherShape instanceof PhysicsTiledSprite)
            {

                final PhysicsTiledSprite otherSprite = (PhysicsTiledSprite) pOtherShape;

                otherShapeVertices = otherSprite.getSceneVertices();
            }
            else if (pOtherShape instanceof RectangularShape)
            {
                final RectangularShape otherRectangularShape = (RectangularShape) pOtherShape;

                otherShapeVertices = new float[8];

                // Any other rectangular shape supplies its four scene-space corners.
                RectangularShapeCollisionChecker.fillVertices(otherRectangularShape, otherShapeVertices);
            }
            else
            {
                // Shapes that aren't rectangular never count as colliding.
                return false;
            }

            if (otherShapeVertices.length == 0)
            {
                return false;
            }
            else
            {
                // Each point takes two floats, so the point counts are half the array lengths.
                return ShapeCollisionChecker.checkCollision(ownShapeVertices, ownShapeVertices.length / 2,
                        otherShapeVertices, otherShapeVertices.length / 2);
            }
        }
    }
}
