/*
 * Runs an OIStimer of 1000 ms with 250 ms ticks on Robolectric's main looper and records each
 * tick's time left, then the finish, in calls. The tests check how pause, cancel and start act on
 * one countdown.
 */
package com.peltevel.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The countdown on the main looper: pause keeps the time left, start goes on from it. */
@RunWith(RobolectricTestRunner.class)
public class OIStimerTest {

	private final List<String> calls = new ArrayList<String>();

	private OIStimer timer = new OIStimer(1000, 250) {
		@Override
		public void onTick(long millisUntilFinished) {
			calls.add(String.valueOf(millisUntilFinished));
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	};

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void pauseKeepsTheTimeLeftAndStartResumes() {
		timer.start();
		idle(600);
		assertEquals("[1000, 750, 500]", calls.toString());
		// Paused at 600 ms, 400 ms remain, so the resumed run below ticks at 400, then 150, then
		// finishes.
		timer.pause();
		idle(5000);
		assertEquals(3, calls.size());
		timer.start();
		idle(1000);
		assertEquals("[1000, 750, 500, 400, 150, finish]", calls.toString());
	}

	@Test
	public void cancelStopsAndStartBeginsAgain() {
		timer.start();
		idle(300);
		timer.cancel();
		idle(2000);
		assertEquals("[1000, 750]", calls.toString());
		// Unlike after pause, start after cancel counts down from the full 1000 ms again.
		timer.start();
		idle(1000);
		assertEquals("[1000, 750, 1000, 750, 500, 250, finish]", calls.toString());
	}

}
