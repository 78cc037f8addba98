/*
 * Opens Events with ad requests answered by the stub and follows the video preroll that plays
 * before the list. While the video area is shown the list is hidden, the close button appears
 * after a delay, tracking calls reach the stub, and completion brings the list back. A second test
 * answers every ad request with 404 and checks that the slot ends with the list shown and no video
 * set.
 */
package com.talranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peltevel.android.view.OIScloseButtonView;
import com.peltevel.android.view.OISlinearAdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Job 9: the video preroll on Events, from the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsPrerollTest extends WithStub {

	/**
	 * Views of the ad module that open() finds in the video holder; adView plays the preroll and
	 * background is the module's plain View.
	 */
	private Events events;
	private OISlinearAdView adView;
	private OIScloseButtonView closeButton;
	private View background;

	private void open() {
		events = Robolectric.buildActivity(Events.class).setup().get();
		ViewGroup holder = events.findViewById(R.id.videoHolder);
		// the linear close button is the last one the module adds
		for (int i = 0; i < holder.getChildCount(); i++) {
			if (holder.getChildAt(i) instanceof OISlinearAdView)
				adView = (OISlinearAdView) holder.getChildAt(i);
			if (holder.getChildAt(i) instanceof OIScloseButtonView)
				closeButton = (OIScloseButtonView) holder.getChildAt(i);
			// Only the exact class View counts, not its subclasses, which picks out the module's
			// plain background.
			if (holder.getChildAt(i).getClass() == View.class)
				background = holder.getChildAt(i);
		}
	}

	/** Runs the main looper until the check holds, while fetches and tracking calls run on their threads. */
	private static void await(String what, BooleanSupplier check) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 s, before the assertion decides.
		for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, check.getAsBoolean());
	}

	private static boolean tracked(String event) {
		// Iterating a synchronized list needs its lock, since the server thread adds to it at the
		// same time.
		synchronized (StubServer.trackingCalls) {
			return StubServer.trackingCalls.stream().anyMatch(uri -> uri.contains("/track/" + event));
		}
	}

	private boolean listShown() {
		return events.contenedorVentana.getVisibility() == View.VISIBLE && events.contenedorVideo.getVisibility() == View.GONE;
	}

	@Test
	public void prerollPlaysThenTheListComesBack() throws Exception {
		// The tracking list is static and shared with earlier tests, so it is cleared first.
		StubServer.trackingCalls.clear();
		open();
		await("video area shown", () -> events.contenedorVideo.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, events.contenedorVentana.getVisibility());
		ShadowVideoView video = shadowOf(adView);
		assertEquals("http://ae.amgdgt.com/media/preroll.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// The shadow video never prepares by itself, so the test fires onPrepared and gives the
		// video a 15 s duration.
		video.getOnPreparedListener().onPrepared(null);
		video.setDuration(15000);
		// At 4 s of 15 s the first quarter (3.75 s) is passed, which the firstQuartile tracking
		// call below waits for.
		adView.seekTo(4000);
		// the close button after the 5 s that ActivityWithPubli sets
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		// At 4.9 s the button is still hidden; 200 ms later, at 5.1 s, it is shown.
		assertEquals(View.INVISIBLE, closeButton.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, closeButton.getVisibility());
		for (String event : new String[] { "impression", "creativeView", "start", "firstQuartile" })
			await(event + " in " + StubServer.trackingCalls, () -> tracked(event));

		video.getOnCompletionListener().onCompletion(null);
		assertTrue(listShown());
		assertEquals(View.INVISIBLE, closeButton.getVisibility());
		await("complete", () -> tracked("complete"));
	}

	@Test
	public void failedAdLoadLeavesTheList() throws Exception {
		// an ad server that answers 404 to everything
		HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		missing.start();
		try {
			// Port 0 bound a free port, and with no handler every request gets 404.
			proxy(missing.getAddress().getPort());
			open();
			// the module's background (a plain view, gone at first) is put away when the preroll slot ends
			await("slot ended", () -> background.getVisibility() == View.INVISIBLE);
			assertTrue(listShown());
			// No video path was ever set on the ad view.
			assertNull(shadowOf(adView).getVideoPath());
		} finally {
			missing.stop(0);
			// Points back at the shared stub so later tests of the class reach it.
			proxy(stub.getAddress().getPort());
		}
	}
}
