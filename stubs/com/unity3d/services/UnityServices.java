// Stand-in for Unity Ads' UnityServices: only its UnityServicesError type is used. The stand-in reports no error.
package com.unity3d.services;

public class UnityServices {

	public enum UnityServicesError {
		INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL
	}

	private UnityServices() {
	}
}
