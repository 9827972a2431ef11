/*
 * Reports how PurchaseProvider.purchase ended for a coin pack index.
 */
package com.zensarel.game.common.promote;

public interface ResultListener {
    public void onSuccess(int index);

    public void onFailure(String message);
}
