// Stand-in for the in-app billing helper's IabException: a failed billing call. The stand-in helper never throws it.
package com.android.vending.billing.util;

public class IabException extends Exception {

	private static final long serialVersionUID = 1L;
}
