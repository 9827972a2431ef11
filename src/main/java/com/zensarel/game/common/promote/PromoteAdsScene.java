/*
 * Shows one promotional image over a dimmed full-screen overlay as a child of another scene, as a
 * single shared instance that create() builds and getInstance() returns. The constructor loads the
 * close button texture and every promote asset up front, so showWithFade can switch the ad image
 * to any of those regions by name. showWithFade fades the overlay in and only then reveals the
 * image and the close button. Touching the image or the close button both end in back(), which
 * runs the caller's callback and clears the showing flag, so only one show is active at a time.
 */
package com.zensarel.game.common.promote;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.scene.OverlayScene;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;

public class PromoteAdsScene extends OverlayScene
{
  /**
   * Null until create() runs; getInstance() returns whatever create() last built.
   */
  private static PromoteAdsScene instance;
  /**
   * Set by showWithFade and cleared in back(); while true, further show requests are refused.
   */
  private boolean showing;
  /**
   * Replaced on each show; back() calls it with null before the scene leaves, so it also fires
   * when the image link is followed.
   */
  private Callback<Void> finishCallback;
  private Rectangle overlay;
  private TextureSprite adImage;
  private TouchButton closeButton;
  private String linkUrl;
  
  private PromoteAdsScene()
  {
    setBackgroundEnabled(false);
    showing = false;

    overlay = new Rectangle(0f, 0f, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
        RGame.vbo);
    overlay.setColor(0, 0, 0);
    overlay.setAlpha(0.5f);
    this.attachChild(overlay);

    // File names come from the second column of each AudioManager.promoteAssets row, so their
    // regions already exist when showWithFade looks one up by name.
    TextureCache.loadRegion(RGame.getGameContext(), "apppromote2/close_btn.png", true);
    for (int i = 0; i < AudioManager.promoteAssets.length; i++) {
      TextureCache.loadRegion(RGame.getGameContext(), "apppromote2/" + AudioManager.promoteAssets[i][1], true);
    }

    // The initial texture region is replaced by the region named on every show.
    adImage = new TextureSprite(0, 0, TextureCache.getFirstLibrary().get(0),
        RGame.vbo, PositionTextureCoordinatesShaderProgram.getInstance())
    {
      @Override
      public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
          float pTouchAreaLocalX, float pTouchAreaLocalY)
      {
        // Acts on touch down only, and back() runs before the link opens, so the finish callback
        // fires first; returning false leaves the event unconsumed.
        if (pSceneTouchEvent.isActionDown()) {
          back();
          RGame.getGameContext().gotoLink(linkUrl);          
        }
        return false;
      }

    };

    closeButton = new TouchButton(0, 0, TextureCache.getRegion("apppromote2/close_btn.png"), RGame.vbo);
    closeButton.setListener(new TouchButton.ButtonListener()
    {

      @Override
      public void onClick(TouchButton button)
      {
        back();
      }
    });

    this.attachChild(adImage);
    this.registerTouchArea(adImage);
    closeButton.addTo(this, this);
  }
  
  /**
   * Each call builds a new scene and loads its textures again, replacing the previous instance.
   */
  public static void create() {
    instance = new PromoteAdsScene();
  }
  
  public static PromoteAdsScene getInstance() {
    return instance;
  }

  @Override
  public void back()
  {
    // The callback runs before super.back(), while the scene is still attached.
    if (finishCallback != null) {
      finishCallback.onCallback(null);
    }

    super.back();
    showing = false;

    Logger.info("MyPromoteAdsScene::back()");
  }

  /**
   * Returns false and changes nothing while a show is active. Otherwise it attaches to parent,
   * centres the image and keeps it and the close button hidden and not updated until the overlay
   * fades from alpha 0 to 0.75 over duration seconds.
   */
  public boolean showWithFade(float duration, Scene parent,
      String textureRegionName, String link, Callback<Void> callback)
  {
    Logger.info("MyPromoteAdsScene::show() mShow = ", showing);
    if (showing) {
      return false;
    }
    showing = true;

    super.showAsChild(parent, true);

    this.finishCallback = callback;
    this.linkUrl = link;
    adImage.setTextureRegion(TextureCache.getRegion(textureRegionName));
    GameUtil.centerShapeInArea(adImage, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);

    // Puts the button's centre 10 units inside the image's top-right corner: an image at x 100, y
    // 200, width 400 with a 60 by 60 button gives x = 100 + 400 - 30 - 10 = 460 and y = 200 - 30 +
    // 10 = 180.
    closeButton.setPosition(adImage.getX() + adImage.getWidth() - closeButton.getWidth() * 0.5f - 10f, adImage.getY() - closeButton.getHeight() * 0.5f + 10f);

    adImage.setVisible(false);
    adImage.setIgnoreUpdate(true);

    closeButton.setVisible(false);
    closeButton.setIgnoreUpdate(true);

    overlay.setAlpha(0f);
    overlay.registerEntityModifier(new AlphaModifier(duration, 0f, 0.75f,
        new IEntityModifier.IEntityModifierListener()
        {

          public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
          {

          }

          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
          {
            adImage.setVisible(true);
            adImage.setIgnoreUpdate(false);

            closeButton.setVisible(true);
            closeButton.setIgnoreUpdate(false);
            
            // Music resumes only once the fade has finished.
            AudioManager.resumeMusic();
          }
        }));

    return true;
  }
  
  /**
   * Same as showWithFade with a 0.2 second fade.
   */
  public boolean show(final Scene parent,
      String textureRegionName, String link, final Callback<Void> callback)
  {
    return showWithFade(0.2f, parent, textureRegionName, link, callback);
  }
}
