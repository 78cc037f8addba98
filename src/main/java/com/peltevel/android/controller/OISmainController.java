package com.peltevel.android.controller;

import com.peltevel.android.model.OISmodel;

/**
 * Main controller starts the ad slots around the content: preroll before it, midrolls at their
 * second of it and postroll after it.
 */
public class OISmainController {
	private OISmodel model;

	/** The content second of the last midroll started. */
	private int midrollPosition = -1;

	public OISmainController(OISmodel ois_model) {
		model = ois_model;
	}

	/**
	 * Run the preroll slot; it starts a new session
	 */
	public void onBeforeContent() {
		// Clearing the mark lets the same second start a midroll again in the new session.
		midrollPosition = -1;
		model.setCurrentAdSlot("preroll");
	}

	/**
	 * Run the postroll slot
	 */
	public void onAfterContent() {
		// The postroll keeps the midroll mark; only a new preroll clears it.
		model.setCurrentAdSlot("postroll");
	}

	/**
	 * Run the midroll slot when the content position has midroll tags
	 */
	public void checkForMidroll() {
		int position = model.getContentPosition();
		// The position stays on the same second for several updates and while the paused content
		// waits for the midroll, so a second starts its midroll only once.
		if (position > 0 && position != midrollPosition && model.getConfig().getMidrollAt(position).length > 0) {
			midrollPosition = position;
			// The second is given to the model before the slot switch, so the midroll slot finds
			// it already set.
			model.setCurrentMidrollAt(position);
			model.setCurrentAdSlot("midroll");
		}
	}
}
