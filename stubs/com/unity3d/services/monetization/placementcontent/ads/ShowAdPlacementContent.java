// Stand-in for Unity Ads' ShowAdPlacementContent: an ad ready to show (type "SHOW_AD"). Nothing is shown on screen:
// the listener hears the ad start now and finish (COMPLETED) later on the main looper.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

	/** Made by the UnityMonetization stand-in. */
	public ShowAdPlacementContent(String placementId) {
		super(placementId, "SHOW_AD");
	}

	public void show(Activity activity, final IShowAdListener listener) {
		listener.onAdStarted(mPlacementId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFinished(mPlacementId, UnityAds.FinishState.COMPLETED);
			}
		});
	}
}
