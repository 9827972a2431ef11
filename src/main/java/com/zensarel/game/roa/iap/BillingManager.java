/*
 * Sells a fixed list of four in-app products through IabHelper, using one shared instance made by
 * create. A purchase runs on a new thread. It first queries the inventory: a product already owned
 * goes straight to verification, otherwise the purchase flow starts, and its answer arrives
 * through handleActivityResult. Each purchase is checked by PurchaseVerifier on the UI thread and
 * then consumed, and only a successful consume reports the product's index to the listener. A
 * failed purchase, verification or consume reaches the listener as a message. After dispose sets
 * helper to null, the listeners and public methods stop acting.
 */
package com.zensarel.game.roa.iap;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabException;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.IabAsyncInProgressException;
import com.android.vending.billing.util.IabHelper.OnConsumeFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.verification.PurchaseVerifier;
import com.zensarel.game.verification.PurchaseVerifier.Listener;
import com.zensarel.game.verification.PurchaseVerifier.Result;
import com.zensarel.game.common.promote.PurchaseProvider;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.roa.util.Logger;

public class BillingManager implements PurchaseProvider {
	/**
	 * Handed to IabHelper when it is built.
	 */
	private static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgtUuPSYmuI+T6pGG76UQ0Zjf1qvjXQIp4dRfdLNV1lccgyfFVBtPMXGlRVl9EhEpS5+p3hyTegswyvNTVj4OToiCeLHLXpK1rll+yYsq3GmcPmBhH3E74+TRQYbHoZJSSrRJazeqPH/Bg6he8+OlE2zlfN67y9OI2N2h0BvdeogoHkee8KBvbc8IFY/9fgi+EuEWdXDcxOopCdRvawd557hW36XW37TCx97Oik/iRu+eENjS8H5oacpd3NhIIH/H4s4ZIkCdVWaSwvfRUgw+h0vpKLl3EpdPV/x2Z3or0cc9baX8Q2QbgGRe2igQiNpfqJ0a4/EIkRTtT+ALwKHOywIDAQAB";

	/**
	 * User-facing texts passed to notifyError; notSupportedMessage covers both failed setup and a
	 * disposed helper.
	 */
	private static final String notSupportedMessage = "In app purchase is not supported or there was a problem when initializing";
	private static final String consumeFailedMessage = "Your purchase is completed, however there were a problem while consuming the purchase. Please try again (you do not have to pay again).";
	private static final String purchaseFailedMessage = "Purchase failed";
	private static final String playServiceErrorMessage = "There was a problem when contacting with Google Play service";

	/**
	 * Set by create and returned by getInstance, so it stays null until create runs.
	 */
	private static BillingManager instance;
	private Activity activity;
	/**
	 * Becomes true only when setup reports success.
	 */
	private boolean available;
	/**
	 * Set by purchase and never cleared, so the consume result and errors of the latest purchase
	 * reach the listener given to that call.
	 */
	private ResultListener callback;
	private IabHelper helper;

	// Listener of purchase
	private OnIabPurchaseFinishedListener purchaseListener;

	// Listener of consumation
	private OnConsumeFinishedListener consumeListener;

	// Products
	private static final String[] skus = {
		"com.globalutility.ninjafree.run.pack1",
		"com.globalutility.ninjafree.run.pack2",
		"com.globalutility.ninjafree.run.pack3",
		"com.globalutility.ninjafree.run.pack4",
	};

	/**
	 * An OK verdict consumes the purchase, and the consume result then goes to consumeListener;
	 * any other verdict becomes an error message.
	 */
	private Listener verificationListener = new Listener() {
		@Override
		public void onVerified(Result result, String productID, Purchase purchase) {
			if (Result.OK == result) {
				try {
					// Verification OK, consume the purchase
					helper.consumeAsync(purchase, consumeListener);
				} catch (IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			} else {
				String message = "Verification failed.";
				// A result with no case here keeps the generic "Verification failed." text.
				switch (result) {
				case WrongRequest:
					message = "Wrong verification request.";
					break;

				case ResultError:
					message = "Verification result error.";
					break;

				case ServerError:
					message = "Verification server error.";
					break;

				case PackageNotFound:
					message = "Package or product not found.";
					break;

				case InvalidValue:
					message = "Invalid value, IAB might be hacked.";
					break;
				}
				notifyError(message);
			}
		}
	};

	private BillingManager(Activity activity) {
		this.activity = activity;

		helper = new IabHelper(activity, publicKey);

		// Setup finishes asynchronously; until it reports success, available stays false and
		// purchase reports not supported.
		helper.startSetup(new OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// Runs once, when the asynchronous setup completes.
				available = result.isSuccess();
				// Helper may have been disposed before setup finished; this keeps available false
				// after dispose.
				if (helper == null) {
					available = false;
					return;
				}
			}
		});

		purchaseListener = new OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				// Helper is null once disposed; ignore late callbacks
				if (helper == null)
					return;

				if (result.isFailure()) {
					notifyError(purchaseFailedMessage);
				} else {
					verifyPurchase(purchase);
				}
			}
		};

		consumeListener = new OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Logger.info("IAP::onConsumeFinished Consumption finished. Purchase: " + purchase + ", result: " + result);

				// Helper is null once disposed; ignore late callbacks
				if (helper == null)
					return;

				if (result.isSuccess()) {
					Logger.info("IAP::onConsumeFinished Consumption successful. Provisioning.");
					notifyPurchased(purchase.getSku());
				} else {
					notifyError(consumeFailedMessage);
				}
			}
		};
	}

	/**
	 * Replaces any earlier instance; getInstance returns this one from then on.
	 */
	public static void create(Activity activity) {
		instance = new BillingManager(activity);
	}

	public static BillingManager getInstance() {
		return instance;
	}

	@Override
	public void purchase(final int index, final ResultListener listener) {
		// Checked here and again inside the thread, because setup or dispose can change the state
		// before the thread runs.
		if (!available || helper == null) {
			notifyError(notSupportedMessage);
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Check again
				if (!available || helper == null) {
					notifyError(notSupportedMessage);
					return;
				}

				// From here on, this listener receives the outcome of this purchase.
				callback = listener;

				// The index selects from skus, so it must be 0 to 3, and onSuccess later reports
				// the same index.
				String SKU = skus[index];

				Inventory inv = null;
				try {
					// queryInventory blocks while it talks to the store, which is why this runs on
					// its own thread.
					inv = helper.queryInventory();
					// A product that is owned but not yet consumed, for example after a failed
					// consume, is verified and consumed again instead of bought twice.
					if (inv.hasPurchase(SKU)) {
						verifyPurchase(inv.getPurchase(SKU));
						return;
					}
				} catch (IabException e) {
					e.printStackTrace();
				}

				// The activity result carrying this code has to be passed to handleActivityResult
				// so that purchaseListener gets the outcome.
				int buyRequestCode = 0;
				try {
					helper.launchPurchaseFlow(activity, SKU, buyRequestCode, purchaseListener);
				} catch (IabAsyncInProgressException e) {
					Logger.info("IAP::purchase() - error: ", e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Meant to be called from the activity's result callback. It returns false when billing is
	 * unavailable, otherwise whatever IabHelper answers about handling the result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!available || helper == null) {
			return false;
		}

		return helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void dispose() {
		Logger.info("IAP::dispose() Destroying helper.");
		if (helper != null) {
			// Lets a running operation finish before release; the null helper then makes the
			// listeners ignore late callbacks.
			helper.disposeWhenFinished();
			helper = null;
		}
	}

	private void verifyPurchase(final Purchase purchase) {
		// Verification is posted to the UI thread because this is also called from the worker
		// thread in purchase.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PurchaseVerifier.verify(activity.getPackageName(), purchase, verificationListener);
			}
		});
	}

	/**
	 * Maps the sku back to its position in skus; an sku that is not in the list reports nothing.
	 */
	private void notifyPurchased(String sku) {
		if (callback != null) {
			for (int i = 0; i < skus.length; i++) {
				if (sku.equals(skus[i])) {
					if (callback != null) {
						callback.onSuccess(i);
					}
					break;
				}
			}
		}
	}

	/**
	 * With no listener set, errors are dropped, including those from purchase's first check.
	 */
	private void notifyError(String message) {
		if (callback != null) {
			callback.onFailure(message);
		}
	}
}
