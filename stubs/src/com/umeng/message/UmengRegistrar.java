package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push registration: with no push service here the device is never
 * registered, so its id is empty.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		// Always empty here; Umeng's version returns the device token once registered.
		return "";
	}
}
