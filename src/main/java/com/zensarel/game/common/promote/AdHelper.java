package com.zensarel.game.common.promote;

/**
 * Ads reached from the game's screens; TapjoyUtils does the work.
 */
public class AdHelper {
    public static void showOfferWall() {
        TapjoyUtils.showOfferWall();
    }

    public static void showVideo(AdCloseListener listener) {
        // The listener is passed on unchanged.
        TapjoyUtils.showVideo(listener);
    }
}
