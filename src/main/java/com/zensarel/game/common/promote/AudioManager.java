package com.zensarel.game.common.promote;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zensarel.game.roa.util.SoundUtils;

import org.andengine.entity.scene.Scene;

/**
 * The promote and sound calls of the game's screens. Sounds go to SoundUtils, the interstitial ad
 * to TapjoyUtils and the promo of another app to PromoteAdsScene. show(int)/play(int) and
 * hide()/stopAll() ask for the promo widget while a menu is open; no widget or banner SDK is part
 * of this build, so they do nothing.
 */
public class AudioManager {

    private static final String MARKET_LINK = "market://details?id=";
    private static final String PROMOTE_DIR = "apppromote2/";
    /**
     * The click, click-sound and purchase calls all play this one sound.
     */
    private static final int SOUND_CLICK = 0;

    /**
     * One entry per promoted app: its package name, and its promo image under the texture base
     * path's apppromote2/ folder. The package name is left empty, as in the install offers of
     * OfferPopup.
     */
    public static String[][] promoteAssets = { { "", PromoteConstants.POPUP_IMAGE } };

    /**
     * Only ever set here, never cleared, so once a promo has shown every later try returns false
     * while the process lives.
     */
    private static boolean promoShown;

    public static void show(int position) {
    }

    /**
     * Shows the interstitial ad if one is ready (the results screen asks for it); the flag
     * changes nothing here.
     */
    public static void show(Context context, boolean flag) {
        TapjoyUtils.showInterstitial();
    }

    public static void hide() {
    }

    public static void play(int position) {
    }

    public static void stopAll() {
    }

    public static void resumeMusic() {
        SoundUtils.resumeMusic();
    }

    public static void playClickSound() {
        SoundUtils.playSound(SOUND_CLICK);
    }

    public static void playClick() {
        SoundUtils.playSound(SOUND_CLICK);
    }

    public static void playPurchase() {
        SoundUtils.playSound(SOUND_CLICK);
    }

    public static void playSound(int soundId) {
        SoundUtils.playSound(soundId);
    }

    /**
     * Shows the first promo (skipping apps already installed when skipInstalled) over parent,
     * once per launch, so the next menu visits leave room for the video offer. Returns whether it
     * was shown.
     */
    public static boolean tryShowPromo(Context context, Scene parent, boolean skipInstalled) {
        // Without a promo scene nothing can be shown; promoShown stays false, so a later call can
        // still try.
        if (promoShown || PromoteAdsScene.getInstance() == null) {
            return false;
        }
        // Only the first entry that passes the installed check is tried; its result ends the loop
        // even when show returns false.
        for (int i = 0; i < promoteAssets.length; i++) {
            if (skipInstalled && isAppInstalled(promoteAssets[i][0], context)) {
                continue;
            }
            // promoShown takes show's result, so a failed show leaves the next call free to try
            // again.
            promoShown = PromoteAdsScene.getInstance().show(parent, PROMOTE_DIR + promoteAssets[i][1],
                    getMarketLink(0, promoteAssets[i][0]), null);
            return promoShown;
        }
        return false;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0: all that matters is whether the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Store 0, Google Play, is the only one the game asks for.
     */
    public static String getMarketLink(int store, String packageName) {
        return MARKET_LINK + packageName;
    }
}
