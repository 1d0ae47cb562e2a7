/*
 * Stand-in for the ad SDK's targeting preferences (ad services are not rebuilt here): the setters
 * chain and keep their values; no ad is ever fetched with them.
 */
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {
	public enum Gender {
		MALE, FEMALE
	}

	private int age;
	private Gender gender;

	public SDKAdPreferences setAge(int age) {
		this.age = age;
		return this;
	}

	public SDKAdPreferences setGender(Gender gender) {
		this.gender = gender;
		return this;
	}
}
