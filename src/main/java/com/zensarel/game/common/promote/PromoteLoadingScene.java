/*
 * Covers the screen with the menu background and puts a loading image in the bottom-right corner,
 * shown as a child of another scene. show attaches it and then calls release() on what
 * SplashScene.create() returns. hideAfterDelay starts a delay whose end calls setDismissed(true),
 * which deactivates the loading image and notifies the finish listener. setOnFinishListener has to
 * be called before dismissal, because setDismissed calls the listener without a null check.
 */
package com.zensarel.game.common.promote;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.scene.OverlayScene;
import com.zensarel.game.roa.scene.SplashScene;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class PromoteLoadingScene extends OverlayScene
{
  private TouchButton.ButtonListener onFinishListener;
  private Sprite loadingSprite;
  private boolean dismissed;

  public PromoteLoadingScene()
  {
    RGame context = RGame.getGameContext();
    ITextureRegion region = TextureCache.loadRegion(context, PromoteConstants.PROMOTE_DIR + PromoteConstants.LOADING_IMAGE, true);    
    loadingSprite = new Sprite(0, 0, region, RGame.vbo);

    Sprite spriteBg = new Sprite(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
        TextureCache.getRegion("pack/bg_menu.png"), RGame.vbo)
    {
      protected void preDraw(GLState pGLState, Camera pCamera)
      {
        pGLState.enableDither();
        super.preDraw(pGLState, pCamera);
      }
    };

    this.attachChild(spriteBg);
    this.registerTouchArea(spriteBg);

    // Both margins are 25 divided by the screen scale, so at a scale of 2 the image sits 12.5
    // units from the right and bottom edges.
    loadingSprite.setPosition(RGame.CAMERA_WIDTH - loadingSprite.getWidth() - 25f/ScreenScale.getScale(), RGame.CAMERA_HEIGHT - loadingSprite.getHeight() - 25f/ScreenScale.getScale());
    this.attachChild(loadingSprite);
  }

  public void setOnFinishListener(TouchButton.ButtonListener listener)
  {
    this.onFinishListener = listener;
  }

  public void show(Scene parent)
  {
    this.showAsChild(parent, false);
    SplashScene.create().release();
  }

  public void hideAfterDelay(float duration)
  {
    // Duration is in seconds; dismissal happens when the delay finishes. Only the first call
    // registers the delay, so repeating it is cheap.
    if (dismissed || getEntityModifierCount() > 0) {
      // Any entity modifier attached to this scene also causes a skip, not only an earlier delay.
      return;
    }
    this.registerEntityModifier(new DelayModifier(duration,
        new IEntityModifier.IEntityModifierListener()
        {

          @Override
          public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
          {

          }

          @Override
          public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
          {
            setDismissed(true);
          }
        }));

  }

  /**
   * Passing false reactivates the loading image without calling the listener; passing true
   * deactivates it and calls the listener.
   */
  public void setDismissed(boolean dismissed)
  {
    this.dismissed = dismissed;
    GameUtil.setEntityActive(loadingSprite, !dismissed);
    if (dismissed) {
      // The listener gets null as its button, so it must not use the argument.
      onFinishListener.onClick(null);
    }
  }
}
