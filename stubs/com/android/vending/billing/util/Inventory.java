// Stand-in for the in-app billing helper's Inventory: what the user owns. Here it always holds nothing.
package com.android.vending.billing.util;

public class Inventory {

	Inventory() {
	}

	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
