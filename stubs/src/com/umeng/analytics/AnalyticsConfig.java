package com.umeng.analytics;

/**
 * Stand-in for Umeng's analytics settings: there is no analytics service here to encrypt for.
 */
public class AnalyticsConfig {
	/**
	 * Empty here; Umeng's version encrypts the logs it uploads.
	 */
	public static void enableEncrypt(boolean enable) {
	}
}
