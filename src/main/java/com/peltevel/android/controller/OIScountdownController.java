package com.peltevel.android.controller;

import android.view.View;

import com.peltevel.android.model.OISmodel;

/**
 * Countdown controller shows the remaining seconds of the linear ad.
 */
public class OIScountdownController {
	private OISmodel model;

	public OIScountdownController(OISmodel ois_model) {
		model = ois_model;

		model.setCountdownListener(new OISmodel.CountdownListener() {
			// The percentage is not needed for the seconds shown.
			public void onShowCountdown(int duration, int progress, int percentViewed) {
				showCountdown(duration, progress);
			}

			public void onHideCountdown() {
				hideCountdown();
			}
		});
	}

	private void showCountdown(int duration, int progress) {
		// Times are in ms; a started second counts as a whole one, so 14200 ms left shows 15.
		int seconds = (int) Math.ceil((duration - progress) / 1000.0);
		model.getCountdownView().setSeconds(seconds);
		model.getCountdownView().setVisibility(View.VISIBLE);
	}

	private void hideCountdown() {
		// INVISIBLE keeps the view's place in the layout.
		model.getCountdownView().setVisibility(View.INVISIBLE);
	}

	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Hide the countdown
	 */
	public void skip() {
		hideCountdown();
	}
}
