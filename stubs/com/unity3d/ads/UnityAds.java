// Stand-in for Unity Ads' UnityAds: only its FinishState, how a shown ad ended, is used.
package com.unity3d.ads;

public class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	private UnityAds() {
	}
}
