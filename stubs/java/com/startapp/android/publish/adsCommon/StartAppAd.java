/*
 * Stand-in for the ad SDK's interstitial ad (ad services are not rebuilt here): it loads and
 * shows no ad, so the activity goes on as if none were available.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void loadAd(AdPreferences preferences) {
	}

	/** There is never an ad to show. */
	public boolean showAd() {
		return false;
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
