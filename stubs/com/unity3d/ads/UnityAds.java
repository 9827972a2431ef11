// Stand-in for Unity Ads' UnityAds: only its FinishState, how a shown ad ended, is used.
package com.unity3d.ads;

public class UnityAds {

	/** The stand-in's ads always run to their end. */
	public enum FinishState {
		/**
		 * Only COMPLETED here; Unity Ads also has ERROR and SKIPPED.
		 */
		COMPLETED
	}

	private UnityAds() {
	}
}
