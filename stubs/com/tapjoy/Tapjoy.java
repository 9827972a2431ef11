// Stand-in for the Tapjoy SDK's static API: connecting succeeds; the virtual currency balance is 0
// unless a test's own call (setBalanceForTest) sets one; spending more than the balance fails.
// Answers come later on the main looper.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

	private static final String CURRENCY_NAME = "Coins";

	private static boolean sConnected;
	private static int sBalance;

	private Tapjoy() {
	}

	/** For tests only: sets the virtual currency balance. */
	public static synchronized void setBalanceForTest(int balance) {
		sBalance = balance;
	}

	public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				sConnected = true;
				listener.onConnectSuccess();
			}
		});
		return true;
	}

	public static boolean isConnected() {
		return sConnected;
	}

	/**
	 * Empty here; the real SDK uses these calls to track sessions.
	 */
	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance());
			}
		});
	}

	/** Fails when amount is more than the balance; otherwise lowers the balance by amount. */
	public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				final int left;
				synchronized (Tapjoy.class) {
					if (amount > sBalance) {
						left = -1;
					} else {
						sBalance -= amount;
						left = sBalance;
					}
				}
				if (left < 0) {
					listener.onSpendCurrencyResponseFailure("Balance too low");
				} else {
					listener.onSpendCurrencyResponse(CURRENCY_NAME, left);
				}
			}
		});
	}

	private static synchronized int balance() {
		return sBalance;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
