package com.peltevel.android.utils;

import android.util.Log;

/**
 * Logging of the ad module under one tag.
 */
public class OISlog {

	/**
	 * One tag, so all the module's logs can be filtered together.
	 */
	private static final String TAG = "OIS";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

}
