package com.peltevel.android.controller;

import android.view.View;

import com.peltevel.android.model.OISmodel;
import com.peltevel.android.utils.OIShttp;
import com.peltevel.android.view.OISdisplayAdView;

/**
 * Display controller loads a display ad's resource into the view the model hands it and shows
 * it.
 */
public class OISdisplayController {
	private OISmodel model;

	public OISdisplayController(OISmodel ois_model) {
		model = ois_model;

		// The type is compared with equals, so an empty type, when there is no resource, takes the
		// address branch.
		model.setDisplayAdListener(new OISmodel.DisplayAdListener() {
			public void onInitDisplayAd(OISdisplayAdView displayAdView) {
				// HTML is loaded as the page itself; a static or iframe resource is an address.
				if (model.getCurrentAd().getResourceType().equals("HTMLResource")) {
					// Placeholders are filled only in resource addresses, not inside HTML content.
					displayAdView.loadDataWithBaseURL("", model.getCurrentAd().getResource(), "text/html", "utf-8", "");
				} else {
					displayAdView.loadUrl(OIShttp.setPlaceholder(model.getCurrentAd().getResource()));
				}
				displayAdView.setVisibility(View.VISIBLE);
			}

			public void onHideDisplayAd() {
				// A null view means there is nothing to close.
				if (model.getDisplayAdView() != null) {
					model.getDisplayAdView().close();
				}
			}
		});
	}
}
