package com.peltevel.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused: pause() keeps the remaining time and start()
 * goes on from there.
 */
public abstract class OIStimer {

	private long millisInFuture;
	private long countDownInterval;
	private long millisLeft;
	private long stopTime;
	private boolean running = false;
	/**
	 * Bound to the main looper, so onTick and onFinish always run on the main thread, whatever
	 * thread starts the timer.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable tick = new Runnable() {
		public void run() {
			long left = stopTime - SystemClock.elapsedRealtime();
			// Time left is worked out from the stop time on each run, so late delivery does not
			// add up.
			if (left <= 0) {
				running = false;
				onFinish();
			} else {
				onTick(left);
				// Waits the shorter of the time left and the interval: with 2500 ms left and a
				// 1000 ms interval, it ticks at 2500, 1500 and 500, then finishes.
				handler.postDelayed(this, Math.min(left, countDownInterval));
			}
		}
	};

	/**
	 * @param millisInFuture the time until onFinish
	 * @param countDownInterval the time between onTick calls
	 */
	public OIStimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
		this.millisLeft = millisInFuture;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	/**
	 * Starts the countdown, or resumes it with the time left at pause().
	 */
	public void start() {
		// A second start while running does nothing, so ticks are never posted twice.
		if (!running) {
			running = true;
			stopTime = SystemClock.elapsedRealtime() + millisLeft;
			handler.post(tick);
		}
	}

	public void pause() {
		if (running) {
			handler.removeCallbacks(tick);
			// This can be 0 or less if the end was already due; start() then finishes on its first
			// tick.
			millisLeft = stopTime - SystemClock.elapsedRealtime();
			running = false;
		}
	}

	/**
	 * Stops the countdown; a later start() begins it again from the full time.
	 */
	public void cancel() {
		// Removing a callback that is not posted does nothing, so this also works on a timer that
		// was never started.
		handler.removeCallbacks(tick);
		millisLeft = millisInFuture;
		running = false;
	}

}
