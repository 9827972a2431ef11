// Stand-in for Unity Ads' PlacementContent: the content of a placement, known by its type.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {

	protected final String mPlacementId;
	private final String mType;

	protected PlacementContent(String placementId, String type) {
		mPlacementId = placementId;
		mType = type;
	}

	public String getType() {
		return mType;
	}
}
