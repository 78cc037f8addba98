/*
 * Checks that OIShttp.setPlaceholder fills the random, timestamp and device-id placeholders of an
 * ad address, and leaves an unknown bracketed one untouched.
 */
package com.peltevel.android.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.peltevel.android.model.OISenv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The placeholders of ad addresses. */
@RunWith(RobolectricTestRunner.class)
public class OIShttpTest {

	@Test
	public void placeholdersAreFilled() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		// ANDROID_ID is put into the secure settings before OISenv is constructed, and the
		// assertion below expects that value in place of [deviceid].
		new OISenv(app);
		long before = System.currentTimeMillis();
		String url = OIShttp.setPlaceholder("http://ae.amgdgt.com/ads?rnd=[random]&t=[timestamp]&id=[deviceid]&x=[other]");
		assertTrue(url, url.matches("http://ae\\.amgdgt\\.com/ads\\?rnd=\\d+&t=\\d+&id=dev42&x=\\[other\\]"));
		// The timestamp is cut out of the address and must lie between clock readings taken before
		// and after the call, so it is in milliseconds.
		long t = Long.parseLong(url.replaceAll(".*&t=(\\d+)&.*", "$1"));
		assertTrue(t >= before && t <= System.currentTimeMillis());
	}

}
