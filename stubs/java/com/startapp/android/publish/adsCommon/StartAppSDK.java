/*
 * Stand-in for the ad SDK's entry point (ad services are not rebuilt here): init only takes note
 * of the ids; no ad network is contacted.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	private static String devId, appId;

	public static void init(Context context, String devId, String appId, SDKAdPreferences preferences, boolean returnAds) {
		StartAppSDK.devId = devId;
		StartAppSDK.appId = appId;
	}
}
