// Stand-in for the in-app billing helper's Purchase: an owned product. Only the stand-in IabHelper makes one,
// and only for a purchase a test set (IabHelper.setNextPurchase).
package com.android.vending.billing.util;

public class Purchase {

	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase: " + mSku;
	}
}
