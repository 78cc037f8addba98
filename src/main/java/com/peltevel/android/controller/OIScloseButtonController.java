package com.peltevel.android.controller;

import android.view.View;

import com.peltevel.android.model.OISmodel;
import com.peltevel.android.utils.OIStimer;

/**
 * Close-button controller shows the linear close button once the configured delay has passed,
 * and the non-linear one at once.
 */
public class OIScloseButtonController {
	private OISmodel model;

	/** Counts the delay of the linear close button. */
	private OIStimer linearDelayTimer;

	public OIScloseButtonController(OISmodel ois_model) {
		model = ois_model;

		// The model calls these as ads change; only the linear button waits for a delay.
		model.setCloseButtonListener(new OISmodel.CloseButtonListener() {
			public void onShowLinearCloseButton() {
				showLinearCloseButton();
			}

			public void onHideLinearCloseButton() {
				hideLinearCloseButton();
			}

			public void onShowNonLinearCloseButton() {
				model.getNonLinearCloseButton().setVisibility(View.VISIBLE);
			}

			public void onHideNonLinearCloseButton() {
				hideNonLinearCloseButton();
			}
		});
	}

	private void showLinearCloseButton() {
		// A new ad starts its own delay; the timer of an earlier one must not show this button.
		if (linearDelayTimer != null) {
			linearDelayTimer.cancel();
		}
		// The delay is read when the ad starts, in seconds.
		linearDelayTimer = new OIStimer(model.getConfig().getLinearCloseButtonDelay() * 1000, 1000) {
			// Ticks are not used; only the finish shows the button.
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				model.getLinearCloseButton().setVisibility(View.VISIBLE);
			}
		};
		// A delay of 5 gives a 5000 ms countdown; a delay of 0 shows the button on the first
		// posted tick, not during this call.
		linearDelayTimer.start();
	}

	private void hideLinearCloseButton() {
		// The pending delay is cancelled too, or the button would show after the ad has gone.
		if (linearDelayTimer != null) {
			linearDelayTimer.cancel();
		}
		// INVISIBLE rather than GONE, so the button keeps its place in the layout.
		model.getLinearCloseButton().setVisibility(View.INVISIBLE);
	}

	private void hideNonLinearCloseButton() {
		model.getNonLinearCloseButton().setVisibility(View.INVISIBLE);
	}

	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Hide both close buttons
	 */
	public void skip() {
		hideLinearCloseButton();
		hideNonLinearCloseButton();
	}
}
