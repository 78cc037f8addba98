package com.peltevel.android.controller;

import com.peltevel.android.model.OISmodel;
import com.peltevel.android.view.OISvpaidAdView;

/**
 * VPAID controller loads a VPAID or MRAID ad into the view the model hands it, and closes it when
 * the ad is skipped or stopped.
 */
public class OISvpaidController {
	private OISmodel model;

	public OISvpaidController(OISmodel ois_model) {
		model = ois_model;

		model.setVpaidListener(new OISmodel.VpaidListener() {
			public void onInitVpaid(OISvpaidAdView vpaidView) {
				// The view shows itself once the address loads.
				vpaidView.load(model.getCurrentAd().getResource());
			}

			public void onSkipVpaid() {
				stopVpaid();
			}

			public void onStopVpaid() {
				stopVpaid();
			}
		});
	}

	/**
	 * Close the VPAID view and go on with the next tag of the slot, as a finished linear ad does
	 */
	private void stopVpaid() {
		// With no view set up, there is nothing to close, but the slot still goes on.
		if (model.getVpaidView() != null) {
			model.getVpaidView().close();
		}
		// Skip and stop both end here, so neither ends the whole slot.
		model.setCurrentAd(model.getCurrentAdSlot());
	}
}
