// Stand-in for Unity Ads' UnityMonetization: initialising succeeds, but no placement is ready unless a
// test's own call (makeReadyForTest) makes one ready; the listener then hears onPlacementContentReady.
// Content that is fetched for showing is used up: the placement is no longer ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {

	/** The stand-in reports no state change, so it names no state. */
	public enum PlacementContentState {
	}

	private static IUnityMonetizationListener sListener;
	private static final Map<String, PlacementContent> sReady = new HashMap<String, PlacementContent>();

	private UnityMonetization() {
	}

	public static synchronized void setListener(IUnityMonetizationListener listener) {
		sListener = listener;
	}

	/** Succeeds; nothing becomes ready. */
	public static synchronized void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
			boolean testMode) {
		// gameId and testMode are ignored; Unity's initialize starts the ad service with them.
		sListener = listener;
	}

	public static synchronized boolean isReady(String placementId) {
		return sReady.containsKey(placementId);
	}

	/** The ready content of this placement, which it hands over once; null when none is ready. */
	public static synchronized PlacementContent getPlacementContent(String placementId) {
		return sReady.remove(placementId);
	}

	/** For tests only: makes an ad ready for this placement and tells the listener. */
	public static void makeReadyForTest(String placementId) {
		final PlacementContent content = new ShowAdPlacementContent(placementId);
		final IUnityMonetizationListener listener;
		synchronized (UnityMonetization.class) {
			sReady.put(placementId, content);
			listener = sListener;
		}
		if (listener != null) {
			listener.onPlacementContentReady(placementId, content);
		}
	}
}
