package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push agent: there is no push service here, so starting it does nothing.
 */
public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}

	/**
	 * Empty here; Umeng's version registers the device for push.
	 */
	public void enable() {
	}
}
