/*
 * Caches whether a video ad is ready and shows it through UnityAdsUtils. When the flag is false,
 * isVideoAdAvailable reports the cached value and schedules a readiness check on the UI thread.
 * The first call after a miss therefore returns false, and a later call sees the new result.
 * showVideoAd clears the flag after every attempt, and playVideo checks again once the ad closes.
 */
package com.zensarel.game.roa.util;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AdCloseListener;

public class VideoAdsUtils {

    // ===========================================================
    // Fields
    // ===========================================================
    private static boolean hasVideoAds;

    // ===========================================================
    // Methods
    // ===========================================================

    private static void fetchAd() {
        // Both names get the same hasAd result; adcolony is always logged as false.
        boolean unityReady = hasVideoAds = UnityAdsUtils.hasAd();

        Logger.info("VideoAdsUtils::fetchAd() mHasVideoAds = ", hasVideoAds, " -- unity = ", unityReady, " -- adcolony = ", false);
    }

    public static boolean isVideoAdAvailable() {
        if (!GameUtil.isNetworkAvailable(RGame.GAME)) {
            Logger.info("VideoAdsUtils::isVideoAdsAvailuable() not online");
            return false;
        }

        if (!hasVideoAds) {
            // The check runs later, so this call returns the current value, which is false.
            RGame.GAME.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    fetchAd();
                }
            });
        }

        Logger.info("VideoAdsUtils::isVideoAdsAvailuable() mHasVideoAds = ", hasVideoAds);
        return hasVideoAds;
    }

    public static void showVideoAd(AdCloseListener listener) {
        if (UnityAdsUtils.hasAd()) {
            UnityAdsUtils.showAd(listener);
        }
        // Cleared even when no ad was ready to show.
        hasVideoAds = false;
    }

    /**
     * A counter of 10 or more gives 0, 1 to 9 gives 200, and 0 or less gives 1000. For example, a
     * counter of 3 gives 200.
     */
    public static int getRetryDelay() {
        int counter = PreferencesManager.getInstance().getCounter();
        return counter >= 10 ? 0 : counter > 0 ? 200 : 1000;
    }

    public static void playVideo() {
        showVideoAd(new AdCloseListener() {

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {
                Logger.info("VideoAdsUtils::playVideo() onAdClosed() -> Call isVideoAdsAvailuable() ");
                // Checking again here primes the flag for the next offer.
                isVideoAdAvailable();
            }
        });

    }
}
