package com.zensarel.game.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.PurchaseProvider;
import com.zensarel.game.roa.util.Logger;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity as the rest of the game reaches it: the running activity and its engine
 * statics (set by GSActivity at start), links out of the game, restart, and the purchase provider.
 */
public abstract class RGame extends BaseGameActivity
{
    /**
     * Set by GSActivity first thing in onCreateEngineOptions; null before that.
     */
    public static RGame GAME;
    /**
     * Set in onCreateResources; null until then.
     */
    public static VertexBufferObjectManager vbo;
    // The camera size: the 960x640 design divided by ScreenScale.getScale().
    public static float CAMERA_WIDTH;
    public static float CAMERA_HEIGHT;
    // The camera is exactly the design divided by the scale, so no offset is needed and these
    // stay 0.
    public static float deviationX;
    public static float deviationY;

    public static RGame getGameContext()
    {
        return GAME;
    }

    public abstract PurchaseProvider getPurchaseProvider();

    public Camera getCamera()
    {
        return getEngine().getCamera();
    }

    public void gotoLink(String url)
    {
        try
        {
            // When no app can open the link, this only logs it and the game keeps running.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (ActivityNotFoundException e)
        {
            Logger.warning("RGame::gotoLink() - ", url, e.getMessage());
        }
    }

    /**
     * Opens the page in the Facebook app when it is installed, else its web address.
     */
    public void likeFacebookPage(String id, String url)
    {
        if (AudioManager.isAppInstalled("com.facebook.katana", this))
        {
            gotoLink("fb://profile/" + id);
        }
        else
        {
            gotoLink(url);
        }
    }

    /**
     * The store page of this game.
     */
    public String getMarketLink()
    {
        return AudioManager.getMarketLink(0, getPackageName());
    }

    /**
     * Starts the activity anew, so the start reads the saved options again (the HD/SD choice).
     */
    public void restartActivity()
    {
        // Reusing the launch intent gives the new instance the same start, where ScreenScale.init
        // runs again and picks up a changed HD choice.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
