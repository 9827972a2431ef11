// Stand-in for Unity Ads' IUnityMonetizationListener: hears placements becoming ready and service errors.
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener {
	void onPlacementContentReady(String placementId, PlacementContent placementContent);

	void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
			UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState);

	void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
