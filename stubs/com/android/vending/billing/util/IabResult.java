// Stand-in for the in-app billing helper's IabResult: the outcome of a billing call, a response code and a message.
package com.android.vending.billing.util;

public class IabResult {

	static final int OK = 0;
	static final int USER_CANCELED = 1;

	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
