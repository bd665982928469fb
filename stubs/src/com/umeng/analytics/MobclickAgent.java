package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent: the app reports page and session events to it; with no
 * analytics service here, it keeps nothing.
 */
public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	/**
	 * Empty here; Umeng's version records session start and end.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
