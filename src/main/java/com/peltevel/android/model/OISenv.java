package com.peltevel.android.model;

import android.content.Context;
import android.provider.Settings;

import com.peltevel.android.OIS;

/**
 * The environment of the device the ads run on. Each new model reads it again, like the model's
 * static context.
 */
public class OISenv {

	/** The device id that fills the [deviceid] placeholder, never null. */
	private static String deviceId = "";

	public OISenv(Context pContext) {
		// Reset first, so a missing or switched-off lookup never keeps the id of an earlier model.
		deviceId = "";
		// The source is the static configuration's, so it applies before any model is set up.
		if (OISmodel.getDeviceIdSource() == OIS.OISdeviceIdSource.ANDROID_ID) {
			String id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			// getString may return null; the id then stays empty and [deviceid] is filled with "".
			if (id != null) {
				deviceId = id;
			}
		}
	}

	/**
	 * Gets the device id from the source the configuration names.
	 * 
	 * @return String
	 */
	public static String getDeviceId() {
		return deviceId;
	}

}
