package com.peltevel.android.controller;

import android.view.View;

import com.peltevel.android.model.OISmodel;

/**
 * Sponsor controller shows and hides the sponsor bar over the linear ad.
 */
public class OISsponsorController {
	private OISmodel model;

	public OISsponsorController(OISmodel ois_model) {
		model = ois_model;

		model.setSponsorListener(new OISmodel.SponsorListener() {
			public void onShowSponsor() {
				model.getSponsorView().setVisibility(View.VISIBLE);
			}

			public void onHideSponsor() {
				hideSponsor();
			}
		});
	}

	private void hideSponsor() {
		// INVISIBLE keeps the bar's place in the layout.
		model.getSponsorView().setVisibility(View.INVISIBLE);
	}

	/**
	 * PUBLIC ACTIONS
	 */

	/**
	 * Hide the sponsor bar
	 */
	public void skip() {
		hideSponsor();
	}
}
