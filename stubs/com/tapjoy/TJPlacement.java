// Stand-in for Tapjoy's TJPlacement: a request succeeds but no content is ready, unless a test's own call
// (setContentReadyForTest) made content ready for that placement name; showing it uses it up.
// Answers come later on the main looper.
package com.tapjoy;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class TJPlacement {

	/** Placement names with content ready, set only by tests. */
	private static final Set<String> sReadyNames = new HashSet<String>();

	private final String mName;
	private final TJPlacementListener mListener;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
		mName = placementName;
		mListener = listener;
	}

	/** For tests only: makes content ready for the placement of this name (shown once). */
	public static synchronized void setContentReadyForTest(String placementName) {
		sReadyNames.add(placementName);
	}

	/**
	 * There is no connection check: the request succeeds even if Tapjoy.connect was never called,
	 * unlike the real SDK.
	 */
	public void requestContent() {
		Tapjoy.post(new Runnable() {
			@Override
			public void run() {
				mListener.onRequestSuccess(TJPlacement.this);
				if (isContentReady()) {
					mListener.onContentReady(TJPlacement.this);
				}
			}
		});
	}

	public boolean isContentReady() {
		synchronized (TJPlacement.class) {
			return sReadyNames.contains(mName);
		}
	}

	/** Shows nothing on screen: content that is ready is used up, and the listener hears it shown and dismissed. */
	public void showContent() {
		synchronized (TJPlacement.class) {
			if (!sReadyNames.remove(mName)) {
				return;
			}
		}
		Tapjoy.post(new Runnable() {
			@Override
			public void run() {
				mListener.onContentShow(TJPlacement.this);
				mListener.onContentDismiss(TJPlacement.this);
			}
		});
	}
}
