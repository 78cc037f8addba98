package com.peltevel.android;

import android.content.Context;
import android.widget.RelativeLayout;

import com.peltevel.android.controller.OISinstreamController;
import com.peltevel.android.model.OISmodel;

/**
 * Entry point of the instream ad module: builds the model and the controllers on a video holder.
 */
public class OIS {

	private Context context;

	/**
	 * The context is kept for every model this entry point builds later.
	 */
	public OIS(Context pContext) {
		this.context = pContext;
	}

	/**
	 * Creates the instream controller whose ad views are placed in the given holder.
	 * 
	 * @param pAdHolder
	 * @return OISinstreamController
	 */
	public OISinstreamController instreamController(RelativeLayout pAdHolder) {
		// Each call builds a new model on the given holder and the stored context, and a new
		// controller around it.
		return new OISinstreamController(new OISmodel(this.context, pAdHolder));
	}

	/**
	 * The listener interface for receiving tracking events. The current ad calls it once for each
	 * event whose tracking addresses it calls.
	 */
	public interface TrackingListener {

		/**
		 * On tracking event.
		 * 
		 * @param event the VAST event name, e.g. "impression", "start" or "firstQuartile"
		 */
		public void onTrackingEvent(String event);

	}

	/**
	 * Where the device id for the [deviceid] placeholder comes from.
	 */
	public enum OISdeviceIdSource {
		/** No device id: the placeholder is filled with an empty string. */
		NONE,
		/** The Settings.Secure.ANDROID_ID of the device. */
		ANDROID_ID
	}

}
