package com.peltevel.android.controller;

import android.view.View;

import com.peltevel.android.model.OISmodel;

/**
 * Non-linear controller starts the overlay slot and takes the overlay away when it is skipped or
 * closed.
 */
public class OISnonLinearController {
	private OISmodel model;

	public OISnonLinearController(OISmodel ois_model) {
		model = ois_model;

		model.setNonLinearListener(new OISmodel.NonLinearListener() {
			public void onStartOverlay() {
				// The overlay starts through the same slot switch as the other slots.
				model.setCurrentAdSlot("overlay");
			}

			public void onSkipOverlay() {
				hideOverlay();
			}

			public void onCloseOverlay() {
				hideOverlay();
			}
		});
	}

	/**
	 * Hide the overlay and its close button
	 */
	private void hideOverlay() {
		// The model keeps the last overlay view; a hidden one is no longer placed on resize.
		if (model.getOverlayView() != null) {
			// GONE frees the overlay's layout space, unlike the INVISIBLE used for the buttons.
			model.getOverlayView().setVisibility(View.GONE);
		}
		// With no close-button listener set, only the overlay is hidden.
		if (model.getCloseButtonListener() != null) {
			model.getCloseButtonListener().onHideNonLinearCloseButton();
		}
	}

	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Skip any overlay
	 */
	public void skip() {
		hideOverlay();
	}
}
