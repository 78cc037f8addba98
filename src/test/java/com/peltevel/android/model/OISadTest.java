/*
 * Checks an OISad fetched over HTTP, with every request routed through a local server that the
 * test installs as the JVM's HTTP proxy. fetch starts a parse from an address and pumps the main
 * looper until the parser listener reports. The tests then compare the parsed media file, the
 * tracking events told to the listener and the tracking requests the server recorded. An address
 * the server lacks must end as a parse error with an empty media file.
 */
package com.peltevel.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltevel.android.OIS;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StubServer;

/** The ad fetched from the ad server's stand-in and its tracking calls reaching it. */
@RunWith(RobolectricTestRunner.class)
public class OISadTest {

	private HttpServer server;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		// Port 0 lets the system pick a free port, and the proxy properties below read back the
		// port it got, so plain http requests for the ad host reach this server.
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		// Cleared so a later test in the same JVM does not send its requests to a server that has
		// been stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/** Fetches the address off the UI thread; the listener answers on the main looper. */
	private OISad fetch(String uri) throws Exception {
		OISad ad = new OISad();
		ad.setParserListener(new OISvast2.ParserListener() {
			public void onParseComplete() {
				results.add("complete");
			}

			public void onParseError() {
				results.add("error");
			}
		});
		ad.parseFromUri(uri);
		// 250 rounds of 20 ms give about 5 s, and the loop ends as soon as either callback has
		// added a result.
		for (int i = 0; i < 250 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ad;
	}

	@Test
	public void prerollTracksEachCallOnceAndQuartilesOnlyOnce() throws Exception {
		OISad ad = fetch("http://ae.amgdgt.com/ads?t=de&rnd=[random]");
		assertEquals("[complete]", results.toString());
		assertEquals("http://ae.amgdgt.com/media/preroll.mp4", ad.getMediaFile());

		final List<String> told = new ArrayList<String>();
		ad.setTrackingListener(new OIS.TrackingListener() {
			public void onTrackingEvent(String event) {
				told.add(event);
			}
		});
		// Cleared so only the calls made below are counted, not any made while fetching.
		StubServer.trackingCalls.clear();
		ad.callTracker("impression");
		ad.callTracker("pause");
		ad.callTracker("pause");
		ad.callTrackerAndDelete("firstQuartile");
		ad.callTrackerAndDelete("firstQuartile");
		// an event the ad has no address for calls nothing
		ad.callTracker("acceptInvitation");
		// The listener hears each call, the repeated pause too, but firstQuartile only once, since
		// the second callTrackerAndDelete finds nothing left to call.
		assertEquals("[impression, pause, pause, firstQuartile]", told.toString());

		// The requests arrive off the test thread, so the test polls until four have arrived and
		// then waits 200 ms more, so that any extra request would be caught by the count.
		for (int i = 0; i < 250 && StubServer.trackingCalls.size() < 4; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		List<String> calls = new ArrayList<String>(StubServer.trackingCalls);
		// Sorting removes the arrival order, leaving firstQuartile, impression, pause, pause.
		Collections.sort(calls);
		assertEquals(4, calls.size());
		assertEquals("http://ae.amgdgt.com/track/firstQuartile", calls.get(0));
		// the placeholder is filled before the call
		assertTrue(calls.get(1), calls.get(1).matches("http://ae\\.amgdgt\\.com/track/impression\\?rnd=\\d+"));
		assertEquals("http://ae.amgdgt.com/track/pause", calls.get(2));
		assertEquals("http://ae.amgdgt.com/track/pause", calls.get(3));
	}

	@Test
	public void failedFetchIsAParseError() throws Exception {
		OISad ad = fetch("http://ae.amgdgt.com/missing");
		assertEquals("[error]", results.toString());
		assertEquals("", ad.getMediaFile());
	}

}
