// Stand-in for Unity Ads' UnityServices: only its UnityServicesError type is used. The stand-in reports no error.
package com.unity3d.services;

public class UnityServices {

	/**
	 * No values here, unlike Unity's enum, so no error can be passed.
	 */
	public enum UnityServicesError {
	}

	private UnityServices() {
	}
}
