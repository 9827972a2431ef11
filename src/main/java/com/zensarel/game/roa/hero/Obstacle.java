/*
 * Physics sprite for an obstacle that carries a companion sprite attached to a separate holder
 * entity. It keeps that sprite's position, visibility and shader in step with its own, and hands
 * itself to BridgeManager for recycling once the companion scrolls past the left edge. getYAt
 * gives a surface height along x for each type, and getLeft, getRight and containsX give its
 * horizontal extent.
 */
package com.zensarel.game.roa.hero;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.manager.BridgeManager;
import com.zensarel.game.roa.physics.PhysicsTextureSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Obstacle extends PhysicsTextureSprite {
   /**
    * The type is stored in tileIndex and indexes offsetsX and offsetsY.
    */
   public static final int TYPE_GROUND = 0;
   public static final int TYPE_AIR = 1;

   /**
    * Per-type offsets of the companion sprite, indexed by type: offsetsX on x, offsetsY on y. They
    * are static and rewritten in every constructor, so all instances share the current scale.
    */
   public static float[] offsetsX = new float[]{0f, 29f};
   private static float[] offsetsY = new float[]{9f, 0f};
   /**
    * Child of holder rather than of this sprite, so it moves only through the setPosition
    * override.
    */
   private Sprite sprite;
   /**
    * While true, the off-screen recycle check is skipped.
    */
   private boolean hidden;

   // regionA backs this sprite, regionB a companion sprite attached to holder
   public Obstacle(int type, ITextureRegion pTextureRegionA, ITextureRegion pTextureRegionB, IEntity holder, VertexBufferObjectManager pVertexBufferObjectManager) {
      super(pTextureRegionA, pVertexBufferObjectManager);
      // With scale 2 the offsets become 14.5 on x for the air type and 4.5 on y for the ground
      // type.
      offsetsX[1] = 29 / ScreenScale.getScale();
      offsetsY[0] = 9 / ScreenScale.getScale();
      this.tileIndex = type;

      sprite = new Sprite(0f, 0f, pTextureRegionB, pVertexBufferObjectManager);
      holder.attachChild(sprite);
   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   @Override
   protected void onManagedUpdate(float pSecondsElapsed) {
      super.onManagedUpdate(pSecondsElapsed);


      if (hidden) {
         return;
      }

      // Recycles when the companion's right edge is past x 0 while moving left; e.g. a 40-wide
      // sprite at x -41 qualifies.
      if (sprite.getX() + sprite.getWidth() < 0 && velocityX < 0) {
         BridgeManager.getInstance().recycle(this);
         hidden = false;
      }
   }

   @Override
   public void setVisible(boolean pVisible) {
      super.setVisible(pVisible);

      sprite.setVisible(pVisible);
   }

   @Override
   public void setPosition(float pX, float pY) {
      super.setPosition(pX, pY);

      // Example: an air obstacle moved to (100, 50) at scale 1 puts the companion at (129, 50).
      sprite.setPosition(pX + offsetsX[tileIndex], pY + offsetsY[tileIndex]);
   }

   /**
    * Profile constants are divided by the scale once, when the object is built.
    */
   private float groundClearance = 135 / ScreenScale.getScale();
   private float peakHeight = 160 / ScreenScale.getScale();
   private float flatEnd = 555 / ScreenScale.getScale();
   private float flatHeight = 130 / ScreenScale.getScale();
   private float slopeOffset = 3 / ScreenScale.getScale();
   private float airOffset = 200 / ScreenScale.getScale();

   public float getYAt(float x) {
      // From here on, x is measured from the obstacle's left edge.
      x -= mX;

      if (tileIndex == TYPE_GROUND) {
         // At scale 1 the ground profile falls from mY+160 at x 0 to about mY+130.3 at x 135,
         // stays at mY+130 up to x 555, then rises: x 600 gives mY+141.
         if (x <= groundClearance) {
            return mY - (x * .22f) + peakHeight;
         } else if (x <= flatEnd) {
            return mY + flatHeight;
         } else {
            return mY + (x * .23f) + slopeOffset;
         }
      }

      // Air parabola: its lowest value, about mY+165.4 at scale 1, is near x 314; only airOffset
      // is scaled, not the coefficients.
      return mY + (.00035f * x * x - .22f * x) + airOffset;
   }

   public float getLeft() {
      return mX;
   }

   public float getRight() {
      return mX + mWidth;
   }

   public boolean containsX(float x) {
      x -= mX;

      // Both edges count as inside: x equal to mX or to mX + mWidth returns true.
      if ((x < 0) || (x > mWidth)) {
         return false;
      }

      return true;
   }

   @Override
   public void setShaderProgram(ShaderProgram pShaderProgram) {
      // The companion gets the same shader as this sprite.
      sprite.setShaderProgram(pShaderProgram);
      super.setShaderProgram(pShaderProgram);
   }

}
