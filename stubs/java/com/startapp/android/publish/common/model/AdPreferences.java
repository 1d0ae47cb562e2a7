/*
 * Stand-in for the ad SDK's per-request preferences (ad services are not rebuilt here): the
 * setters chain and keep their values.
 */
package com.startapp.android.publish.common.model;

import com.startapp.android.publish.adsCommon.SDKAdPreferences.Gender;

public class AdPreferences {
	private int age;
	private Gender gender;

	public AdPreferences setAge(int age) {
		this.age = age;
		return this;
	}

	public AdPreferences setGender(Gender gender) {
		this.gender = gender;
		return this;
	}
}
