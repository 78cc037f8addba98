package com.peltevel.android.utils;

import com.peltevel.android.model.OISenv;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Calls addresses (tracking pixels, click trackers) without waiting for or reading the answer.
 */
public class OIShttp {

	/**
	 * One generator for all calls; java.util.Random can be shared between threads.
	 */
	private static Random random = new Random();

	/**
	 * Requests the address on a background thread; the answer and any failure are ignored.
	 * 
	 * @param url
	 */
	public void get(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Reading the response code is what sends the request; the body is never read.
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					OISlog.d("http get failed: " + url);
				}
			}
		}).start();
	}

	/**
	 * Fills the placeholders of an ad address: [random] with a random number (cache buster),
	 * [timestamp] with the current time in milliseconds and [deviceid] with the device id.
	 * 
	 * @param url
	 * @return String
	 */
	public static String setPlaceholder(String url) {
		// nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, never negative. replace changes every
		// occurrence, so several [random] in one address get the same number.
		return url.replace("[random]", String.valueOf(random.nextInt(Integer.MAX_VALUE)))
				.replace("[timestamp]", String.valueOf(System.currentTimeMillis()))
				.replace("[deviceid]", OISenv.getDeviceId());
	}

}
