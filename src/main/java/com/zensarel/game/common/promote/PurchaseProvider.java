package com.zensarel.game.common.promote;

/**
 * Buys the coin pack at index and tells the listener how it ended.
 */
public interface PurchaseProvider {
    /**
     * index picks the coin pack; how it ended arrives through listener as onSuccess or onFailure.
     */
    public void purchase(int index, ResultListener listener);
}
