/*
 * Wraps Unity Monetization for a single video placement. init builds the singleton, which
 * registers a listener and starts SDK initialization. hasAd checks whether the placement is ready
 * and initializes again when it is not. showAd stores the close listener and shows the placement
 * on the UI thread. As the IShowAdListener, the instance fires the reward callback only when
 * playback completes, then calls the close listener for every finish state.
 */
package com.zensarel.game.roa.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import com.zensarel.game.common.promote.AdCloseListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import org.andengine.util.call.Callback;

@SuppressLint("NewApi")
public class UnityAdsUtils implements IShowAdListener {

	static final String GAME_ID = "YOUR_UNITY_GAME_ID";

	static final String PLACEMENT_ID = "ninja_Video_Ads";

	private static UnityAdsUtils instance;

	private Callback<String> rewardCallback;

	private Activity activity;

	private static AdCloseListener closeListener;

	private UnityMonetizationListener listener;

	private UnityAdsUtils(Activity activity) {
		this.activity = activity;

		// Turns on WebView debugging only for debuggable builds on API 19 or later, the level
		// where this method exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		listener = new UnityMonetizationListener();
		// The same listener is registered globally and also passed to initialize.
		UnityMonetization.setListener(listener);

		initAds();
	}

	public static void setRewardCallback(Callback<String> rewardCallback) {
		if (instance != null) {
			instance.rewardCallback = rewardCallback;
		}
	}

	public static void init(Activity activity) {
		instance = new UnityAdsUtils(activity);
	}

	public static void showAd(AdCloseListener closeListener) {
		// Cleared first so that, when there is no instance, a listener from an earlier showAd is
		// not called on a later finish.
		UnityAdsUtils.closeListener = null;
		if (instance != null) {
			UnityAdsUtils.closeListener = closeListener;
			instance.showDefaultPlacement();
		}
	}

	private void showDefaultPlacement() {
		// The result of showPlacement is discarded. If the placement is not ready or is not
		// SHOW_AD content, nothing is shown and the close listener never fires.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPlacement(PLACEMENT_ID);
			}
		});
	}

	public static boolean hasAd() {
		// This static check works before init, but initialization is retried only when an instance
		// exists.
		boolean ready = UnityMonetization.isReady(PLACEMENT_ID);
		Logger.info("UnityAdsUtils::hasAd: " + ready);
		if (!ready) {
			if (instance != null) {
				instance.initAds();
			}
			return false;
		}

		return true;
	}

	private void initAds() {
		Logger.info("UnityAdsUtils::initLib: GAME_ID " + GAME_ID);
		// The last argument false runs the SDK outside test mode.
		UnityMonetization.initialize(activity, GAME_ID, listener, false);
	}

	public static void onPause() {
	}

	public static void onResume(Activity activity) {

	}

	@Override
	public void onAdStarted(String placementId) {
	}

	private boolean showPlacement(String placementId) {
		if (UnityMonetization.isReady(placementId)) {
			PlacementContent placement = UnityMonetization.getPlacementContent(placementId);
			// The type is compared without regard to case, and only SHOW_AD content is cast and
			// shown.
			if (placement.getType().equalsIgnoreCase("SHOW_AD")) {
				ShowAdPlacementContent ad = (ShowAdPlacementContent) placement;
				ad.show(activity, this);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAdFinished(String placementId, UnityAds.FinishState state) {
		Logger.info("UnityAdsUtils::onUnityAdsFinish: " + placementId + " - " + state);
		// The string passed to the reward callback identifies the ad source.
		if (state == UnityAds.FinishState.COMPLETED && rewardCallback != null) {
			rewardCallback.onCallback("UnityAds");
		}

		// Runs for skipped and errored finishes as well as completed ones.
		if (closeListener != null) {
			closeListener.onAdClosed();
		}
	}

	/**
	 * Only logs SDK events; state changes are ignored.
	 */
	private class UnityMonetizationListener implements IUnityMonetizationListener {
		@Override
		public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
			Logger.info("UnityMonetizationListener::onPlacementContentReady: " + placementId);
		}

		@Override
		public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
			Logger.info("UnityMonetizationListener::onUnityServicesError: " + error + " - " + message);
		}

		@Override
		public void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
				UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

		}
	}

}
