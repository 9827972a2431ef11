// Stand-in for Tapjoy's TJSpendCurrencyListener: hears whether spending virtual currency succeeded.
package com.tapjoy;

public interface TJSpendCurrencyListener {
	void onSpendCurrencyResponse(String currencyName, int balance);

	void onSpendCurrencyResponseFailure(String error);
}
