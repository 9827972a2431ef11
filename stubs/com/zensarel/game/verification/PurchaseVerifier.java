// Stand-in for the game's purchase-check server, which can't be had: every check is refused.
// There is no key and no way around it; a purchase is never verified here.
package com.zensarel.game.verification;

import com.android.vending.billing.util.Purchase;

public class PurchaseVerifier {

	public interface Listener {
		void onVerified(Result result, String sku, Purchase purchase);
	}

	public enum Result {
		OK, WrongRequest, ResultError, ServerError, PackageNotFound, InvalidValue
	}

	private PurchaseVerifier() {
	}

	/** The server can't be reached: the listener hears ServerError at once. */
	public static void verify(String packageName, Purchase purchase, Listener listener) {
		listener.onVerified(Result.ServerError, purchase.getSku(), purchase);
	}
}
