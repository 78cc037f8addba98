package com.peltevel.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltevel.android.model.OISmodel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the module's controllers hold, on a model in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class CtrlRulesTest {

	/** A preroll with a video and a NonLinearAds reminder, no network addresses. */
	private static final String VAST = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>t</AdSystem><AdTitle>t</AdTitle><Creatives>"
			+ "<Creative><Linear><Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">file:///ad.mp4</MediaFile></MediaFiles></Linear></Creative>"
			+ "<Creative><NonLinearAds><NonLinear width=\"300\" height=\"50\"><StaticResource creativeType=\"image/png\">file:///o.png</StaticResource></NonLinear></NonLinearAds></Creative>"
			+ "</Creatives></InLine></Ad></VAST>";

	private OISmodel model;
	private OISinstreamController sdk;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		// setup() takes the activity through to resumed, so the holder is attached to a window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout holder = new RelativeLayout(activity);
		activity.setContentView(holder);
		model = new OISmodel(activity, holder);
		sdk = new OISinstreamController(model);
		// records the names of the responses the module gives the app
		sdk.setResponseListener((OISinstreamController.ResponseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { OISinstreamController.ResponseListener.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					// Callbacks returning the primitive boolean cannot return null, which would
					// fail on unboxing, so they answer false.
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
	}

	private static void idle(long millis) {
		// The main looper is paused under Robolectric. idleFor advances its clock and runs the
		// posts that fall due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String prerollFile() throws Exception {
		File file = File.createTempFile("preroll", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(VAST);
		writer.close();
		// A file: URI lets the preroll load without any network.
		return file.toURI().toString();
	}

	/** Waits for the off-thread fetch of the preroll and its parsing on the main looper. */
	private void awaitCall(String name) throws Exception {
		// Waits at most 100 × 20 ms = 2 s.
		for (int i = 0; i < 100 && !calls.contains(name); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(name + " in " + calls, calls.contains(name));
	}

	@Test
	public void aModelWithoutHolderMakesNoViews() {
		// The activity is never set up and there is no holder.
		OISmodel bare = new OISmodel(Robolectric.buildActivity(Activity.class).get(), null);
		assertNull(bare.getAdView());
		assertNull(bare.getLinearCloseButton());
	}

	@Test
	public void closeButtonDelayRestartsWithEachAdAndEndsWithIt() {
		sdk.config().setLinearCloseButtonDelay(5);
		View button = model.getLinearCloseButton();
		model.getCloseButtonListener().onShowLinearCloseButton();
		idle(3000);
		// the next ad starts its own 5 s
		model.getCloseButtonListener().onShowLinearCloseButton();
		idle(3000);
		// This is 6 s after the first show but only 3 s into the second delay, so the button is
		// still hidden.
		assertEquals(View.INVISIBLE, button.getVisibility());
		idle(2000);
		// 5 s after the second show.
		assertEquals(View.VISIBLE, button.getVisibility());

		// an ad that ends before its delay never shows the button
		model.getCloseButtonListener().onHideLinearCloseButton();
		model.getCloseButtonListener().onShowLinearCloseButton();
		idle(1000);
		model.getCloseButtonListener().onHideLinearCloseButton();
		// 10 s is well past the 5 s delay.
		idle(10000);
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void slotsFollowTheConfiguration() throws Exception {
		// nothing configured: the slots end at once
		sdk.onBeforeContent();
		// No idling is needed, because the response is recorded during the call.
		assertTrue(calls.contains("proceedStart"));
		sdk.onAfterContent();
		assertTrue(calls.contains("proceedEnd"));

		// without autostart the loaded preroll waits for the app
		calls.clear();
		sdk.config().setLinearAutostart(false).addPreroll(prerollFile());
		sdk.onBeforeContent();
		awaitCall("linearPreparedToPlay");
		assertEquals("idle", model.getState());
		assertEquals(View.INVISIBLE, model.getAdView().getVisibility());
		sdk.startLinearAd();
		assertTrue(sdk.adIsPlaying());
		// The path is the MediaFile text of VAST.
		assertEquals("file:///ad.mp4", shadowOf(model.getAdView()).getVideoPath());
	}

	@Test
	public void countdownShowsTheSecondsLeft() {
		// an image linear of the default 15 s counts down on the model's timer
		sdk.onAfterContent();
		model.initLinearImageTimer(15);
		model.getLinearImageTimer().start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, model.getCountdownView().getVisibility());
		assertEquals("15", model.getCountdownView().getText().toString());
		// 13.5 s left: a started second counts whole
		idle(1500);
		assertEquals("14", model.getCountdownView().getText().toString());
		// 1.5 + 14 = 15.5 s, past the 15 s end.
		idle(14000);
		assertEquals(View.INVISIBLE, model.getCountdownView().getVisibility());
	}

	@Test
	public void reminderOverlayAfterThePrerollIsSkipped() throws Exception {
		sdk.config().addPreroll(prerollFile());
		sdk.onBeforeContent();
		awaitCall("willShowAd");
		// Calling the completion listener directly ends the video at once.
		shadowOf(model.getAdView()).getOnCompletionListener().onCompletion(null);
		// the preroll's NonLinearAds show as an overlay with its close button
		assertEquals(View.VISIBLE, model.getOverlayView().getVisibility());
		assertEquals(View.VISIBLE, model.getNonLinearCloseButton().getVisibility());

		sdk.skipAllAds();
		assertEquals(View.GONE, model.getOverlayView().getVisibility());
		assertEquals(View.INVISIBLE, model.getNonLinearCloseButton().getVisibility());
	}
}
