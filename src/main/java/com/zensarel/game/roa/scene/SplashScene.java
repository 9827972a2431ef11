/*
 * Shows a white full-screen splash with a centred logo as a child scene of another scene, then
 * hands over to a PromoteLoadingScene. show records when the splash appeared. hideAfter waits out
 * whatever part of a minimum display time is left, using a delay on the waiting scene, and
 * showScene shows the loading scene at once unless it is already attached.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.PromoteLoadingScene;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class SplashScene extends OverlayScene
{

    /**
     * Replaced on each create(); release() clears it.
     */
    private static SplashScene instance;

    private ITextureRegion logoRegion;

    private UncoloredSprite logoSprite;

    /**
     * Set by show; hideAfter measures the elapsed display time from it.
     */
    public static long lastShownTime;

    private SplashScene()
    {
        setBackground(new Background(1.0f, 1.0f, 1.0f));

        loadLogo();
    }

    public static SplashScene create()
    {
        instance = new SplashScene();

        return instance;
    }

    private void loadLogo()
    {
        logoRegion = TextureCache.loadRegion(RGame.getGameContext(), "splash/logo.png", true);

        logoSprite = new UncoloredSprite(0, 0, logoRegion, RGame.vbo);
        GameUtil.centerShapeInArea(logoSprite, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
        attachChild(logoSprite);
        logoSprite.setIgnoreUpdate(true);
    }

    public void show(Scene parent)
    {
        lastShownTime = System.currentTimeMillis();

        // Modal for drawing and touch but not for updates, so the parent keeps running its
        // modifiers, such as the delay that hideAfter registers.
        parent.setChildScene(this, true, false, true);

        setX(GameUtil.cameraLeftEdge(RGame.CAMERA_WIDTH));
    }

    public void hideAfter(float timeSeconds, final Scene toWaitScene,
            final PromoteLoadingScene toShowScene)
    {
        // Example: timeSeconds 2 with the splash shown 1.5 s ago gives 0.5 s; shown 3 s ago gives
        // -1, which is raised to 0.1 s.
        float deltaWaitTime = timeSeconds - ((System.currentTimeMillis() - lastShownTime) / 1000.f);

        if (deltaWaitTime < 0)
        {
            deltaWaitTime = 0.1f;
        }

        toWaitScene.registerEntityModifier(new DelayModifier(deltaWaitTime,
                new IEntityModifier.IEntityModifierListener()
                {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        toShowScene.show(toWaitScene);
                    }
                }));
    }

    public void showScene(Scene scene, PromoteLoadingScene promoteLoadingScene)
    {
        // Also cancels any pending hideAfter delay registered on this scene.
        scene.clearEntityModifiers();

        // Shows the loading scene when scene has no child, or a child other than the loading
        // scene.
        if (scene.hasChildScene())
        {
            if (scene.getChildScene() != promoteLoadingScene)
            {
                promoteLoadingScene.show(scene);
            }
        }
        else
        {
            promoteLoadingScene.show(scene);
        }
    }

    public void release()
    {
        this.dispose();
        instance = null;
    }
}
