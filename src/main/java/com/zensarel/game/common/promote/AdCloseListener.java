package com.zensarel.game.common.promote;

/**
 * Every method has an empty body, since each implementor overrides only the ones it needs.
 */
public interface AdCloseListener {
    public default void onAdClosed() {
    }

    public default void onAdFailed() {
    }

    public default void onAdUnavailable() {
    }
}
