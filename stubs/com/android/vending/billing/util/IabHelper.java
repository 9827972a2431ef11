// Stand-in for the in-app billing helper (IabHelper of the billing "util" package): no store is reached.
// Setup succeeds, the inventory holds nothing and every purchase flow ends unpaid (a failed IabResult),
// unless a test's own call to setNextPurchase lets the next flow end with that purchase.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {

		private static final long serialVersionUID = 1L;
	}

	/** Set only by a test's own call; the next purchase flow takes it and clears it. */
	private static String sNextPurchaseSku;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Both arguments are ignored here; the real helper keeps the key to check purchase signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the next purchase flow ends with a purchase of this sku instead of unpaid. */
	public static synchronized void setNextPurchase(String sku) {
		sNextPurchaseSku = sku;
	}

	private static synchronized String takeNextPurchase() {
		final String sku = sNextPurchaseSku;
		sNextPurchaseSku = null;
		return sku;
	}

	/** Answers later on the main looper: setup succeeded. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
			}
		});
	}

	/** The inventory holds nothing. */
	public Inventory queryInventory() throws IabException {
		return new Inventory();
	}

	/**
	 * No purchase screen opens: the flow's result reaches the listener later on the main looper,
	 * a failed result unless a test set a purchase for this flow.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener)
			throws IabAsyncInProgressException {
		// There is no setup check here, unlike the real helper, which throws IllegalStateException
		// before setup finishes.
		final String paidSku = takeNextPurchase();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (paidSku == null) {
					listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Purchase not paid."), null);
				} else {
					listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(paidSku));
				}
			}
		});
	}

	/** Answers later on the main looper: the purchase is consumed. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	/** No purchase screen is ever opened, so no activity result is this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void disposeWhenFinished() {
	}
}
