package com.peltevel.android.model;

import com.peltevel.android.OIS;
import com.peltevel.android.utils.OIShttp;

import java.util.ArrayList;

/**
 * The ad being shown: the parsed VAST data plus its tracking calls and linear menu height.
 */
public class OISad extends OISvast2 {

	private OIS.TrackingListener tListener;

	private int linearMenuHeight = 0;

	public void setTrackingListener(OIS.TrackingListener listener) {
		this.tListener = listener;
	}

	/**
	 * Calls every tracking address of the event (placeholders filled) and tells the tracking
	 * listener; an event without addresses does nothing.
	 * 
	 * @param event
	 */
	public void callTracker(String event) {
		// Events missing from the map, or already deleted, do nothing, and the listener is not
		// told.
		ArrayList<String> urls = this.trackers.get(event);
		if (urls != null) {
			for (String url : urls) {
				// Each address gets its own placeholder values, so [random] differs between
				// addresses.
				new OIShttp().get(OIShttp.setPlaceholder(url));
			}
			if (this.tListener != null) {
				this.tListener.onTrackingEvent(event);
			}
		}
	}

	/**
	 * Calls the event's tracking addresses once: later calls for the event do nothing.
	 * 
	 * @param event
	 */
	public void callTrackerAndDelete(String event) {
		callTracker(event);
		// Removed after the calls, so the first call still runs them; the listener also hears the
		// event only once.
		this.trackers.remove(event);
	}

	public int getLinearMenuHeight() {
		return linearMenuHeight;
	}

	public void setLinearMenuHeight(int height) {
		this.linearMenuHeight = height;
	}

}
